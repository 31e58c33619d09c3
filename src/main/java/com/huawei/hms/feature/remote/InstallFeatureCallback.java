/*
 * Relays the outcome of a local install task to the remote caller. On success it sends the task's
 * integer result with an empty bundle; on failure it sends -1 with an error bundle from the
 * facade.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;

/**
 * Reports the result of an install task to the remote caller.
 */
class InstallFeatureCallback extends OnFeatureCompleteListener<Integer> {
    final IDynamicCoreCallback callback;
    final RemoteApkInstallerFacade facade;

    InstallFeatureCallback(RemoteApkInstallerFacade facade, IDynamicCoreCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }
    @Override
    public void onComplete(FeatureTask<Integer> task) {
        try {
            if (task.isSuccessful()) {
                Logger.debug(RemoteApkInstallerFacade.LOG_TAG, "proxy:install success..");
                // The task result goes in the first argument, the same slot that carries -1 on
                // failure.
                callback.onInstallFeature(task.getResult(), new Bundle());
            } else {
                Logger.debug(RemoteApkInstallerFacade.LOG_TAG, "proxy:install failed..");
                callback.onInstallFeature(-1, facade.buildErrorBundle(task.getException()));
            }
        } catch (RemoteException ex) {
            // Only a failed remote call is warned about; a failed task is logged at debug level
            // above.
            Logger.warn(RemoteApkInstallerFacade.LOG_TAG, "mInstallManager installFeature failed.");
        }
    }
}
