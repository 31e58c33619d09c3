/*
 * Looks up one module's info by calling the content provider at RemoteFeatureManager.PROVIDER_URI,
 * passing the module name as the method. It logs the reported versions and paths. It returns the
 * reply Bundle only when its "errcode" is 0. Every failure returns null instead of throwing: a
 * missing resolver, a null reply, a non-zero errcode, or any exception. Callers therefore have to
 * treat null as "no usable module info".
 */
package com.huawei.hms.feature.remote;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.util.PathUtils;

import java.util.concurrent.Callable;

final class ModuleInfoQuery implements Callable<Bundle> {
    final Context context;

    final String moduleName;

    ModuleInfoQuery(Context context, String moduleName) {
        this.context = context;
        this.moduleName = moduleName;
    }

    @Override
    public Bundle call() {
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            if (contentResolver == null) {
                Logger.error(RemoteFeatureManager.TAG, "Query remote module failed: null contentResolver.");
                return null;
            }
            Bundle info = contentResolver.call(Uri.parse(RemoteFeatureManager.PROVIDER_URI), this.moduleName, null, null);
            if (info == null) {
                Logger.error(RemoteFeatureManager.TAG, "Failed to get bundle info: null.");
                return null;
            }
            // Bundle.getInt returns 0 for an absent key, so a reply with no "errcode" entry counts
            // as success.
            int errorCode = info.getInt("errcode");
            StringBuilder message = new StringBuilder();
            message.append("bundle info: errorCode:");
            message.append(errorCode);
            message.append(", moduleName:");
            message.append(this.moduleName);
            message.append(", moduleVersion:");
            message.append(info.getInt("module_version"));
            message.append(", modulePath:");
            // Only the logged copies of the paths are shortened; the returned Bundle still holds
            // the strings exactly as the provider sent them.
            message.append(PathUtils.shorten(info.getString("module_path"), "/", 2));
            message.append(", loader_version:");
            message.append(info.getInt("loader_version"));
            message.append(", loaderPath:");
            message.append(PathUtils.shorten(info.getString("loader_path"), "/", 2));
            Logger.info(RemoteFeatureManager.TAG, message.toString());
            if (errorCode != 0) {
                Logger.warn(RemoteFeatureManager.TAG, "Query module info error for " + this.moduleName + ", errcode:" + errorCode);
                return null;
            }
            Logger.debug(RemoteFeatureManager.TAG, "Query remote module:" + this.moduleName + " success.");
            return info;
        } catch (Exception e) {
            Logger.warn(RemoteFeatureManager.TAG, "Query remote module:" + this.moduleName + " failed.");
            return null;
        }
    }
}
