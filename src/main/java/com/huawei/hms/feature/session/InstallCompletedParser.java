/*
 * Converts an install-completed message intent into a session InstallState. A result of 0 from
 * "int.result" gives status 5, and anything else gives status 6, including the -1 default. On
 * failure, the package-manager install status from "Bundle.state" becomes the error code.
 */
package com.huawei.hms.feature.session;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.feature.install2.InstallStateParser;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

public class InstallCompletedParser implements InstallStateParser {

    private static final String TAG = "LocalApk-" + InstallCompletedParser.class.getSimpleName();

    @Override
    public InstallState parseState(Intent messageIntent) {

        Bundle bundle = new Bundle();
        SafeIntent safeIntent = new SafeIntent(messageIntent);
        int sessionId = safeIntent.getIntExtra("int.sessionId", -1);
        bundle.putInt("session_id",sessionId);

        int result = safeIntent.getIntExtra("int.result", -1);
        Logger.info(TAG,"InstallComplete result: " + result);
        if (result != 0) {
            bundle.putInt("status",6);
            // If "Bundle.state" is missing, the failure state has no error_code entry at all. If
            // the bundle lacks "int.installStatus", the error code is 0. The market status is only
            // logged.
            Bundle params = safeIntent.getBundleExtra("Bundle.state");
            if (params != null) {
                SafeBundle safeBundle = new SafeBundle(params);
                int status = safeBundle.getInt("int.status");
                int  installStatus = safeBundle.getInt("int.installStatus",0);
                Logger.info(TAG,"Install Failed: market status:" + status + " packageManager install status:" + installStatus + "-default value is 0");
                bundle.putInt("error_code", installStatus);
            }
        } else {
            bundle.putInt("status", 5);
        }

        Bundle data = new Bundle();
        data.putParcelable("state", bundle);
        return InstallState.makeSessionState(data);
    }

}
