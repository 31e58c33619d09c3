/*
 * Runnable that hands one install state to the owner's listener registry; it is posted to the main
 * thread when an install request is already satisfied.
 */
package com.huawei.hms.feature.install;

import com.huawei.hms.feature.model.InstallState;

class InstallStateNotifier implements Runnable {
    final FeatureInstallManagerImpl owner;
    final InstallState state;

    InstallStateNotifier(FeatureInstallManagerImpl owner, InstallState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        this.owner.listenerRegistry.notifyListeners(this.state);
    }
}
