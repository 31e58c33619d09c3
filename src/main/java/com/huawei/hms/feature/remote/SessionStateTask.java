/*
 * Runnable that asks the remote installer, through the proxy's connector, for the state of one
 * session. The reply goes to a SessionStateResultListener, which resolves the shared source.
 */
package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class SessionStateTask implements Runnable {
    final TaskCompletionSource source;
    /**
     * Sent to the remote getInstallState call as the session to look up.
     */
    final int sessionId;
    final RemoteApkInstallerProxy proxy;

    SessionStateTask(RemoteApkInstallerProxy proxy, int sessionId,
        TaskCompletionSource source) {
        this.proxy = proxy;
        this.sessionId = sessionId;
        this.source = source;
    }
    @Override
    public void run() {
        try {
            proxy.connector.getBinderInterface().getInstallState(
                sessionId, new SessionStateResultListener(this, source));
            Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "get Session State end");
        } catch (RemoteException ex) {
            Logger.warn(RemoteApkInstallerProxy.LOG_TAG, "Execute remote getInstallState error.");
            // A failed binder call fails the source at once, wrapping the RemoteException as
            // unchecked.
            source.trySetException(new RuntimeException(ex));
        }
    }
}
