/*
 * Runnable that queries the remote installer for all install states through the proxy's connector.
 * The result is left to an AllSessionStatesResultListener, which completes the same source.
 */
package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class AllSessionStatesTask implements Runnable {
    final TaskCompletionSource source;
    final RemoteApkInstallerProxy proxy;

    AllSessionStatesTask(RemoteApkInstallerProxy proxy,
        TaskCompletionSource source) {
        this.proxy = proxy;
        this.source = source;
    }
    @Override
    public void run() {
        try {
            proxy.connector.getBinderInterface().getAllInstallStates(
                new AllSessionStatesResultListener(this, source));
            Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "get Session States end");
        } catch (RemoteException ex) {
            Logger.warn(RemoteApkInstallerProxy.LOG_TAG, "Execute remote getAllInstallStates error.");
            // A failed binder call fails the source immediately, with the RemoteException wrapped
            // as an unchecked RuntimeException.
            source.trySetException(new RuntimeException(ex));
        }
    }
}
