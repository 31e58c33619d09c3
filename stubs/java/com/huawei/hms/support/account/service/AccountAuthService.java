// Stand-in for the account kit's sign-in service (com.huawei.hms.support.account.service.AccountAuthService).
package com.huawei.hms.support.account.service;

import com.huawei.hms.support.account.request.AccountAuthParams;

/**
 * A sign-in service made for one set of parameters.
 */
public class AccountAuthService {
    /**
     * The library's service also offers sign-in and sign-out; this one offers neither.
     */
    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }
}
