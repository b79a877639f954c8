/* Stand-in for Huawei HMS Account: AccountAuthParams (the stand-in reads no options). */
package com.huawei.hms.support.account.request;

public final class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();

    AccountAuthParams() {}
}
