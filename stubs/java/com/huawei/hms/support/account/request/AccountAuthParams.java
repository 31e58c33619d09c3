// Stand-in for the account kit's sign-in parameters (com.huawei.hms.support.account.request.AccountAuthParams).
package com.huawei.hms.support.account.request;

/**
 * What a sign-in asks for; DEFAULT_AUTH_REQUEST_PARAM_GAME is the game sign-in.
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams(false);

    /**
     * Only the authorization code flag is kept; the library's parameters also carry scopes and
     * other options.
     */
    private final boolean authorizationCode;

    AccountAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public boolean isAuthorizationCode() {
        return authorizationCode;
    }
}
