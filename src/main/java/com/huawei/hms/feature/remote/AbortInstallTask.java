/*
 * Runnable that asks the remote installer, through the proxy's connector, to abort the install
 * with the given request id. The answer arrives later on an AbortInstallResultListener, which
 * completes the same source held here.
 */
package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class AbortInstallTask implements Runnable {
    final TaskCompletionSource source;
    final int requestId;
    final RemoteApkInstallerProxy proxy;

    AbortInstallTask(RemoteApkInstallerProxy proxy, int requestId,
        TaskCompletionSource source) {
        this.proxy = proxy;
        this.requestId = requestId;
        this.source = source;
    }
    @Override
    public void run() {
        try {
            proxy.connector.getBinderInterface().abortInstallFeature(
                requestId, new AbortInstallResultListener(this, source));
            Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "cancel install end");
        } catch (RemoteException ex) {
            Logger.warn(RemoteApkInstallerProxy.LOG_TAG, "Execute remote abortInstallFeature error.");
            // If the binder call itself throws, the source fails at once, with the checked
            // RemoteException wrapped in a RuntimeException.
            source.trySetException(new RuntimeException(ex));
        }
    }
}
