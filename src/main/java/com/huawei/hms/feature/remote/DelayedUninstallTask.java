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

    DelayedUninstallTask(RemoteApkInstallerProxy remoteApkInstallerProxy, List list, TaskCompletionSource taskCompletionSource) {
        this.proxy = remoteApkInstallerProxy;
        this.moduleNames = list;
        this.task = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.proxy.connector.getBinderInterface().delayedUninstallFeature(this.moduleNames, new DelayedUninstallResultListener(this, this.task));
            Logger.info(RemoteApkInstallerProxy.LOG_TAG, "deferred uninstall end");
        } catch (RemoteException e11) {
            Logger.error(RemoteApkInstallerProxy.LOG_TAG, "Execute remote delayedUninstallFeature error.");
            this.task.trySetException(new RuntimeException(e11));
        }
    }
}
