/*
 * Login and register share one request, a form post of name, password, game id and package id,
 * whose answer is parsed into a WelrivelService.Session. On success, keep writes the typed name
 * and password into that session and hands it to WelrivelService.login before the view is told.
 * Register also reports a registration event that carries the server's user id. Failures go to the
 * view's retry methods with the server message.
 */
package com.welrivel.os.qx_os_sdk.ui.stackview.login.presenter;

import android.app.Activity;

import com.welrivel.os.qx_os_base_sdk.common.abs.CommonParams;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiCallBack;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiClient;
import com.welrivel.os.qx_os_base_sdk.common.components.KSMode;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;
import com.welrivel.os.qx_os_sdk.WelrivelService;
import com.welrivel.os.qx_os_sdk.ui.stackview.login.LoginContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 向账号服务器登录与注册，结果交给 LoginView；成功的账号成为当前登录账号并保存
 */
public class LoginPresenterImpl implements LoginContract.LoginPresenter {
    /**
     * The host is chosen from KSMode.ON_LINE when the presenter is created.
     */
    private final String BASIC_URL_TITLE = KSMode.ON_LINE ? "https://sdk-api.example/" :
            "https://sdk-api-test.example/";
    private final String LOGIN = BASIC_URL_TITLE + "?ct=user&ac=login";
    private final String REGISTER = BASIC_URL_TITLE + "?ct=user&ac=register";

    private final LoginContract.LoginView view;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
    }

    @Override
    public void autoLogin(final String userName, final String password) {
        request(LOGIN, userName, password, new ApiCallBack<WelrivelService.Session>() {
            @Override
            public void onSuccess(String msg, WelrivelService.Session session) {
                // Saves first and notifies second, so the view already finds the account logged
                // in.
                keep(session, userName, password);
                view.loginSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.retryLogin(msg);
            }
        });
    }

    @Override
    public void autoRegister(final String userName, final String password) {
        request(REGISTER, userName, password, new ApiCallBack<WelrivelService.Session>() {
            @Override
            public void onSuccess(String msg, WelrivelService.Session session) {
                keep(session, userName, password);
                // The event carries the server-given user id, parsed from the user_id field of the
                // answer.
                Map<String, Object> event = new HashMap<>();
                event.put("user_id", session.oldId);
                // Casts the view's context to Activity, so a view backed by any other context
                // throws ClassCastException here.
                SdkCenterManger.getInstance().reportEvent((Activity) view.getContext(), SdkCenterManger.EVENT_TYPE.TYPE_REGIST, event);
                view.registerSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.retryRegister(msg);
            }
        });
    }

    /**
     * Both actions post the same four fields; only the url differs.
     */
    private void request(String url, String userName, String password, ApiCallBack<WelrivelService.Session> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("game_id", CommonParams.getInstance().getNafGameId());
        params.put("package_id", CommonParams.getInstance().getNafPackageId());
        // The answer's fields map into Session by their serialized names, so user_id fills oldId
        // and real_name_status fills realNameStatus.
        ApiClient.postNafCommonApi(url, params, WelrivelService.Session.class, callBack);
    }

    private void keep(WelrivelService.Session session, String userName, String password) {
        session.userName = userName;
        session.password = password;
        // Sets mSession and isLogin, then stores all five fields in the account prefs for later
        // auto loading.
        WelrivelService.login(view.getContext(), session);
    }
}
