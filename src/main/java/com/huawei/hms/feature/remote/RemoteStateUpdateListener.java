/*
 * Forwards each local install-state update to the facade's remote install listener, packed into an
 * intent by InstallState.makeRemoteStateUpdateIntent.
 */
package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.InstallState;

/**
 * Forwards install state updates to the remote listener as intents.
 */
class RemoteStateUpdateListener implements InstallStateListener {
    final RemoteApkInstallerFacade facade;

    RemoteStateUpdateListener(RemoteApkInstallerFacade facade) {
        this.facade = facade;
    }
    @Override
    public void onStateUpdate(InstallState state) {
        try {
            facade.installListener.onStateUpdate(InstallState.makeRemoteStateUpdateIntent(state));
        } catch (RemoteException ex) {
            // A RemoteException drops only this update; later updates are still attempted.
            Logger.warn(RemoteApkInstallerFacade.LOG_TAG, "makeRemoteStateUpdateIntent failed.");
        }
    }
}
