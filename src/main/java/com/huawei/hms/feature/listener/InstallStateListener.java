/*
 * Callback contract through which install state changes arrive, one InstallState per call.
 */
package com.huawei.hms.feature.listener;

import com.huawei.hms.feature.model.InstallState;

/**
 * Told of every install state update.
 */
public interface InstallStateListener {
    void onStateUpdate(InstallState state);
}
