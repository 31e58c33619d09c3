// Stand-in for the account kit's entry point (com.huawei.hms.support.account.AccountAuthManager).
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * Makes sign-in services and reads the sign-in screen's result.
 */
public class AccountAuthManager {
    /** Status of a sign-in the user backed out of. */
    public static final int SIGN_IN_CANCELLED = 2012;

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    /**
     * Succeeds with the account when the result carries an authorization code; fails with
     * SIGN_IN_CANCELLED when it carries none.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String code = data != null ? data.getStringExtra(AuthAccount.EXTRA_AUTHORIZATION_CODE) : null;
        if (TextUtils.isEmpty(code)) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        return Task.forResult(new AuthAccount(code));
    }
}
