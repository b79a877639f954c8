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
    void initSuc(String n);

    void initFailed(String n);

    void onLoginSuc(String n);

    void onLoginFailed(String n);

    /**
     * The boolean is passed through as the logout result.
     */
    void onLogout(boolean n);

    void onExit();

    void onPaySuc(String n);

    void onPayFail(String n);

    void onResult(int code, String message);

    void onPlayInquire(List<Bundle> products);
}
