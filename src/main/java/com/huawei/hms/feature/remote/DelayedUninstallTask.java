package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.tasks.TaskCompletionSource;
import com.huawei.hms.feature.util.Logger;

import java.util.List;

/**
 * Runnable that asks the remote installer to uninstall the given modules later; the outcome
 * reaches the task through DelayedUninstallResultListener.
 */
class DelayedUninstallTask implements Runnable {
    final RemoteApkInstallerProxy proxy;

    final List moduleNames;

    final TaskCompletionSource task;

    DelayedUninstallTask(RemoteApkInstallerProxy proxy, List moduleNames, TaskCompletionSource task) {
        this.proxy = proxy;
        this.moduleNames = moduleNames;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            this.proxy.connector.getBinderInterface().delayedUninstallFeature(this.moduleNames, new DelayedUninstallResultListener(this, this.task));
            Logger.info(RemoteApkInstallerProxy.LOG_TAG, "deferred uninstall end");
        } catch (RemoteException ex) {
            Logger.error(RemoteApkInstallerProxy.LOG_TAG, "Execute remote delayedUninstallFeature error.");
            this.task.trySetException(new RuntimeException(ex));
        }
    }
}
