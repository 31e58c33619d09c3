// Stand-in for the ID sign-in entry point (com.huawei.hms.support.hwid.HuaweiIdAuthManager).
package com.huawei.hms.support.hwid;

import android.content.Context;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Makes ID sign-in services.
 */
public class HuaweiIdAuthManager {
    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(params);
    }
}
