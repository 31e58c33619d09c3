/*
 * Failure listener for the query of all install states. It only writes a warning; the reply to the
 * remote caller is sent by AllInstallStatesCallback.
 */
package com.huawei.hms.feature.remote;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.listener.OnFeatureFailureListener;

import java.util.List;

/**
 * Logs a failed query of all install states.
 */
class AllInstallStatesFailureListener extends OnFeatureFailureListener<List<InstallState>> {
    final RemoteApkInstallerFacade facade;
    AllInstallStatesFailureListener(RemoteApkInstallerFacade facade) {
        this.facade = facade;
    }
    @Override
    public void onFailure(Exception e) {
        // The exception is neither logged nor rethrown; only the fixed message is written.
        Logger.warn(RemoteApkInstallerFacade.LOG_TAG, "mInstallManager getAllInstallStates error.");
    }
}
