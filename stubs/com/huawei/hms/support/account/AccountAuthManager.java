/*
 * Stand-in for Huawei HMS Account: AccountAuthManager. Silent sign-in succeeds only after the
 * stand-in sign-in screen (StandInSignInActivity) has signed an account in, in this process;
 * otherwise it fails with ApiException status 2002 "sign in required".
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public final class AccountAuthManager {
    private static final int SIGN_IN_REQUIRED = 2002;

    private AccountAuthManager() {}

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public Task<AuthAccount> silentSignIn() {
                return Task.call(() -> {
                    AuthAccount account = StandInSignInActivity.signedIn;
                    if (account == null) {
                        throw new ApiException(new Status(SIGN_IN_REQUIRED, "sign in required"));
                    }
                    return account;
                });
            }

            @Override
            public Intent getSignInIntent() {
                if (activity == null) {
                    throw new IllegalStateException(
                            "AccountAuthManager.getService was given no Activity to start sign-in from");
                }
                return new Intent(activity, StandInSignInActivity.class);
            }
        };
    }
}
