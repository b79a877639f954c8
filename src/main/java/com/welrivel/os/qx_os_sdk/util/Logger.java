/*
 * Sends debug lines under one fixed tag while a static flag, on by default, allows it;
 * setDebuggable switches the flag for the whole process.
 */
package com.welrivel.os.qx_os_sdk.util;

import android.util.Log;

/**
 * 渠道SDK的调试日志，setDebuggable(false) 后不再输出
 */
public class Logger {
    private static final String TAG = "qx_os_sdk";
    private static boolean debuggable = true;

    public static void setDebuggable(boolean debuggable) {
        Logger.debuggable = debuggable;
    }

    public static void d(String msg) {
        if (debuggable) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
