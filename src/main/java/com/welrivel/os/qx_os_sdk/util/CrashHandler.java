/*
 * Installs itself as the process-wide handler for uncaught exceptions, logs each crash with the
 * package name and thread name, then passes the exception to whichever default handler was set
 * before. getInstance lazily creates the one shared object, and init must run before it records a
 * package name or links into the chain.
 */
package com.welrivel.os.qx_os_sdk.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常先写入日志，再交给原先的处理器（通常由它结束进程）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String packageName;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
        // A second init keeps the handler that was there before the first one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", packageName + " crashed in thread " + thread.getName(), throwable);
        // With no earlier handler, the exception ends here after being logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
