/*
 * Runnable that asks the remote installer, via the proxy's connector, to install the given modules
 * later. The remote reply goes to a DelayedInstallResultListener, which resolves the shared
 * source.
 */
package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

import java.util.List;

class DelayedInstallTask implements Runnable {
    final TaskCompletionSource source;
    /**
     * Passed unchanged to the remote delayedInstallFeature call.
     */
    final List moduleNames;
    final RemoteApkInstallerProxy proxy;

    DelayedInstallTask(RemoteApkInstallerProxy proxy, List moduleNames,
        TaskCompletionSource source) {
        this.proxy = proxy;
        this.moduleNames = moduleNames;
        this.source = source;
    }
    @Override
    public void run() {
        try {
            proxy.connector.getBinderInterface().delayedInstallFeature(
                moduleNames, new DelayedInstallResultListener(this, source));
            Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "deferred install end");
        } catch (RemoteException ex) {
            Logger.warn(RemoteApkInstallerProxy.LOG_TAG,
                "Execute remote delayedInstallFeature error.");
            // If the binder call throws, the source fails at once, with the RemoteException
            // wrapped in a RuntimeException.
            source.trySetException(new RuntimeException(ex));
        }
    }
}
