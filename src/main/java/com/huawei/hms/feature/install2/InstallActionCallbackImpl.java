/*
 * Binds one install state, its triggering intent and a context to the receiver, so results
 * reported by an internal intent handler come back as posted state updates with status 5 or 6.
 */
package com.huawei.hms.feature.install2;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;

class InstallActionCallbackImpl implements InstallActionCallback {
    final LocalApkInstallReceiver receiver;
    final InstallState state;
    final Intent intent;
    final Context context;

    InstallActionCallbackImpl(LocalApkInstallReceiver receiver, InstallState state, Intent intent, Context context) {
        this.receiver = receiver;
        this.state = state;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void reportSuccess() {
        receiver.postState(state, 5,0);
    }

    @Override
    public void reportError(int errorCode) {
        receiver.postState(state, 6, errorCode);
    }

    @Override
    public void sendBroadcast() {
        // The flag marks the intent as already resent, so a second call on the same intent only
        // logs instead of broadcasting again; the extra is written into the shared intent in
        // place.
        if (!intent.getBooleanExtra("triggered_by_app", false)) {
            intent.putExtra("triggered_by_app", true);
            context.sendBroadcast(intent);
        }
        else{
            Logger.info(LocalApkInstallReceiver.TAG, "Send  broadcast after verified .");
        }
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
