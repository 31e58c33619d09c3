// Stand-in for the secure-intent helper (com.huawei.secure.android.common.intent.SafeIntent):
// Intent extra getters that give the default instead of throwing.
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads the extras of an Intent that may be null or hold bad data through SafeBundle, so a missing
 * key, a wrong type or extras that fail to unpack give the default value.
 */
public class SafeIntent {
    private final SafeBundle extras;

    public SafeIntent(Intent intent) {
        this.extras = new SafeBundle(extrasOf(intent));
    }

    private static Bundle extrasOf(Intent intent) {
        try {
            return intent != null ? intent.getExtras() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getIntExtra(String name, int defaultValue) {
        return extras.getInt(name, defaultValue);
    }

    public Bundle getBundleExtra(String name) {
        Parcelable value = extras.getParcelable(name);
        return value instanceof Bundle ? (Bundle) value : null;
    }

    public <T extends Parcelable> T getParcelableExtra(String name) {
        return extras.getParcelable(name);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        return extras.getParcelableArrayList(name);
    }
}
