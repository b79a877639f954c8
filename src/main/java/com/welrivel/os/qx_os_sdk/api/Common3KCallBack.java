/*
 * Global listener told of each login result and of logout.
 */
package com.welrivel.os.qx_os_sdk.api;

/**
 * 第三方SDK全局监听：登录与登出的结果
 */
public interface Common3KCallBack {
    void onLoginSuccess(String uid);

    void onLoginFailed(String msg);

    void onLogout();
}
