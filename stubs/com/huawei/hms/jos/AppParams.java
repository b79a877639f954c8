/* Stand-in for Huawei HMS JOS: AppParams, the arguments of JosAppsClient.init. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public final class AppParams {
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
        // The stand-in runs no anti-addiction check, so neither argument is kept.
    }
}
