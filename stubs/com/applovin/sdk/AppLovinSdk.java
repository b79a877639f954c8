/* Stand-in for the AppLovin MAX SDK: process-wide SDK object, initialisation and mediation debugger. */
package com.applovin.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import standin.AdPlaceholder;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private String mediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        if (context instanceof Activity) {
            AppLovinStandIn.noteActivity((Activity) context);
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /** Marks the SDK initialised after a short delay on the main looper, then calls the listener. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context);
        AppLovinStandIn.post(() -> {
            AppLovinStandIn.markInitialized();
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        }, AppLovinStandIn.INIT_DELAY_MS);
    }

    /** Shows the debugger dialog on the last Activity seen by the SDK or an ad object. */
    public void showMediationDebugger() {
        String text = "AppLovin MAX mediation debugger (stand-in)"
                + "\n\nSDK initialised: " + (AppLovinStandIn.isInitialized() ? "yes" : "no")
                + "\nmediation provider: " + mediationProvider
                + "\n\nad units:\n" + AppLovinStandIn.describeAdUnits();
        if (AdPlaceholder.show(AppLovinStandIn.lastActivity(), 0xFF212121, text, () -> { }) == null) {
            Log.w("AppLovinSdk", "AppLovin stand-in: no Activity to show the mediation debugger on");
        }
    }
}
