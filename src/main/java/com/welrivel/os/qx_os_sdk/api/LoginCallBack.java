/*
 * Receives a login flow's outcome: a uid or a failure message.
 */
package com.welrivel.os.qx_os_sdk.api;

public interface LoginCallBack {
    /**
     * @param uid 登录账号的用户id
     */
    void onSuccess(String uid);

    void onFailed(String msg);
}
