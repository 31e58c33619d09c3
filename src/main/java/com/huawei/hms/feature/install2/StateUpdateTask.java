/*
 * Runnable posted to the main thread that rebuilds the captured state with the reported status and
 * error code and sends it to the receiver's listeners.
 */
package com.huawei.hms.feature.install2;

import com.huawei.hms.feature.model.InstallState;

class StateUpdateTask implements Runnable {
    final LocalApkInstallReceiver receiver;
    final InstallState state;
    final int status;
    final int errorCode;

    StateUpdateTask(LocalApkInstallReceiver receiver, InstallState state, int status, int errorCode) {
        this.receiver = receiver;
        this.state = state;
        this.status = status;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        receiver.notifyListeners(state.makeSessionState(status, errorCode));
    }
}
