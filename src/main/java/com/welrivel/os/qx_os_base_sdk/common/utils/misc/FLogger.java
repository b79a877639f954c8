/*
 * Wraps android.util.Log: i(msg) uses a fixed tag, the other methods take a tag, and Ex logs the
 * throwable's message together with its stack trace at error level.
 */
package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import android.util.Log;

/**
 * 日志工具，null 的内容按 "null" 输出
 */
public class FLogger {
    private static final String TAG = "naf_sdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void Ex(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
