package com.huawei.hms.feature.remote;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.util.PathUtils;

import java.util.concurrent.Callable;

/**
 * Queries the provider for one module's info; every failure path returns null instead of throwing.
 */
final class ModuleInfoQuery implements Callable<Bundle> {
    final Context context;

    final String moduleName;

    ModuleInfoQuery(Context context, String str) {
        this.context = context;
        this.moduleName = str;
    }

    @Override // java.util.concurrent.Callable
    public Bundle call() {
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            if (contentResolver == null) {
                Logger.error(RemoteFeatureManager.TAG, "Query remote module failed: null contentResolver.");
                return null;
            }
            // The module name is passed as the provider method name, with no arg and no extras.
            Bundle call = contentResolver.call(Uri.parse("content://com.huawei.hms"), this.moduleName, (String) null, (Bundle) null);
            if (call == null) {
                Logger.error(RemoteFeatureManager.TAG, "Failed to get bundle info: null.");
                return null;
            }
            // A missing "errcode" key reads as 0, so the absence of a key counts as success.
            int i11 = call.getInt("errcode");
            StringBuilder sb2 = new StringBuilder();
            sb2.append("bundle info: errorCode:");
            sb2.append(i11);
            sb2.append(", moduleName:");
            sb2.append(this.moduleName);
            sb2.append(", moduleVersion:");
            sb2.append(call.getInt("module_version"));
            sb2.append(", modulePath:");
            // Paths are shortened before logging so only a tail of each path appears in the log.
            sb2.append(PathUtils.shorten(call.getString("module_path"), "/", 2));
            sb2.append(", loader_version:");
            sb2.append(call.getInt("loader_version"));
            sb2.append(", loaderPath:");
            sb2.append(PathUtils.shorten(call.getString("loader_path"), "/", 2));
            Logger.info(RemoteFeatureManager.TAG, sb2.toString());
            // A nonzero errcode discards the whole bundle even though its fields were already
            // logged.
            if (i11 != 0) {
                Logger.warn(RemoteFeatureManager.TAG, "Query module info error for " + this.moduleName + ", errcode:" + i11);
                return null;
            }
            Logger.debug(RemoteFeatureManager.TAG, "Query remote module:" + this.moduleName + " success.");
            return call;
        } catch (Exception e11) {
            Logger.warn(RemoteFeatureManager.TAG, "Query remote module:" + this.moduleName + " failed.");
            return null;
        }
    }
}
