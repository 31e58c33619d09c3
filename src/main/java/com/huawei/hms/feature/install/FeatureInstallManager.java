/*
 * Defines what a feature-module installer offers: install requests tracked by integer session ids,
 * cancellation and state queries for those sessions, deferred install and uninstall of named
 * modules, a synchronous installed-module query, listener registration, and launching user
 * confirmation for an install state. Most operations return a FeatureTask.
 */
package com.huawei.hms.feature.install;

import android.app.Activity;
import android.content.IntentSender;

import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;

import java.util.List;
import java.util.Set;

public interface FeatureInstallManager {

    /**
     * 模块安装
     */
    FeatureTask<Integer> installFeature(FeatureInstallRequest request);

    FeatureTask<Void> abortInstallFeature(int sessionId);

    FeatureTask<Void> delayedInstallFeature(List<String> modules);

    FeatureTask<Void> delayedUninstallFeature(List<String> modules);

    FeatureTask<List<InstallState>> getAllInstallStates();

    Set<String> getAllInstalledModules();

    FeatureTask<InstallState> getInstallState(int sessionId);

    void registerInstallListener(InstallStateListener installStateListener);

    boolean triggerUserConfirm(InstallState installState, Activity activity, int requestCode) throws IntentSender.SendIntentException;

    void unregisterInstallListener(InstallStateListener installStateListener);
}
