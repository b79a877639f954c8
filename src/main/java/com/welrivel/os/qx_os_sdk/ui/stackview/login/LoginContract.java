/*
 * Pairs a login view with its presenter: the presenter takes a name and password and calls the
 * view back with success, or with text for a retry.
 */
package com.welrivel.os.qx_os_sdk.ui.stackview.login;

import android.content.Context;

public interface LoginContract {

    interface LoginView {
        void loginSuccess();

        void retryLogin(String text);

        void switchAccount();

        Context getContext();

        void registerSuccess();

        void retryRegister(String text);
    }

    interface LoginPresenter {
        void autoLogin(String userName, String password);

        void autoRegister(String userName, String password);
    }
}
