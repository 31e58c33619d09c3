// Stand-in for the app market's dynamic-install service (component
// com.huawei.appmarket/com.huawei.appgallery.dynamiccore.service.DynamicCoreService), which only the
// market app provides. Register it with Robolectric's bindService shadow under that component.
package com.huawei.appgallery.dynamiccore.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCore;
import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.install2.InstallActionRegistry;
import com.huawei.hms.feature.util.InstallStatusMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Installs the modules it offers: each install gets a new session that, on the main thread, is
 * downloaded and installed and reported to the app by the market's broadcasts, unless it was
 * canceled first. Sessions and deferred requests are kept in memory.
 */
public class DynamicCoreService extends IDynamicCore.Stub {
    private static final String PERMISSION = "com.huawei.appmarket.permission.dynamic_install";

    /**
     * Every module counts as exactly 1 MiB, so fileSize is that times the module count (two
     * modules give 2097152). The market instead reports the real size of the module packages it
     * downloads.
     */
    private static final long MODULE_SIZE = 1024L * 1024L;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Set<String> offeredModules;

    private final Set<String> installedModules = new HashSet<>();

    private final Map<Integer, Bundle> sessions = new LinkedHashMap<>();

    private final List<String> deferredInstalls = new ArrayList<>();

    private final List<String> deferredUninstalls = new ArrayList<>();

    private int lastSessionId = 0;

    public DynamicCoreService(Context context, String... offeredModules) {
        this.context = context.getApplicationContext();
        this.offeredModules = new HashSet<>(Arrays.asList(offeredModules));
    }

    public synchronized List<String> getDeferredInstalls() {
        return new ArrayList<>(deferredInstalls);
    }

    public synchronized List<String> getDeferredUninstalls() {
        return new ArrayList<>(deferredUninstalls);
    }

    private static ArrayList<String> values(List<Bundle> bundles) {
        ArrayList<String> values = new ArrayList<>();
        for (Bundle bundle : bundles) {
            values.add(bundle.getString("String.value"));
        }
        return values;
    }

    private static Bundle refusal(int result, String desc) {
        Bundle bundle = new Bundle();
        bundle.putInt("int.result", result);
        bundle.putString("String.resultDesc", desc);
        return bundle;
    }

    @Override
    public synchronized void startInstall(String packageName, List<Bundle> features, List<Bundle> languages,
            Bundle version, IDynamicCoreCallback callback) throws RemoteException {
        ArrayList<String> modules = values(features);
        if (!offeredModules.containsAll(modules)) {
            callback.onInstallFeature(-1,
                refusal(InstallStatusMapper.MARKET_RESULT_MODULE_UNAVAILABLE, "module not offered: " + modules));
            return;
        }
        if (installedModules.containsAll(modules)) {
            callback.onInstallFeature(-1,
                refusal(InstallStatusMapper.MARKET_RESULT_ALREADY_INSTALLED, "already installed: " + modules));
            return;
        }
        final int sessionId = ++lastSessionId;
        final Bundle state = new Bundle();
        state.putInt("int.sessionId", sessionId);
        state.putInt("int.stage", InstallStatusMapper.STAGE_DOWNLOAD);
        state.putInt("int.status", InstallStatusMapper.MARKET_WAITING);
        state.putLong("long.fileSize", MODULE_SIZE * modules.size());
        state.putLong("long.receivedSize", 0L);
        state.putStringArrayList("ArrayList<String>.features", modules);
        state.putStringArrayList("ArrayList<String>.languages", values(languages));
        sessions.put(sessionId, state);
        callback.onInstallFeature(sessionId, new Bundle());
        final String appPackage = packageName;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runSession(appPackage, state);
            }
        });
    }

    /**
     * Half the download, all of it, then the install, each step sent as its broadcast.
     */
    private synchronized void runSession(String packageName, Bundle state) {
        if (state.getInt("int.status") == InstallStatusMapper.MARKET_CANCELED) {
            return;
        }
        long size = state.getLong("long.fileSize");
        update(state, InstallStatusMapper.STAGE_DOWNLOAD, InstallStatusMapper.MARKET_RUNNING, size / 2);
        send(InstallActionRegistry.ACTION_APPGALLERY_DOWNLOAD_PROGRESS, packageName, state);
        update(state, InstallStatusMapper.STAGE_DOWNLOAD, InstallStatusMapper.MARKET_SUCCESS, size);
        send(InstallActionRegistry.ACTION_APPGALLERY_DOWNLOAD_COMPLETED, packageName, state);
        update(state, InstallStatusMapper.STAGE_INSTALL, InstallStatusMapper.MARKET_SUCCESS, size);
        installedModules.addAll(state.getStringArrayList("ArrayList<String>.features"));
        send(InstallActionRegistry.ACTION_APPGALLERY_INSTALL_COMPLETED, packageName, state);
    }

    private static void update(Bundle state, int stage, int status, long receivedSize) {
        state.putInt("int.stage", stage);
        state.putInt("int.status", status);
        state.putLong("long.receivedSize", receivedSize);
    }

    private void send(String action, String packageName, Bundle state) {
        Intent intent = new Intent(action).setPackage(packageName);
        intent.putExtra("int.sessionId", state.getInt("int.sessionId"));
        intent.putExtra("int.result", 0);
        intent.putExtra("Bundle.state", new Bundle(state));
        context.sendBroadcast(intent, PERMISSION);
    }

    @Override
    public synchronized void cancelInstall(String packageName, int sessionId, Bundle version,
            IDynamicCoreCallback callback) throws RemoteException {
        Bundle state = sessions.get(sessionId);
        if (state != null) {
            state.putInt("int.status", InstallStatusMapper.MARKET_CANCELED);
        }
        callback.onAbortInstallFeature(sessionId, new Bundle());
    }

    @Override
    public synchronized void getSessionState(String packageName, int sessionId, Bundle version,
            IDynamicCoreCallback callback) throws RemoteException {
        Bundle reply = new Bundle();
        if (sessions.containsKey(sessionId)) {
            reply.putParcelable("Bundle.state", new Bundle(sessions.get(sessionId)));
        }
        callback.onGetInstallState(sessionId, reply);
    }

    @Override
    public synchronized void getSessionStates(String packageName, Bundle version, IDynamicCoreCallback callback)
            throws RemoteException {
        ArrayList<Bundle> states = new ArrayList<>();
        for (Bundle state : sessions.values()) {
            states.add(new Bundle(state));
        }
        Bundle reply = new Bundle();
        reply.putParcelableArrayList("ArrayList<Bundle>.states", states);
        callback.onGetAllInstallStates(reply);
    }

    @Override
    public synchronized void deferredInstall(String packageName, List<Bundle> features, Bundle version,
            IDynamicCoreCallback callback) throws RemoteException {
        // Deferred requests are only recorded, for tests to read through the getters; nothing is
        // ever installed or removed afterwards, whereas the market carries such requests out
        // later.
        deferredInstalls.addAll(values(features));
        callback.onDelayedInstallFeature(new Bundle());
    }

    @Override
    public synchronized void deferredUninstall(String packageName, List<Bundle> features, Bundle version,
            IDynamicCoreCallback callback) throws RemoteException {
        deferredUninstalls.addAll(values(features));
        callback.onDelayedUninstallFeature(new Bundle());
    }
}
