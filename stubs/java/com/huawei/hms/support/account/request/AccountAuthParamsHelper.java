// Stand-in for the account kit's sign-in parameters builder (com.huawei.hms.support.account.request.AccountAuthParamsHelper).
package com.huawei.hms.support.account.request;

/**
 * Builds sign-in parameters from a base set.
 */
public class AccountAuthParamsHelper {
    private boolean authorizationCode;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.authorizationCode = params.isAuthorizationCode();
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        this.authorizationCode = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(authorizationCode);
    }
}
