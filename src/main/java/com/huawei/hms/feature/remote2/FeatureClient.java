/*
 * Installs, uninstalls and queries feature modules through a remote dynamic-core service. Each
 * public request creates a TaskCompletionSource, wraps it in a task, enqueues that task on a
 * RemoteServiceConnector and returns the source's FeatureTask at once. The work itself runs later
 * on the connector's handler thread, after a service is bound. The constructor picks the
 * connector's intent and binder converter once, based on the app source. onResult turns an install
 * reply into a session id or an exception, and the static helpers build Bundles of targets and a
 * version marker.
 */
package com.huawei.hms.feature.remote2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.dynamiccore.aidl.IDynamicCore;
import com.huawei.hms.feature.util.AppSourceUtil;
import com.huawei.hms.feature.util.InstallStatusMapper;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.FeatureInstallException;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.TaskCompletionSource;
import com.huawei.hms.feature.verify.MarketSignatureVerifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeatureClient {
    private static final String HWOUC_SERVICE_ACTION = "com.huawei.hwouc.dynamic.action.DynamicService";

    static final String TAG = "LocalApk-" + FeatureClient.class.getSimpleName();
    private Intent serviceIntent;
    /**
     * Every FeatureClient passes the thread name "mRemoteConnector", so all clients share one
     * handler thread through the connector's handler cache.
     */
    RemoteServiceConnector<IDynamicCore> connector;

    final Context context;
    final String packageName;

    /**
     * Bound to the main looper, so the already-installed notice is delivered on the main thread.
     */
    private Handler mainHandler;

    public FeatureClient(Context context) {
        this(context, context.getPackageName());
    }

    private FeatureClient(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        mainHandler = new Handler(Looper.getMainLooper());
        // The source decides which service is bound: source "hota" binds to the hwouc package,
        // anything else to the app market package reported by MarketSignatureVerifier.
        if (TextUtils.equals("hota",
            AppSourceUtil.getSource(this.context))) {
            serviceIntent = new Intent(HWOUC_SERVICE_ACTION).setPackage("com.huawei.android.hwouc");
            // Binding uses the application context, so the binding is not tied to the lifetime of
            // the context the caller passed in.
            this.connector =
                new RemoteServiceConnector(this.context.getApplicationContext(), "mRemoteConnector", this.serviceIntent,
                    new HotaBinderConverter(this));
        } else {
            serviceIntent =
                new Intent(MarketSignatureVerifier.DYNAMIC_SERVICE_ACTION).setPackage(MarketSignatureVerifier.findHuaweiMarketPackage(context));
            this.connector =
                new RemoteServiceConnector(this.context.getApplicationContext(), "mRemoteConnector", this.serviceIntent,
                    new AppGalleryBinderConverter(this));
        }
    }

    /**
     * Builds the exception for a failed install reply. A null bundle gives code -100. Otherwise
     * the integer under "int.result" is mapped through InstallStatusMapper, and
     * "String.resultDesc" (or "Inner error" when it is empty) is only logged.
     */
    private FeatureInstallException toInstallException(Bundle stateBundle) {
        if (stateBundle == null) {
            Logger.error(TAG, "Inner error:  sessionid is -1 and stateBundle is null");
            return new FeatureInstallException(-100);
        }
        String resultDesc = stateBundle.getString("String.resultDesc");
        String errorDesc = TextUtils.isEmpty(resultDesc) ? "Inner error" : resultDesc;
        int marketErrorCode = stateBundle.getInt("int.result");
        Logger.error(TAG, "Get error from hw marke , marketErrorCode is " + marketErrorCode
                + ", errorMsg is " + errorDesc);
        int errorCode = InstallStatusMapper.mapErrorCode(marketErrorCode);
        return new FeatureInstallException(errorCode);
    }

    /**
     * Settles taskSource from an install reply; startTime, modules and languages are not read
     * here. A session id of -1 means failure. If the mapped error code is 10, the task still
     * succeeds with 0 and an AlreadyInstalledNotifier is posted to the main thread; any other code
     * fails the task with that exception. Any other id completes the task with that id, so 7 gives
     * 7.
     */
    final void onResult(int sessionId, Bundle stateBundle,
                        TaskCompletionSource<Integer> taskSource, long startTime,
                        Collection<String> modules, Collection<String> languages) {

        if (-1 == sessionId) {
            FeatureInstallException featureInstallException = toInstallException(stateBundle);
            if (featureInstallException.getErrorCode() == 10) {
                Logger.info(TAG, "error code:10. feature has already installed. Please do not worry, do nothing.");
                taskSource.trySetResult(0);
                this.mainHandler.post(new AlreadyInstalledNotifier(this));
            } else {
                taskSource.trySetException(featureInstallException);
            }
        } else {
            taskSource.trySetResult(sessionId);
        }
    }

    /**
     * Maps each language to a Bundle with "String.target" set to "language" and "String.value" set
     * to the language, in iteration order. ["en", "fr"] gives two Bundles, and an empty collection
     * gives an empty list.
     */
    static ArrayList<Bundle> toLanguageBundles(Collection<String> languages) {
        ArrayList<Bundle> result = new ArrayList<>(languages.size());
        for (String language : languages){
            Bundle bundle = new Bundle();

            bundle.putString("String.target", "language");
            bundle.putString("String.value", language);
            result.add(bundle);
        }
        return result;
    }

    /**
     * Same shape as toLanguageBundles, but with target "feature": one Bundle per feature, in
     * iteration order.
     */
    static ArrayList<Bundle> toFeatureBundles(Collection<String> features) {
        ArrayList<Bundle> result = new ArrayList<Bundle>(features.size());

        for (String feature : features) {
            Bundle bundle = new Bundle();
            bundle.putString("String.target", "feature");
            bundle.putString("String.value", feature);
            result.add(bundle);
            Logger.debug(TAG, "start add new feature " + features);
        }
        return result;
    }

    /**
     * The Bundle holds only "version" = 1.
     */
    static Bundle createVersionBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("version", 1);
        return bundle;
    }

    /**
     * Returns immediately. The start time is taken here, before any wait for binding, and is
     * passed along with the source to the InstallTask.
     */
    public final FeatureTask<Integer> install(Collection<String> modules, Collection<String> languages) {
        final long startTime = System.currentTimeMillis();
        final TaskCompletionSource<Integer> taskSource = new TaskCompletionSource<>();
        this.connector.enqueue(new InstallTask(this, taskSource, modules, languages, taskSource, startTime));
        return taskSource.getTask();
    }

    /**
     * Like the other request methods below, this only enqueues work and returns the source's task
     * at once.
     */
    public final FeatureTask<Void> cancelInstall(int sessionId) {
        final TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
        this.connector.enqueue(new CancelInstallTask(this, taskSource, sessionId, taskSource));
        return taskSource.getTask();
    }

    public final FeatureTask<Void> deferredInstall(List<String> features) {
        final TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
        this.connector.enqueue(new DeferredInstallTask(this, taskSource, features, taskSource));
        return taskSource.getTask();
    }

    public final FeatureTask<InstallState> getInstallState(int sessionId) {
        TaskCompletionSource<InstallState> taskSource = new TaskCompletionSource<>();
        connector.enqueue(new InstallStateTask(this, taskSource, sessionId, taskSource));
        return taskSource.getTask();
    }

    public final FeatureTask<Void> deferredUninstall(List<String> modules) {
        TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
        this.connector.enqueue(new DeferredUninstallTask(this, taskSource, modules, taskSource));
        return taskSource.getTask();
    }

    public final FeatureTask<List<InstallState>> getInstalledStates() {
        final TaskCompletionSource<List<InstallState>> taskSource = new TaskCompletionSource<>();
        this.connector.enqueue(new InstalledStatesTask(this, taskSource, taskSource));
        return taskSource.getTask();
    }

    /**
     * Exposes the shared connector, for example for disconnect or getService.
     */
    public RemoteServiceConnector<IDynamicCore> getConnector() {
        return this.connector;
    }
}
