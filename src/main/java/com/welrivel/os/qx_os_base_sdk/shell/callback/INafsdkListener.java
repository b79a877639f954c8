package com.welrivel.os.qx_os_base_sdk.shell.callback;

import android.os.Bundle;

import java.util.List;

/**
 * 接口回调
 */

public interface INafsdkListener {
    /**
     * Callbacks the SDK uses to report results to the game. The String arguments carry result
     * data.
     */
    void initSuc(String result);

    void initFailed(String result);

    void onLoginSuc(String result);

    void onLoginFailed(String result);

    /**
     * The thirdLogout flag given to the logout call is passed through.
     */
    void onLogout(boolean thirdLogout);

    void onExit();

    void onPaySuc(String result);

    void onPayFail(String result);

    void onResult(int code, String message);

    void onPlayInquire(List<Bundle> products);
}
