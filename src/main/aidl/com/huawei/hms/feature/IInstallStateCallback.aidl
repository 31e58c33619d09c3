package com.huawei.hms.feature;

import android.content.Intent;

/**
 * Receives the remote module's install state updates as intents.
 */
interface IInstallStateCallback {
    void onStateUpdate(in Intent intent);
}
