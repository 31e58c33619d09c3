// Stand-in for the game services' entry point (com.huawei.hms.jos.JosApps).
package com.huawei.hms.jos;

import android.app.Activity;

/**
 * Hands out the game services' app and update clients.
 */
public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
