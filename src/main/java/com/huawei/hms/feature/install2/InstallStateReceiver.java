/*
 * Forwards each broadcast it receives, with its context and intent unchanged, to the
 * InstallStateNotifier that created it. All handling happens in the notifier.
 */
package com.huawei.hms.feature.install2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by InstallStateNotifier; hands every market broadcast to it.
 */
class InstallStateReceiver extends BroadcastReceiver {
    final InstallStateNotifier notifier;

    InstallStateReceiver(InstallStateNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is decided here; the notifier reads the intent.
        notifier.handleBroadcast(context, intent);
    }
}
