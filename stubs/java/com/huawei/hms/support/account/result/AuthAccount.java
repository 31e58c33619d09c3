// Stand-in for the account kit's signed-in account (com.huawei.hms.support.account.result.AuthAccount).
package com.huawei.hms.support.account.result;

/**
 * The signed-in account. The sign-in screen's result intent carries its authorization code under
 * EXTRA_AUTHORIZATION_CODE.
 */
public class AuthAccount {
    public static final String EXTRA_AUTHORIZATION_CODE = "authorizationCode";

    private final String authorizationCode;

    public AuthAccount(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
