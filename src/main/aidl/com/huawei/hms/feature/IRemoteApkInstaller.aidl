package com.huawei.hms.feature;

import android.os.Bundle;
import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.IInstallStateCallback;
import com.huawei.hms.feature.IObjectWrapper;
import com.huawei.hms.feature.model.InstallState;

/**
 * Installer of the remote module; results come back through the IDynamicCoreCallback passed in.
 */
interface IRemoteApkInstaller {
    void create(IObjectWrapper appCtx);

    void installFeature(in Bundle installRequestData, IDynamicCoreCallback callback);

    void abortInstallFeature(int sessionId, IDynamicCoreCallback callback);

    void delayedInstallFeature(in List<String> modules, IDynamicCoreCallback callback);

    void delayedUninstallFeature(in List<String> modules, IDynamicCoreCallback callback);

    void getAllInstallStates(IDynamicCoreCallback callback);

    Map getAllInstalledModules();

    void getInstallState(int sessionId, IDynamicCoreCallback callback);

    void registerInstallListener(IInstallStateCallback callback);

    boolean triggerUserConfirm(in InstallState state, IObjectWrapper activity, int requestCode);

    void unregisterInstallListener(IInstallStateCallback callback);
}
