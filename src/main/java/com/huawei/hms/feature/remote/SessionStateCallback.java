/*
 * Binder stub that the remote side calls with state updates. It unpacks the state from the intent
 * and hands it to the proxy's state listeners.
 */
package com.huawei.hms.feature.remote;

import android.content.Intent;
import android.os.RemoteException;

import com.huawei.hms.feature.IInstallStateCallback;
import com.huawei.hms.feature.model.InstallState;

/**
 * Receives remote session state updates and passes them to the proxy.
 */
class SessionStateCallback extends IInstallStateCallback.Stub {
    final RemoteApkInstallerProxy proxy;

    SessionStateCallback(RemoteApkInstallerProxy proxy) {
        this.proxy = proxy;
    }
    @Override
    public void onStateUpdate(Intent intent) throws RemoteException {
        // If the extra is absent, getBundleExtra returns null, and that null is passed to
        // makeSessionState.
        InstallState state =
            InstallState.makeSessionState(intent.getBundleExtra("remote_sessionstate"));
        proxy.notifyStateListeners(state);
    }
}
