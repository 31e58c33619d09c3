/*
 * Keeps a set of install state listeners and holds one broadcast receiver that is registered only
 * while it is needed: while at least one listener exists or forceRegister is set. registerListener
 * and setForceRegister try to register, and unregisterListener tries to release. All three run
 * under the instance lock, which notifyListeners also takes. Subclasses implement handleBroadcast
 * to turn broadcasts into states for notifyListeners.
 */
package com.huawei.hms.feature.install2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hms.feature.util.AppSourceUtil;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.InstallState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class InstallStateNotifier<StateT> {
    private static final String APP_MARKET_PERMISSION = "com.huawei.appmarket.permission.dynamic_install";
    private static final String HWOUC_PERMISSION = "com.huawei.hwouc.permission.DYNAMIC_FEATURE";
    static final String TAG = "LocalApk-" + InstallStateNotifier.class.getSimpleName();
    private Set<InstallStateListener> listeners = new HashSet<>();
    private Context context;
    private BroadcastReceiver receiver = null;
    private volatile boolean forceRegister = false;
    private List<String> moduleNames;

    protected InstallStateNotifier(Context context) {
        // The application context is kept when available, so the long-lived receiver registration
        // does not tie itself to a shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private final void registerReceiver() {
        // The receiver == null check makes repeat calls a no-op once a receiver is registered, so
        // adding more listeners registers nothing new.
        if ((forceRegister || !listeners.isEmpty()) && receiver == null) {
            receiver = new InstallStateReceiver(this);
            // register receiver with action
            IntentFilter intentFilter = InstallActionRegistry.createIntentFilter();
            String appFrom = AppSourceUtil.getSource(context);
            // The sender permission depends on the app source; any other source registers nothing
            // and leaves receiver null, so later calls try again.
            if (TextUtils.equals("hwmarket", appFrom)) {
                Logger.info(TAG, "registerReceiver....market");
                context.registerReceiver(receiver, intentFilter, APP_MARKET_PERMISSION, null);
            } else if (TextUtils.equals("hota", appFrom)) {
                Logger.info(TAG, "registerReceiver....hwouc");
                context.registerReceiver(receiver, intentFilter, HWOUC_PERMISSION, null);
            } else {
                Logger.warn(TAG, "Exception happen, Get an error APP_FROM  " + appFrom);
                receiver = null;
            }
        }
    }

    private final void unregisterReceiver() {
        // setForceRegister(false) does not release the receiver by itself; it stays until an
        // unregisterListener call leaves the set empty.
        if (!forceRegister && listeners.isEmpty() && receiver != null) {
            Logger.info(TAG, "unRegisterReceiver....");
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final synchronized void registerListener(InstallStateListener listener) {
        Logger.info(TAG, "registerInstallListener");
        // The set ignores duplicates, so a listener added twice is removed by a single
        // unregisterListener.
        listeners.add(listener);
        registerReceiver();
    }

    protected abstract void handleBroadcast(Context context, Intent intent);

    public final void notifyListeners(InstallState state) {
        synchronized (this) {
            // Listeners run on the caller's thread while the lock is held; adding or removing a
            // listener from inside onStateUpdate changes the set mid-iteration, which the HashSet
            // iterator reports with ConcurrentModificationException.
            for (InstallStateListener listener : listeners) {
                listener.onStateUpdate(state);
            }
        }
    }

    public void setModuleNames(List<String> names) {
        moduleNames = names;
    }

    public final synchronized void setForceRegister(boolean register) {
        Logger.info(TAG, "forceRegister");
        forceRegister = register;
        registerReceiver();
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public final synchronized void unregisterListener(InstallStateListener listener) {
        Logger.info(TAG, "unregisterInstallListener");
        listeners.remove(listener);
        unregisterReceiver();
    }
}
