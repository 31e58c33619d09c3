/*
 * Lets an internal intent handler report results, rebroadcast, and read the triggering intent.
 */
package com.huawei.hms.feature.install2;

import android.content.Intent;

public interface InstallActionCallback {
    void reportSuccess();

    void reportError(int errorCode);

    void sendBroadcast();

    Intent getIntent();
}
