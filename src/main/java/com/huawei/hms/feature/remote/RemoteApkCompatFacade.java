/*
 * Binder stub that RemoteApkCompatProxy creates by class name through the remote class loader; it
 * unwraps the caller's Context and runs FeatureCompat.install on it.
 */
package com.huawei.hms.feature.remote;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hms.feature.IObjectWrapper;
import com.huawei.hms.feature.IRemoteApkCompat;
import com.huawei.hms.feature.dynamicinstall.FeatureCompat;
import com.huawei.hms.feature.util.Logger;

public class RemoteApkCompatFacade extends IRemoteApkCompat.Stub {
    private static final String LOG_TAG = RemoteApkCompatFacade.class.getSimpleName();

    @Override
    public void install(IObjectWrapper ctx) throws RemoteException {
        Logger.debug("LocalApk-FeatureCompat", "RemoteApkCompatFacade install");
        // Failures are passed on as a RemoteException, so the caller reports the install as failed.
        try {
            // A failed cast of the unwrapped object to Context is also an Exception, so it too
            // becomes a RemoteException.
            FeatureCompat.install((Context) ObjectWrapperHelper.unwrap(ctx));
        } catch (Exception ex) {
            Logger.warn(LOG_TAG, "RemoteApkCompatFacade install failed.");
            throw new RemoteException(ex.toString());
        }
    }
}
