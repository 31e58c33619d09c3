// Stand-in for the ID sign-in parameters builder (com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper).
package com.huawei.hms.support.hwid.request;

/**
 * Builds ID sign-in parameters from a base set.
 */
public class HuaweiIdAuthParamsHelper {
    private boolean authorizationCode;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.authorizationCode = params.isAuthorizationCode();
    }

    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        this.authorizationCode = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(authorizationCode);
    }
}
