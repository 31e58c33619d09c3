/*
 * Converts an install-confirmation message intent into a session InstallState with status 8, the
 * session id (default -1) and the PendingIntent from "PendingIntent.resolution" as the user
 * confirmation intent. It builds the same fields as the agreement-confirmation parser, which uses
 * status 10.
 */
package com.huawei.hms.feature.session;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.feature.install2.InstallStateParser;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.secure.android.common.intent.SafeIntent;

public class InstallConfirmParser implements InstallStateParser {

    @Override
    public InstallState parseState(Intent messageIntent) {
        Bundle bundle = new Bundle();
        SafeIntent safeIntent = new SafeIntent(messageIntent);
        bundle.putInt("session_id", safeIntent.getIntExtra("int.sessionId", -1));
        bundle.putInt("status", 8);
        bundle.putParcelable("user_confirmation_intent",
                safeIntent.getParcelableExtra("PendingIntent.resolution"));
        Bundle data = new Bundle();
        data.putParcelable("state", bundle);
        return InstallState.makeSessionState(data);
    }
}
