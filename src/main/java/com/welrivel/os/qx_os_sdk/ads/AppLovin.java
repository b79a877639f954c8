/*
 * Starts the AppLovin SDK through a lazily created shared instance, choosing the "max" mediation
 * provider before initialization and logging when the SDK calls back that it is ready.
 */
package com.welrivel.os.qx_os_sdk.ads;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

public class AppLovin {
    private static AppLovin ins;
    private String appKey;

    public static AppLovin getIns() {
        if (ins == null) {
            ins = new AppLovin();
        }
        return ins;
    }

    public void init(Application app){
        // The provider is set on the SDK instance before initializeSdk, so initialization runs
        // with MAX mediation.
        AppLovinSdk.getInstance(app).setMediationProvider("max");
        AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, configuration can now be used.
                FloggerPlus.i("AppLovin初始化完成");
            }
        });
    }
}
