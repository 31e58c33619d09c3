/*
 * Processes a state's internal intents, reporting results through the given callback.
 */
package com.huawei.hms.feature.install2;

import android.content.Intent;

import java.util.List;

public interface InternalIntentHandler {
    void handleInternalIntents(List<Intent> intents, InstallActionCallback callback);
}
