// Stand-in for the ID sign-in service (com.huawei.hms.support.hwid.service.HuaweiIdAuthService).
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

/**
 * Gives the intent of the sign-in screen. That screen is not on this machine: whoever runs the app
 * answers it through the activity result, with AuthAccount.EXTRA_AUTHORIZATION_CODE set on a
 * sign-in and unset on a cancel.
 */
public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.support.hwid.SIGN_IN";

    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("requestAuthorizationCode", params.isAuthorizationCode());
    }
}
