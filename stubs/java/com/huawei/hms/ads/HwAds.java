// Stand-in for the ads SDK entry point (com.huawei.hms.ads.HwAds).
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Ads SDK initialisation; the stand-in ads need no set-up, so init only records the call.
 */
public class HwAds {
    private static final String TAG = "HwAds";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }
}
