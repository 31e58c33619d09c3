/*
 * Posts a deferred uninstall of the listed modules to the remote service through the proxy's
 * connector binder. The result goes to a DelayedUninstallResultListener built around this task and
 * the shared TaskCompletionSource. A RemoteException from the binder call fails that source
 * instead, wrapped in a RuntimeException.
 */
package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.tasks.TaskCompletionSource;
import com.huawei.hms.feature.util.Logger;

import java.util.List;

class DelayedUninstallTask implements Runnable {
    final RemoteApkInstallerProxy proxy;

    final List moduleNames;

    final TaskCompletionSource source;

    DelayedUninstallTask(RemoteApkInstallerProxy proxy, List moduleNames, TaskCompletionSource source) {
        this.proxy = proxy;
        this.moduleNames = moduleNames;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            // On success this method completes nothing itself, and the "end" log means only that
            // the binder call returned; any outcome has to come back through the listener.
            this.proxy.connector.getBinderInterface().delayedUninstallFeature(this.moduleNames, new DelayedUninstallResultListener(this, this.source));
            Logger.info(RemoteApkInstallerProxy.LOG_TAG, "deferred uninstall end");
        } catch (RemoteException ex) {
            Logger.error(RemoteApkInstallerProxy.LOG_TAG, "Execute remote delayedUninstallFeature error.");
            this.source.trySetException(new RuntimeException(ex));
        }
    }
}
