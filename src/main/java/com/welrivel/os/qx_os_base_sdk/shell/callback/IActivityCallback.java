/*
 * Mirrors Activity's lifecycle and event hooks, with the Activity added as the first parameter of
 * each, so one implementation can serve several activities.
 */
package com.welrivel.os.qx_os_base_sdk.shell.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期回调，通过 NafPlatformLifecycle 注册后收到游戏 Activity 的每个生命周期调用
 */
public interface IActivityCallback {
    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    /**
     * requestCode and resultCode come as the Activity received them, and data may be null.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    /**
     * grantResults lines up with permissions index by index.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
