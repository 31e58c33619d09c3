/*
 * Receives the remote reply to a query for all install states, started by AllSessionStatesTask,
 * and completes that task's source with the list parsed from the reply bundle.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

import java.util.List;

class AllSessionStatesResultListener extends InstallCallback<List<InstallState>> {
    final AllSessionStatesTask outer;

    AllSessionStatesResultListener(AllSessionStatesTask outer,
        TaskCompletionSource source) {
        super(source);
        this.outer = outer;
    }
    @Override
    public void onGetAllInstallStates(Bundle bundle)
        throws RemoteException {
        super.onGetAllInstallStates(bundle);
        // Parsing happens only after super has handled the bundle.
        outer.source.trySetResult(InstallState.makeSessionStatesList(bundle));
        Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "get Session States notifyResult");
    }
}
