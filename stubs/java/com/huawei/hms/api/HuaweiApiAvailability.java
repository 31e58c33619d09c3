// Stand-in for the mobile services availability check (com.huawei.hms.api.HuaweiApiAvailability); the
// stand-in services are always there.
package com.huawei.hms.api;

import android.content.Context;

/**
 * Tells whether the mobile services can serve the app; the stand-in services always can.
 */
public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        // The library returns other codes when the services are missing or out of date; this stub
        // answers SUCCESS on every device.
        return ConnectionResult.SUCCESS;
    }
}
