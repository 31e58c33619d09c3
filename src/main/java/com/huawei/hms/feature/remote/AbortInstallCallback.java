/*
 * Completes an abort-install request made from the remote side. When the local abort task
 * finishes, the original request id goes back through the remote callback, with an empty bundle on
 * success or with an error bundle built by the facade from the task's exception on failure.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;

/**
 * Reports the result of aborting an install to the remote caller.
 */
class AbortInstallCallback extends OnFeatureCompleteListener<Void> {
    final IDynamicCoreCallback callback;
    /**
     * Sent back unchanged in both outcomes, so the remote caller can match the reply to its abort
     * request.
     */
    final int requestId;
    final RemoteApkInstallerFacade facade;

    AbortInstallCallback(
        RemoteApkInstallerFacade facade, IDynamicCoreCallback callback, int requestId) {
        this.facade = facade;
        this.callback = callback;
        this.requestId = requestId;
    }
    @Override
    public void onComplete(FeatureTask<Void> task) {
        try {
            if (task.isSuccessful()) {
                callback.onAbortInstallFeature(requestId, new Bundle());
            } else {
                callback.onAbortInstallFeature(requestId, facade.buildErrorBundle(task.getException()));
                // This warning is written only after the callback returns, so it is skipped if the
                // callback throws.
                Logger.warn(RemoteApkInstallerFacade.LOG_TAG, "mInstallManager abortInstallFeature error.");
            }
        } catch (RemoteException ex) {
            // A RemoteException means the reply did not reach the remote side; it is only logged,
            // not rethrown.
            Logger.warn(RemoteApkInstallerFacade.LOG_TAG,
                "mInstallManager abortInstallFeature exception....no callback");
        }
    }
}
