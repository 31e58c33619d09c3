/*
 * Caller-side FeatureInstallManager that forwards each operation to the remote installer reached
 * through a RemoteApkConnector. Asynchronous methods create a TaskCompletionSource and post a task
 * object holding this proxy and the source to the connector's handler thread. They return the
 * source's task at once. getAllInstalledModules and triggerUserConfirm call the binder on the
 * calling thread instead. One remoteCallback is registered remotely when the local listener set
 * gains its first member, and unregistered when the set empties.
 */
package com.huawei.hms.feature.remote;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.IInstallStateCallback;
import com.huawei.hms.feature.install.FeatureInstallManager;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.BundleKeys;
import com.huawei.hms.feature.model.FeatureInstallException;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.TaskCompletionSource;
import com.huawei.hms.feature.util.InstallRequestUtils;
import com.huawei.hms.feature.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Proxy for remote apk installer. All operations of module install or uninstall are
 * delegated to the remote installer facade.
 *
 */
public class RemoteApkInstallerProxy implements FeatureInstallManager {

    static final String LOG_TAG = "LocalApk-" + RemoteApkInstallerProxy.class.getSimpleName();

    /**
     * Guarded by this object's lock: every method that touches it is synchronized.
     */
    private Set<InstallStateListener> stateListeners = new HashSet<>();

    /**
     * A single remote registration serves every local listener; it is built with this proxy.
     */
    private IInstallStateCallback remoteCallback = new SessionStateCallback(this);

    RemoteApkConnector connector;

    /**
     * The connector name is fixed, and RemoteApkConnector keys its handler threads by name, so
     * every proxy in the process posts to the same thread.
     */
    public RemoteApkInstallerProxy(Context appCtx) {
        Logger.info(LOG_TAG, "RemoteApkInstallerProxy init");
        connector = new RemoteApkConnector(appCtx, "remote-apk");
    }

    /**
     * A null bundle maps to -100; otherwise the ERROR_CODE entry is used, which is 0 when the key
     * is absent because Bundle.getInt defaults to 0.
     */
    private FeatureInstallException toFeatureInstallException(Bundle bundle) {
        if (bundle == null) {
            Logger.warn(LOG_TAG, "Inner error:  bundle from remote apk is null");
            return new FeatureInstallException(-100);
        }
        int errorCode = bundle.getInt(BundleKeys.ERROR_CODE);
        return new FeatureInstallException(errorCode);
    }

    /**
     * Locale.toLanguageTag exists only from API 21, so below that each locale is skipped and the
     * result is empty; on newer devices [en_US, fr] gives ["en-US", "fr"].
     */
    private static List<String> toLanguageTags(List<Locale> languages) {
        List<String> languageTags = new ArrayList<>(languages.size());
        for (Locale language : languages) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                languageTags.add(language.toLanguageTag());
            }
        }
        return languageTags;
    }

    final void onInstallResult(int resultCode, Bundle bundle,
                               TaskCompletionSource<Integer> source, FeatureInstallRequest request) {
        // -1 from the remote side signals a failed install
        if (-1 == resultCode) {
            // Error code 10 is treated as a success with result 0, while any other code fails the
            // task; a resultCode of 3, for instance, skips this branch and completes the task with
            // 3.
            FeatureInstallException exception = toFeatureInstallException(bundle);
            if (exception.getErrorCode() == 10) {
                Logger.debug(LOG_TAG, "error code:10. feature has already installed. Please do not worry, do nothing.");
                source.trySetResult(0);

                // notify install state to update.
                Bundle installBundle =
                        InstallRequestUtils.createSessionData(request.getModuleNames(), toLanguageTags(request.getLanguages()));
                // Local listeners are told of a state built from the request's modules and
                // language tags, even though the remote side reported an error code.
                notifyStateListeners(InstallState.makeSessionState(installBundle));
            } else {
                Logger.debug(LOG_TAG, "proxy:install failed..");
                source.trySetException(exception);
            }
        } else {
            Logger.debug(LOG_TAG, "proxy:install success..");
            source.trySetResult(resultCode);
        }
    }

    /**
     * Listeners run on the calling thread while the lock is held, and Java locks are reentrant, so
     * a listener must not register or unregister from inside onStateUpdate, or the set would
     * change during the loop.
     */
    synchronized void notifyStateListeners(InstallState state) {
        // Synchronized with register and unregister, so the set is never changed mid-loop.
        for (InstallStateListener listener : stateListeners) {
            listener.onStateUpdate(state);
        }
    }

    @Override
    public FeatureTask<Void> abortInstallFeature(int sessionId) {
        // The posted task completes the source later on the handler thread, so the returned task
        // may still be pending.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        connector.doRequest(new AbortInstallTask(this, sessionId, source));
        return source.getTask();
    }

    @Override
    public FeatureTask<Void> delayedInstallFeature(List<String> modules) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        connector.doRequest(new DelayedInstallTask(this, modules, source));
        return source.getTask();
    }

    @Override
    public FeatureTask<Void> delayedUninstallFeature(List<String> modules) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        connector.doRequest(new DelayedUninstallTask(this, modules, source));
        return source.getTask();
    }

    @Override
    public FeatureTask<List<InstallState>> getAllInstallStates() {
        TaskCompletionSource<List<InstallState>> source = new TaskCompletionSource<>();
        connector.doRequest(new AllSessionStatesTask(this, source));
        return source.getTask();
    }

    @Override
    public Set<String> getAllInstalledModules() {
        Set<String> modules = new HashSet<>();
        try {
            // The remote map has each module name as both key and value, so its key set is the
            // module list; a RemoteException leaves the result empty.
            Map<String, String> remoteModules = (HashMap<String, String>) connector.getBinderInterface().getAllInstalledModules();
            modules.addAll(remoteModules.keySet());
            Logger.debug(LOG_TAG, "getAllInstalledModules:size=" + modules.size());
        } catch (RemoteException e) {
            Logger.warn(LOG_TAG, "mRemoteApkConnector getInstallModules failed.");
        }
        return modules;
    }

    @Override
    public FeatureTask<InstallState> getInstallState(int sessionId) {
        TaskCompletionSource<InstallState> source = new TaskCompletionSource<>();
        connector.doRequest(new SessionStateTask(this, sessionId, source));
        return source.getTask();
    }

    @Override
    public FeatureTask<Integer> installFeature(FeatureInstallRequest request) {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        Logger.debug(LOG_TAG, "installFeature with request");
        connector.doRequest(new InstallFeatureTask(this, request, source));
        return source.getTask();
    }

    @Override
    public synchronized void registerInstallListener(InstallStateListener listener) {
        stateListeners.add(listener);
        if (stateListeners.size() == 1) { // Register listener when first add.
            try {
                connector.getBinderInterface().registerInstallListener(remoteCallback);
                Logger.debug(LOG_TAG, "registerInstallListener ..");
            } catch (RemoteException e) {
                Logger.warn(LOG_TAG, "mRemoteApkConnector registerInstallListener failed.");
                // Dropped again, so the next listener retries the remote registration.
                stateListeners.remove(listener);
            }
        }
    }

    @Override
    public boolean triggerUserConfirm(InstallState sessionState, Activity ctx, int requestCode) throws IntentSender.SendIntentException {
        // A RemoteException is logged and reported as false, the same result as a confirmation
        // that did not start.
        boolean hasStartConfirm = false;
        try {
            hasStartConfirm = connector.getBinderInterface().triggerUserConfirm(sessionState, ObjectWrapperHelper.wrap(ctx), requestCode);
            Logger.debug(LOG_TAG, "triggerUserConfirm");
        } catch (RemoteException e) {
            Logger.warn(LOG_TAG, "Execute remote triggerUserConfirm error.");
        }
        return hasStartConfirm;
    }

    @Override
    public synchronized void unregisterInstallListener(InstallStateListener listener) {
        stateListeners.remove(listener);
        // The remote callback is dropped only when the last local listener goes; removing a
        // listener that was never added also triggers the remote call if the set is empty.
        if (stateListeners.size() == 0) {
            try {
                Logger.debug(LOG_TAG, "unregisterInstallListener");
                connector.getBinderInterface().unregisterInstallListener(remoteCallback);
            } catch (RemoteException e) {
                Logger.warn(LOG_TAG, "mRemoteApkConnector unregisterInstallListener failed.");
            }
        }
    }
}
