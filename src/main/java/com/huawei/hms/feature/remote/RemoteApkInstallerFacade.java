/*
 * Binder stub, loaded by name in RemoteApkConnector, that carries out install requests through a
 * FeatureInstallManager. create must run first, because it sets installManager and each other
 * method dereferences that field. Asynchronous calls attach a callback object, built with this
 * facade and the caller's IDynamicCoreCallback, to the FeatureTask the manager returns. Results
 * therefore travel back by callback, not as return values. State updates flow through one
 * stateListener registered with the manager, while installListener holds the caller's single
 * registered IInstallStateCallback.
 */
package com.huawei.hms.feature.remote;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.IInstallStateCallback;
import com.huawei.hms.feature.IObjectWrapper;
import com.huawei.hms.feature.IRemoteApkInstaller;
import com.huawei.hms.feature.install.FeatureInstallManager;
import com.huawei.hms.feature.install.FeatureInstallManagerFactory;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.BundleKeys;
import com.huawei.hms.feature.model.FeatureInstallException;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteApkInstallerFacade extends IRemoteApkInstaller.Stub {
    static final String LOG_TAG = "LocalApk-" + RemoteApkInstallerFacade.class.getSimpleName();

    /**
     * One listener object for the facade's lifetime, so the same instance is both registered and
     * unregistered with the manager.
     */
    private InstallStateListener stateListener = new RemoteStateUpdateListener(this);

    private FeatureInstallManager installManager;

    /**
     * Package-visible slot for the caller's callback; it holds at most one, set on register and
     * cleared on unregister.
     */
    IInstallStateCallback installListener;

    /**
     * A FeatureInstallException keeps its own code, a RemoteException or RuntimeException becomes
     * -100, and any other exception gives a bundle with no ERROR_CODE entry; for example, an
     * IllegalStateException yields -100.
     */
    final Bundle buildErrorBundle(Exception ex) {
        Bundle bundle = new Bundle();
        if (ex instanceof FeatureInstallException) {
            bundle.putInt(BundleKeys.ERROR_CODE, ((FeatureInstallException) ex).getErrorCode());
        } else if (ex instanceof RemoteException || ex instanceof RuntimeException) {
            bundle.putInt(BundleKeys.ERROR_CODE, -100);
        }
        return bundle;
    }

    @Override
    public void abortInstallFeature(int sessionId, IDynamicCoreCallback dynamicCoreCallback)
            throws RemoteException {
        installManager.abortInstallFeature(sessionId).addOnListener(new AbortInstallCallback(this, dynamicCoreCallback, sessionId));
    }

    @Override
    public void create(IObjectWrapper appCtx) throws RemoteException {
        Logger.debug(LOG_TAG, "RemoteApkInstallerFacade create");
        // A failed creation is passed on as a RemoteException, so the connector drops this facade.
        try {
            // The unwrapped object is cast to Context, so any other wrapped type fails here and
            // becomes a RemoteException.
            installManager = FeatureInstallManagerFactory.create((Context) ObjectWrapperHelper.unwrap(appCtx));
        } catch (Exception ex) {
            Logger.error(LOG_TAG, "Create feature install impl strategy failed.");
            throw new RemoteException(ex.toString());
        }
    }

    @Override
    public void delayedInstallFeature(List<String> modules, IDynamicCoreCallback dynamicCoreCallback)
            throws RemoteException {
        installManager.delayedInstallFeature(modules).addOnListener(new DelayedInstallCallback(this, dynamicCoreCallback));
    }

    @Override
    public void delayedUninstallFeature(List<String> modules, IDynamicCoreCallback dynamicCoreCallback)
            throws RemoteException {
        installManager.delayedUninstallFeature(modules).addOnListener(new DelayedUninstallCallback(this, dynamicCoreCallback));
    }

    @Override
    public void getAllInstallStates(IDynamicCoreCallback dynamicCoreCallback) throws RemoteException {
        // Two listeners are attached to the same task: one built with the caller's callback and
        // one built with only this facade.
        FeatureTask<List<InstallState>> allStatesTask = installManager.getAllInstallStates();
        allStatesTask.addOnListener(new AllInstallStatesCallback(this, dynamicCoreCallback));
        allStatesTask.addOnListener(new AllInstallStatesFailureListener(this));
    }

    @Override
    public Map getAllInstalledModules() throws RemoteException {
        Set<String> modules = installManager.getAllInstalledModules();
        // The set is sent as a map from each name to itself; RemoteApkInstallerProxy reads back
        // only the key set.
        Map<String, String> result = new HashMap<>();
        for (String module : modules) {
            result.put(module, module);
        }
        return result;
    }

    @Override
    public void getInstallState(int sessionId, IDynamicCoreCallback dynamicCoreCallback)
            throws RemoteException {
        installManager.getInstallState(sessionId).addOnListener(new InstallStateCallback(this, dynamicCoreCallback, sessionId));
    }

    @Override
    public void installFeature(Bundle installRequestData, IDynamicCoreCallback dynamicCoreCallback)
            throws RemoteException {
        FeatureInstallRequest.Builder builder = FeatureInstallRequest.newBuilder();
        // Only module names are taken from the request bundle; every other entry is left unread.
        List<String> moduleNames = InstallStateBundles.getModuleNames(installRequestData);
        for (String moduleName : moduleNames) {
            builder.addModule(moduleName);
        }
        installManager.installFeature(builder.build()).addOnListener(new InstallFeatureCallback(this, dynamicCoreCallback));
    }

    @Override
    public void registerInstallListener(IInstallStateCallback callback)
            throws RemoteException {
        // A second registration replaces the first callback rather than adding to it.
        installListener = callback;
        installManager.registerInstallListener(stateListener);
    }

    @Override
    public boolean triggerUserConfirm(InstallState state, IObjectWrapper activity, int requestCode)
            throws RemoteException {
        // A null unwrapped activity, or a SendIntentException from the manager, reports false
        // instead of raising.
        if (ObjectWrapperHelper.unwrap(activity) != null) {
            try {
                return installManager.triggerUserConfirm(state, (Activity) ObjectWrapperHelper.unwrap(activity), requestCode);
            } catch (IntentSender.SendIntentException e) {
                Logger.warn(LOG_TAG, "mInstallManager delayedUninstallFeature exception....no callback.");
                return false;
            }
        } else {
            Logger.warn(LOG_TAG, "Null activity.");
            return false;
        }
    }

    @Override
    public void unregisterInstallListener(IInstallStateCallback callback)
            throws RemoteException {
        // Clears the slot whatever callback is passed, and unregisters the shared stateListener
        // from the manager.
        installListener = null;
        installManager.unregisterInstallListener(stateListener);
    }
}
