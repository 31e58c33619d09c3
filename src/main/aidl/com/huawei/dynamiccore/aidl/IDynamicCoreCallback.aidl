package com.huawei.dynamiccore.aidl;

import android.os.Bundle;

/**
 * Replies of the dynamic service, one method per request.
 */
interface IDynamicCoreCallback {
    void onInstallFeature(int sessionId, in Bundle bundle);

    void onAbortInstallFeature(int sessionId, in Bundle bundle);

    void onDelayedInstallFeature(in Bundle bundle);

    void onDelayedUninstallFeature(in Bundle bundle);

    void onGetAllInstallStates(in Bundle bundle);

    void onGetInstallState(int sessionId, in Bundle bundle);
}
