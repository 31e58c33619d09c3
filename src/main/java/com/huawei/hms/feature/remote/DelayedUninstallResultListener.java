/*
 * Handles the remote reply to a delayed uninstall. After the base InstallCallback has processed
 * the bundle, it completes the waiting task's source with null.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class DelayedUninstallResultListener extends InstallCallback<Void> {
    final DelayedUninstallTask outer;

    DelayedUninstallResultListener(DelayedUninstallTask outer,
        TaskCompletionSource source) {
        super(source);
        this.outer = outer;
    }
    @Override
    public void onDelayedUninstallFeature(Bundle bundle)
        throws RemoteException {
        super.onDelayedUninstallFeature(bundle);
        // Null is the success value for this Void task.
        outer.source.trySetResult(null);
        Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "deferred uninstall notifyResult");
    }
}
