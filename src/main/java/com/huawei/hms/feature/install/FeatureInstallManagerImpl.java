/*
 * Implements installation locally by answering already-satisfied requests at once and forwarding
 * everything else to a FeatureClient. Installed modules and languages come from
 * InstalledModulesStore. Modules marked for deferred uninstall are kept in DeferredUninstallStore
 * so installFeature can treat them as not installed. Listener registration goes to the object
 * returned by LocalApkInstallReceiver.getInstance. Notifications for the already-installed
 * shortcut are posted to the main thread through InstallStateNotifier.
 */
package com.huawei.hms.feature.install;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.feature.util.InstallRequestUtils;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.install.splits.InstalledModulesStore;
import com.huawei.hms.feature.install2.LocalApkInstallReceiver;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.FeatureInstallException;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.remote2.FeatureClient;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FeatureInstallManagerImpl implements FeatureInstallManager {

    private static final String TAG = FeatureInstallManagerImpl.class.getSimpleName();


    /** 本地通知注册表 */
    com.huawei.hms.feature.install2.InstallStateNotifier listenerRegistry;

    /** 本地安装数据维护 */
    private final InstalledModulesStore moduleStore;

    /** 推迟卸载对象 */
    private final DeferredUninstallStore deferredStore;

    /** 主线程Handler */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 动态请求中心 */
    private FeatureClient taskClient;


    public FeatureInstallManagerImpl(Context context) {
        // Both public constructors end in the private one with the context's own package name;
        // this one also creates its own FeatureClient.
        this(new FeatureClient(context), context, context.getPackageName());
    }

    public FeatureInstallManagerImpl(FeatureClient client, Context context) {
        this(client, context, context.getPackageName());
    }

    private FeatureInstallManagerImpl(FeatureClient client, Context context, String packageName) {
        this.taskClient = client;
        // The registry field is package-visible so InstallStateNotifier can reach it when it runs
        // on the main thread.
        this.listenerRegistry = LocalApkInstallReceiver.getInstance(context);
        this.moduleStore = new InstalledModulesStore(context, packageName);
        this.deferredStore = new DeferredUninstallStore(context);
    }


    /**
     * 语言Locale转Language Tag
     */
    private static List<String> toLanguageTags(List<Locale> locales) {

        // Locale.toLanguageTag exists only from API 21, so below that every locale is dropped and
        // the list is empty; otherwise Locale("en", "US") becomes "en-US".
        ArrayList<String> languageTags = new ArrayList<>(locales.size());
        for (Locale locale : locales) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                languageTags.add(locale.toLanguageTag());
            }
        }

        return languageTags;
    }


    /**
     * 语言方面是否已经安装
     */
    private boolean languagesInstalled(FeatureInstallRequest request) {
        List<Locale> languages = request.getLanguages();
        Set<String> installedLangs = this.moduleStore.getInstalledLanguages();
        boolean installed = false;
        // With no recorded installed languages, the language part counts as satisfied. Otherwise
        // only the bare language code of each requested locale is compared, so a request for en-US
        // is met when "en" is installed.
        if (installedLangs == null || installedLangs.size() == 0) {
            installed = true;
        } else {
            HashSet<String> requestedLanguages = new HashSet<String>();
            Iterator<Locale> languageIterator = languages.iterator();
            while (languageIterator != null && languageIterator.hasNext()) {
                requestedLanguages.add(languageIterator.next().getLanguage());
            }
            installed = installedLangs.containsAll(requestedLanguages);
        }
        return installed;
    }


    /**
     * 模块是否已经全部安装
     */
    private boolean modulesInstalled(FeatureInstallRequest request) {
        // Example: with installed {a, b} and deferred {b} on API 21+, a request for [a] counts as
        // installed, while a request for [b] does not and is sent to the client again.
        boolean installed = getAllInstalledModules().containsAll(request.getModuleNames());
        // 推迟卸载模块列表当前查询语境下应为[未安装状态]
        // 当前系统版本低于21，或 模块名集合request.getModuleNames()
        // 与 推迟卸载模块名集合 无交集
        boolean noneDeferred = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || Collections.disjoint(request.getModuleNames(), deferredStore.getDeferredModules());
        return installed && noneDeferred;
    }


    /**
     * 请求语言和模块全部安装，则发送通知
     */
    private void postInstalledState(FeatureInstallRequest request) {
        // The state is built from the requested module names and language tags and posted through
        // the handler, so listeners are called on the main thread rather than on the caller's
        // thread.
        InstallState state = InstallState.makeSessionState(
                InstallRequestUtils.createSessionData(request.getModuleNames(),
                        toLanguageTags(request.getLanguages())));
        // 注册了事件监听的，收到通知
        mainHandler.post(new InstallStateNotifier(this, state));
    }


    @Override
    public FeatureTask<Void> abortInstallFeature(int sessionId) {
        // Cancellation, deferred install, the installed-states list and single state queries go
        // straight to FeatureClient without local checks.
        return this.taskClient.cancelInstall(sessionId);
    }

    @Override
    public FeatureTask<Void> delayedInstallFeature(List<String> modules) {
        return this.taskClient.deferredInstall(modules);
    }

    @Override
    public FeatureTask<Void> delayedUninstallFeature(List<String> modules) {
        // Names are recorded before the client request, so an installFeature call made right after
        // already treats these modules as not installed.
        this.deferredStore.recordModules(modules);
        return  this.taskClient.deferredUninstall(modules);
    }

    @Override
    public FeatureTask<List<InstallState>> getAllInstallStates() {
        return this.taskClient.getInstalledStates();
    }

    @Override
    public Set<String> getAllInstalledModules() {
        // Reads the local store rather than the client, which is why this returns a plain set
        // synchronously.
        return this.moduleStore.getInstalledModules();
    }

    @Override
    public FeatureTask<InstallState> getInstallState(int sessionId) {
        return this.taskClient.getInstallState(sessionId);
    }

    @Override
    public FeatureTask<Integer> installFeature(FeatureInstallRequest request) {
        // A request with languages needs API 21 or higher. Otherwise the task fails at once with
        // FeatureInstallException code -5 and nothing is sent to the client.
        if (request.getLanguages().isEmpty() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean langInstalled = languagesInstalled(request);
            boolean modInstalled = modulesInstalled(request);
            // 语言和模块都已安装时，直接返回0
            if (langInstalled && modInstalled) {
                postInstalledState(request);
                Logger.info(TAG, "The modules have been installed.");
                // The result 0 is produced without calling the client, after the installed state
                // has been posted to listeners.
                return Tasks.forResult(0);
            }

            Logger.info(TAG, "Ready to installFeature from the market.");
            // 记录待安装的模块名
            this.listenerRegistry.setModuleNames(request.getModuleNames());
            // 语言Locale转Tag
            return this.taskClient.install(request.getModuleNames(), toLanguageTags(request.getLanguages()));
        }
        return Tasks.forException(new FeatureInstallException(-5));
    }

    @Override
    public void registerInstallListener(InstallStateListener installStateListener) {
        this.listenerRegistry.registerListener(installStateListener);
    }



    @Override
    public boolean triggerUserConfirm(InstallState installState, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Only a state with status 8 or 10 that carries a resolution intent starts the intent
        // sender, and the result comes back to the activity under requestCode. Any other state
        // returns false without touching the activity, and a SendIntentException propagates to the
        // caller.
        if ((installState.status() == 8 || installState.status() == 10) && installState.resolutionIntent() != null) {
            activity.startIntentSenderForResult(installState.resolutionIntent().getIntentSender(), requestCode, null,
                    0, 0, 0);
            return true;
        }
        return false;
    }

    @Override
    public void unregisterInstallListener(InstallStateListener installStateListener) {
        this.listenerRegistry.unregisterListener(installStateListener);
    }


}
