/*
 * Keeps a persistent set of module names in app-private SharedPreferences under one string-set
 * key. Each read returns a fresh mutable copy. Both writers do a locked read-modify-write and
 * write back only when the set actually changed.
 */
package com.huawei.hms.feature.install;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.feature.util.Logger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 记录推迟卸载的模块名
 */
public class DeferredUninstallStore {

    private final Context context;

    private static final String TAG = DeferredUninstallStore.class.getSimpleName();

    private static String KEY_DEFERRED_MODULES = "key_deferred_uninstall_modules";

    private static String PREFS_NAME = "hms_df_uninstall_feature";

    public DeferredUninstallStore(Context context) {
        this.context = context;
    }


    private final SharedPreferences getPrefs() {
        return this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Synchronized so a read cannot interleave with the locked updates below, which re-enter this
     * lock when they call it. Any exception while reading yields an empty set instead of
     * propagating.
     */
    public final synchronized Set<String> getDeferredModules() {
        try {
            // 复制一份，SharedPreferences 返回的集合不可修改
            return new HashSet<String>(getPrefs().getStringSet(KEY_DEFERRED_MODULES, new HashSet<String>()));
        } catch (Exception e) {
            return new HashSet<String>();
        }
    }

    public final void removeModules(Collection<String> modules) {
        synchronized (this) {
            boolean rmModule = false;
            // Works on a copy, so stored data only changes at apply() below. For example, stored
            // {a, b} with input [b, c] writes {a}, while input [c] alone changes nothing and skips
            // the write.
            Set<String> deferredModules = getDeferredModules();
            for (String module : modules) {
                if (deferredModules.remove(module)) {
                    rmModule = true;
                }
            }
            if (rmModule) {
                try {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background; an exception here is only logged.
                    getPrefs().edit().putStringSet(KEY_DEFERRED_MODULES, deferredModules).apply();
                } catch (Exception e) {
                    Logger.warn(TAG, "deleteModules", e);
                }
            }
        }
    }


    public final void recordModules(Collection<String> modules) {
        synchronized (this) {
            boolean changed = false;
            Set<String> deferredModules = getDeferredModules();
            for (String module : modules) {
                // add returns false for a name already present, so recording only duplicates
                // leaves changed false and skips the write.
                if (deferredModules.add(module)) {
                    changed = true;
                }
            }
            if (changed) {
                try {
                    getPrefs().edit().putStringSet(KEY_DEFERRED_MODULES, deferredModules).apply();
                } catch (Exception e) {
                    Logger.warn(TAG, "recordModules", e);
                }
            }
        }
    }
}
