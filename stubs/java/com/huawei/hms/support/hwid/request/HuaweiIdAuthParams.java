// Stand-in for the ID sign-in parameters (com.huawei.hms.support.hwid.request.HuaweiIdAuthParams).
package com.huawei.hms.support.hwid.request;

/**
 * What an ID sign-in asks for; DEFAULT_AUTH_REQUEST_PARAM is the plain sign-in.
 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false);

    private final boolean authorizationCode;

    HuaweiIdAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public boolean isAuthorizationCode() {
        return authorizationCode;
    }
}
