/*
 * Handles the remote reply to a delayed install started by DelayedInstallTask. Once the base
 * handler has seen the bundle, it completes that task's source with null.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class DelayedInstallResultListener extends InstallCallback<Void> {
    final DelayedInstallTask outer;

    DelayedInstallResultListener(DelayedInstallTask outer,
        TaskCompletionSource source) {
        super(source);
        this.outer = outer;
    }
    @Override
    public void onDelayedInstallFeature(Bundle bundle)
        throws RemoteException {
        super.onDelayedInstallFeature(bundle);
        // The result type is Void, so null is the success value.
        outer.source.trySetResult(null);
        Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "deferred install notifyResult");
    }
}
