/*
 * Receives the remote answer to an abort request started by AbortInstallTask and completes that
 * task's completion source with a null result.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class AbortInstallResultListener extends InstallCallback<Void> {
    final AbortInstallTask outer;

    AbortInstallResultListener(AbortInstallTask outer, TaskCompletionSource source) {
        super(source);
        this.outer = outer;
    }
    @Override
    public void onAbortInstallFeature(int requestId, Bundle bundle)
        throws RemoteException {
        super.onAbortInstallFeature(requestId, bundle);
        // The bundle is not read here; super handles it first, then the outer task resolves with
        // null.
        outer.source.trySetResult(null);
        Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "cancel install notifyResult");
    }
}
