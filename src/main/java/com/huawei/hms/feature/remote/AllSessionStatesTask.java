package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class AllSessionStatesTask implements Runnable {
    final TaskCompletionSource callback;
    final RemoteApkInstallerProxy proxy;

    AllSessionStatesTask(RemoteApkInstallerProxy proxy,
        TaskCompletionSource callback) {
        this.proxy = proxy;
        this.callback = callback;
    }
    /**
     * The listener completes the task when the reply arrives. A binder failure fails it here
     * instead of leaving it pending.
     */
    @Override
    public void run() {
        try {
            proxy.connector.getBinderInterface().getAllInstallStates(
                new AllSessionStatesResultListener(this, callback));
            Logger.debug(RemoteApkInstallerProxy.LOG_TAG, "get Session States end");
        } catch (RemoteException ex) {
            Logger.warn(RemoteApkInstallerProxy.LOG_TAG, "Execute remote getAllInstallStates error.");
            callback.trySetException(new RuntimeException(ex));
        }
    }
}
