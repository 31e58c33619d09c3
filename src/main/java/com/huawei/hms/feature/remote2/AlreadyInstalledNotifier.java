/*
 * When run, sends every listener of the shared InstallStateNotifier one session state built from
 * the module names that notifier recorded. It does not contact the service, because the answer is
 * already known.
 */
package com.huawei.hms.feature.remote2;

import com.huawei.hms.feature.install2.InstallStateNotifier;
import com.huawei.hms.feature.install2.LocalApkInstallReceiver;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.util.InstallRequestUtils;

import java.util.ArrayList;

/**
 * Posted to the main thread when the service answers that the modules are already installed; the
 * listeners get the installed state of the modules the last install request recorded.
 */
class AlreadyInstalledNotifier implements Runnable {
    final FeatureClient client;

    AlreadyInstalledNotifier(FeatureClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // This is the notifier instance for the client's context, so its module names are the ones
        // the last request left there.
        InstallStateNotifier notifier = LocalApkInstallReceiver.getInstance(client.context);
        // The listeners are called on whatever thread runs this.
        notifier.notifyListeners(InstallState.makeSessionState(
            InstallRequestUtils.createSessionData(notifier.getModuleNames(), new ArrayList<String>())));
    }
}
