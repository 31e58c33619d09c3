package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;

import java.util.List;

/**
 * Reports all install states to the remote caller.
 */
class AllInstallStatesCallback extends OnFeatureCompleteListener<List<InstallState>> {
    final IDynamicCoreCallback callback;

    final RemoteApkInstallerFacade facade;

    AllInstallStatesCallback(RemoteApkInstallerFacade facade, IDynamicCoreCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }
    /**
     * Calls back whether or not the task succeeded, a failure with an error bundle. Failures are
     * logged separately by AllInstallStatesFailureListener.
     */
    @Override
    public void onComplete(FeatureTask<List<InstallState>> task) {
        try {
            callback.onGetAllInstallStates(task.isSuccessful() ? InstallStateBundles.statesToBundle(task.getResult())
                : facade.buildErrorBundle(task.getException()));
        } catch (RemoteException ex) {
            Logger.warn(RemoteApkInstallerFacade.LOG_TAG,
                "mInstallManager getAllInstallStates exception....no callback.");
        }
    }
}
