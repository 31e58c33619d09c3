/*
 * Reads facts about the running app from the package manager: a string meta-data entry from the
 * manifest, and the system flags of the app's ApplicationInfo. Both methods are stateless and need
 * only a Context.
 */
package com.huawei.hms.feature.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads where the app comes from ("hwmarket" or "hota") out of its manifest meta-data.
 */
public class AppSourceUtil {

    private static final String TAG = "AppSourceUtil";

    private static final String META_APP_SOURCE = "com.huawei.hms.feature.app_source";

    /**
     * The meta-data value, or an empty string when the entry is missing or unreadable.
     */
    public static String getSource(Context context) {
        try {
            // GET_META_DATA is needed here, because without it the returned metaData bundle is not
            // filled in.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Checking the value first keeps a missing key from returning null, so this method
            // always returns a string.
            if (metaData != null && metaData.getString(META_APP_SOURCE) != null) {
                return metaData.getString(META_APP_SOURCE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(TAG, "read app source failed", e);
        }
        return "";
    }

    /**
     * True for an app on the system image; an updated system app counts only when includeUpdated
     * is set.
     */
    public static boolean isSystemApp(Context context, boolean includeUpdated) {
        int flags = context.getApplicationInfo().flags;
        if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return false;
        }
        // E.g. a system app that was updated (both flags set) returns includeUpdated, while a
        // system app that was not updated returns true.
        return includeUpdated || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
    }
}
