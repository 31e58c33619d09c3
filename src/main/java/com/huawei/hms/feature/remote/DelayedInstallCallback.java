/*
 * Sends the outcome of a local delayed install back to the remote caller. It sends an empty bundle
 * when the task succeeded, or the facade's error bundle, built from the task's exception, when it
 * failed.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;

/**
 * Reports the result of a delayed install to the remote caller.
 */
class DelayedInstallCallback extends OnFeatureCompleteListener<Void> {
    final IDynamicCoreCallback callback;
    final RemoteApkInstallerFacade facade;

    DelayedInstallCallback(RemoteApkInstallerFacade facade, IDynamicCoreCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }
    @Override
    public void onComplete(FeatureTask<Void> task) {
        try {
            if (task.isSuccessful()) {
                callback.onDelayedInstallFeature(new Bundle());
            } else {
                // No request id is carried, so the remote side can tell failure only from the
                // bundle contents; the warning is skipped if this call throws.
                callback.onDelayedInstallFeature(facade.buildErrorBundle(task.getException()));
                Logger.warn(RemoteApkInstallerFacade.LOG_TAG, "mInstallManager delayedInstallFeature error.");
            }
        } catch (RemoteException ex) {
            // A RemoteException drops the reply; it is logged, not rethrown.
            Logger.warn(RemoteApkInstallerFacade.LOG_TAG,
                "mInstallManager delayedInstallFeature exception....no callback.");
        }
    }
}
