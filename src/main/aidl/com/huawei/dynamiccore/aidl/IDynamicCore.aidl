package com.huawei.dynamiccore.aidl;

import android.os.Bundle;
import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;

/**
 * The market's dynamic service. Every call names the calling package and carries a version
 * bundle; the answer arrives through the callback.
 */
interface IDynamicCore {
    void startInstall(String packageName, in List<Bundle> features, in List<Bundle> languages,
            in Bundle version, IDynamicCoreCallback callback);

    void cancelInstall(String packageName, int sessionId, in Bundle version,
            IDynamicCoreCallback callback);

    void getSessionState(String packageName, int sessionId, in Bundle version,
            IDynamicCoreCallback callback);

    void getSessionStates(String packageName, in Bundle version, IDynamicCoreCallback callback);

    void deferredInstall(String packageName, in List<Bundle> features, in Bundle version,
            IDynamicCoreCallback callback);

    void deferredUninstall(String packageName, in List<Bundle> features, in Bundle version,
            IDynamicCoreCallback callback);
}
