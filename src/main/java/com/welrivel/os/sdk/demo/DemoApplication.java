/*
 * Hands each Application lifecycle callback on to the shared NafCommonSdk instance. In each
 * forward the superclass runs first, except in onTerminate, where the SDK is told before the
 * superclass. attachBaseContext also passes the base context, after super has attached it.
 */
package com.welrivel.os.sdk.demo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

/**
 * 把 Application 的回调交给 SDK
 */
public class DemoApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NafCommonSdk.getInstance().onApplicationAttachBaseContextInApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NafCommonSdk.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NafCommonSdk.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        NafCommonSdk.getInstance().onApplicationTerminate(this);
        super.onTerminate();
    }
}
