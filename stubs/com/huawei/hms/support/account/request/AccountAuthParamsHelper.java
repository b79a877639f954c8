/* Stand-in for Huawei HMS Account: AccountAuthParamsHelper, builds AccountAuthParams. */
package com.huawei.hms.support.account.request;

public final class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams base) {
        // AccountAuthParams carries no options in the stand-in, so there is nothing to copy.
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
