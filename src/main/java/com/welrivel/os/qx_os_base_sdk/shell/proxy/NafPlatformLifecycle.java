/*
 * Keeps one process-wide list of channel lifecycle callbacks and fans each Activity event out to
 * them. getInstance creates the single instance lazily under the class lock, so every caller
 * shares the same ActivityCallBacks object and the same list. Callers register with
 * addActivityCallBack and can then hand ActivityCallBacks itself to anything that expects a single
 * IActivityCallback; each forwarded call reaches every registered callback in turn.
 */
package com.welrivel.os.qx_os_base_sdk.shell.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.welrivel.os.qx_os_base_sdk.shell.callback.IActivityCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 保存渠道注册的 Activity 生命周期回调，NafCommonSdkImpl 把每个生命周期调用分发给它们
 */
public class NafPlatformLifecycle {
    /**
     * Created on the first getInstance call and not reassigned after that.
     */
    private static NafPlatformLifecycle instance;
    /**
     * Final and created together with the instance, so getActivityCallBacks always returns the
     * same object.
     */
    private final ActivityCallBacks activityCallBacks = new ActivityCallBacks();

    public static synchronized NafPlatformLifecycle getInstance() {
        if (instance == null) {
            instance = new NafPlatformLifecycle();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private NafPlatformLifecycle() {
    }

    public ActivityCallBacks getActivityCallBacks() {
        return activityCallBacks;
    }

    /**
     * 已注册回调的列表，自身也是一个回调：每个调用依注册顺序转给列表中的每一个
     */
    public static class ActivityCallBacks implements IActivityCallback {
        /**
         * Copy-on-write list: a dispatch loop walks a snapshot. A callback added during a dispatch
         * is not seen by that loop, and no ConcurrentModificationException can arise.
         */
        private final List<IActivityCallback> callBacks = new CopyOnWriteArrayList<>();

        public void addActivityCallBack(IActivityCallback callBack) {
            // Entries are compared with equals, so a callback added twice still fires only once
            // per event.
            if (!callBacks.contains(callBack)) {
                callBacks.add(callBack);
            }
        }

        @Override
        public void onRestart(Activity activity) {
            // An exception thrown by one callback ends the loop, so callbacks registered after it
            // miss that event; the same holds for each dispatch below.
            for (IActivityCallback callBack : callBacks) callBack.onRestart(activity);
        }

        @Override
        public void onStart(Activity activity) {
            for (IActivityCallback callBack : callBacks) callBack.onStart(activity);
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            for (IActivityCallback callBack : callBacks) callBack.onNewIntent(activity, intent);
        }

        @Override
        public void onStop(Activity activity) {
            for (IActivityCallback callBack : callBacks) callBack.onStop(activity);
        }

        @Override
        public void onDestroy(Activity activity) {
            for (IActivityCallback callBack : callBacks) callBack.onDestroy(activity);
        }

        @Override
        public void onPause(Activity activity) {
            for (IActivityCallback callBack : callBacks) callBack.onPause(activity);
        }

        @Override
        public void onResume(Activity activity) {
            for (IActivityCallback callBack : callBacks) callBack.onResume(activity);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            for (IActivityCallback callBack : callBacks) callBack.onActivityResult(activity, requestCode, resultCode, data);
        }

        @Override
        public void onBackPressed(Activity activity) {
            for (IActivityCallback callBack : callBacks) callBack.onBackPressed(activity);
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            for (IActivityCallback callBack : callBacks) callBack.onConfigurationChanged(activity, newConfig);
        }

        @Override
        public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
            for (IActivityCallback callBack : callBacks) callBack.onWindowFocusChanged(activity, hasFocus);
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            for (IActivityCallback callBack : callBacks) callBack.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
