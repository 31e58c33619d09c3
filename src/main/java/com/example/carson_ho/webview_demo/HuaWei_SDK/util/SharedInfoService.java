/*
 * Reads and writes one boolean consent flag in a private SharedPreferences file. Instances hold
 * nothing but the preferences handle, so any number of them see the same value.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the user's consent in the same place PrivacyDialog writes it (privacy_accepted in
 * app_prefs), so one agreement counts for both dialogs.
 */
public class SharedInfoService {

    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";

    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The platform caches the preferences, so each call only wraps them.
     */
    public static SharedInfoService getInstance(Context context) {
        // The application context is used, so the short-lived activity or dialog context that is
        // passed in is not held.
        return new SharedInfoService(context.getApplicationContext());
    }

    /**
     * 是否已同意隐私协议
     */
    public boolean getIsAgreeProtocol() {
        // False until setIsAgreeProtocol has stored a value.
        return preferences.getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    public void setIsAgreeProtocol(boolean isAgree) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getIsAgreeProtocol already sees the new value.
        preferences.edit().putBoolean(KEY_PRIVACY_ACCEPTED, isAgree).apply();
    }
}
