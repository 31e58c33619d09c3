/*
 * Turns one received install broadcast intent into an InstallState.
 */
package com.huawei.hms.feature.install2;

import android.content.Intent;

import com.huawei.hms.feature.model.InstallState;

public interface InstallStateParser {
    InstallState parseState(Intent intent);
}
