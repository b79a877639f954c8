/*
 * Stand-in for the AppLovin MAX SDK: shared internals of the stand-in (not an AppLovin API).
 * Fixed configuration: every rewarded ad grants the reward "coins", amount 1.
 * Error codes: -1 SDK not initialised, -2 empty ad unit id, -3 show with no loaded ad,
 * -4 no usable Activity to show on.
 */
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppLovinStandIn {
    public static final String NETWORK_NAME = "AppLovin stand-in";
    public static final String REWARD_LABEL = "coins";
    public static final int REWARD_AMOUNT = 1;
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_INVALID_AD_UNIT = -2;
    public static final int ERROR_NOT_READY = -3;
    public static final int ERROR_NO_ACTIVITY = -4;
    public static final long INIT_DELAY_MS = 300;
    public static final long LOAD_DELAY_MS = 400;

    private static volatile boolean initialized;
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);
    private static final Map<String, String> AD_UNITS = new LinkedHashMap<>();

    private AppLovinStandIn() {
    }

    static void markInitialized() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void noteActivity(Activity activity) {
        if (activity != null) {
            lastActivity = new WeakReference<>(activity);
        }
    }

    static Activity lastActivity() {
        return lastActivity.get();
    }

    public static synchronized void noteAdUnit(String adUnitId, MaxAdFormat format, String state) {
        AD_UNITS.put(adUnitId, adUnitId + " (" + format + ", " + state + ")");
    }

    static synchronized String describeAdUnits() {
        return AD_UNITS.isEmpty() ? "(none)" : String.join("\n", AD_UNITS.values());
    }

    /** Returns 0 when a load may succeed, otherwise the error code it fails with. */
    public static int loadError(String adUnitId) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        return TextUtils.isEmpty(adUnitId) ? ERROR_INVALID_AD_UNIT : 0;
    }

    public static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    public static MaxAd ad(String adUnitId, MaxAdFormat format) {
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public MaxAdFormat getFormat() {
                return format;
            }

            @Override
            public String getNetworkName() {
                return NETWORK_NAME;
            }
        };
    }

    public static MaxReward reward() {
        return new MaxReward() {
            @Override
            public String getLabel() {
                return REWARD_LABEL;
            }

            @Override
            public int getAmount() {
                return REWARD_AMOUNT;
            }
        };
    }
}
