/*
 * Returns the result of a local delayed uninstall to the remote caller through
 * onDelayedUninstallFeature. It sends an empty bundle on success and the facade's error bundle on
 * failure.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;

/**
 * Reports the result of a delayed uninstall to the remote caller.
 */
class DelayedUninstallCallback extends OnFeatureCompleteListener<Void> {
    final IDynamicCoreCallback callback;
    final RemoteApkInstallerFacade facade;

    DelayedUninstallCallback(
        RemoteApkInstallerFacade facade, IDynamicCoreCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }
    @Override
    public void onComplete(FeatureTask<Void> task) {
        try {
            if (task.isSuccessful()) {
                callback.onDelayedUninstallFeature(new Bundle());
            } else {
                // The error bundle is built from the task's exception. The warning comes after the
                // callback, so it is not written if the callback throws.
                callback.onDelayedUninstallFeature(facade.buildErrorBundle(task.getException()));
                Logger.warn(RemoteApkInstallerFacade.LOG_TAG,
                    "mInstallManager delayedUninstallFeature error.");
            }
        } catch (RemoteException ex) {
            // If the remote side cannot be reached, the outcome is lost and only logged.
            Logger.warn(RemoteApkInstallerFacade.LOG_TAG,
                "mInstallManager delayedUninstallFeature exception....no callback.");
        }
    }
}
