// Stand-in for the secure-bundle helper (com.huawei.secure.android.common.intent.SafeBundle):
// Bundle getters that give the default instead of throwing.
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads a Bundle that may be null or hold bad data: a missing key, a wrong type or a parcel that
 * fails to unpack gives the default value.
 */
public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        Object value = get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getStringArrayList(String key) {
        Object value = get(key);
        if (!(value instanceof ArrayList)) {
            return null;
        }
        for (Object item : (ArrayList<Object>) value) {
            if (item != null && !(item instanceof String)) {
                return null;
            }
        }
        return (ArrayList<String>) value;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getParcelable(String key) {
        Object value = get(key);
        return value instanceof Parcelable ? (T) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        Object value = get(key);
        if (!(value instanceof ArrayList)) {
            return null;
        }
        for (Object item : (ArrayList<Object>) value) {
            if (item != null && !(item instanceof Parcelable)) {
                return null;
            }
        }
        return (ArrayList<T>) value;
    }

    private Object get(String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
