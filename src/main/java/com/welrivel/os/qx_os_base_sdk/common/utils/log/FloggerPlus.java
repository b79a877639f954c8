package com.welrivel.os.qx_os_base_sdk.common.utils.log;

import android.util.Log;

import java.util.Locale;

/**
 * 带格式化参数的日志，格式同 String.format
 */
public class FloggerPlus {
    private static final String TAG = "naf_sdk";

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    // Without arguments the text is logged as it is, so a '%' in a plain message is kept.
    private static String format(String format, Object... args) {
        return args.length == 0 ? String.valueOf(format) : String.format(Locale.ENGLISH, format, args);
    }
}
