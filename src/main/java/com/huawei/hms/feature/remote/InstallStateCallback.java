/*
 * Sends the result of a local install-state query to the remote caller. On success it converts the
 * state to a bundle; on failure it passes the facade's error bundle with code -1.
 */
package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;

/**
 * Reports a single install state to the remote caller.
 */
class InstallStateCallback extends OnFeatureCompleteListener<InstallState> {
    final IDynamicCoreCallback callback;
    /**
     * Given at construction and sent back unchanged on success; on failure -1 is sent instead.
     */
    final int resultCode;
    final RemoteApkInstallerFacade facade;

    InstallStateCallback(
        RemoteApkInstallerFacade facade, IDynamicCoreCallback callback, int resultCode) {
        this.facade = facade;
        this.callback = callback;
        this.resultCode = resultCode;
    }
    @Override
    public void onComplete(FeatureTask<InstallState> task) {
        try {
            if (task.isSuccessful()) {
                callback.onGetInstallState(resultCode,
                    InstallStateBundles.toBundle(task.getResult()));
            } else {
                callback.onGetInstallState(-1, facade.buildErrorBundle(task.getException()));
                // This warning is written only if the callback above returns without throwing.
                Logger.warn(RemoteApkInstallerFacade.LOG_TAG, "mInstallManager getInstallState error.");
            }
        } catch (RemoteException ex) {
            // A RemoteException means the reply was not delivered; it is only logged.
            Logger.warn(RemoteApkInstallerFacade.LOG_TAG,
                "mInstallManager getInstallState exception....no callback.");
        }
    }
}
