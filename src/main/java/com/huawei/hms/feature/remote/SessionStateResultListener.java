/*
 * Handles the remote reply to a single install-state query started by SessionStateTask. It
 * completes that task's source with the state parsed from the reply bundle.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class SessionStateResultListener extends InstallCallback<InstallState> {
    final SessionStateTask outer;

    SessionStateResultListener(
        SessionStateTask outer, TaskCompletionSource source) {
        super(source);
        this.outer = outer;
    }
    @Override
    public void onGetInstallState(int requestId, Bundle bundle)
        throws RemoteException {
        super.onGetInstallState(requestId, bundle);
        // The request id goes only to super; the result depends on the bundle alone.
        outer.source.trySetResult(InstallState.makeSessionState(bundle));
        Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "get Session State notifyResult");
    }
}
