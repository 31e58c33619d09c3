/*
 * Binder callback stub for the dynamic-core service that keeps the TaskCompletionSource it is
 * built with. All six callback methods have empty bodies, so an instance of this class accepts
 * every event and never sets a result or an exception on that source.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

public class InstallCallback<TResult> extends IDynamicCoreCallback.Stub {
    /**
     * Set once in the constructor; nothing in this class reads it.
     */
    final TaskCompletionSource<TResult> task;

    public InstallCallback(TaskCompletionSource<TResult> taskCompletionSource) {
        this.task = taskCompletionSource;
    }

    @Override
    public void onAbortInstallFeature(int sessionId, Bundle bundle) throws RemoteException {
    }

    @Override
    public void onDelayedInstallFeature(Bundle bundle) throws RemoteException {
    }

    @Override
    public void onDelayedUninstallFeature(Bundle bundle) throws RemoteException {
    }

    @Override
    public void onGetAllInstallStates(Bundle bundle) throws RemoteException {
    }

    @Override
    public void onGetInstallState(int sessionId, Bundle bundle) throws RemoteException {
    }

    @Override
    public void onInstallFeature(int sessionId, Bundle bundle) throws RemoteException {
    }
}
