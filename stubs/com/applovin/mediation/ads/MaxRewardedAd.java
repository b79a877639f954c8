/*
 * Stand-in for the AppLovin MAX SDK: rewarded ad (one instance per ad unit id) shown as a
 * full-screen placeholder dialog; closing it completes the video and grants "coins" x 1.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private Activity activity;
    private MaxRewardedAdListener listener;
    private boolean loading;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        AppLovinStandIn.noteAdUnit(adUnitId, MaxAdFormat.REWARDED, "created");
    }

    /** Same instance per ad unit id; the ad is shown on the Activity of the latest call. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = INSTANCES.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, rewardedAd);
        }
        rewardedAd.activity = activity;
        AppLovinStandIn.noteActivity(activity);
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (loading) {
            return;
        }
        loading = true;
        AppLovinStandIn.post(() -> {
            loading = false;
            int error = AppLovinStandIn.loadError(adUnitId);
            if (error != 0) {
                emit(l -> l.onAdLoadFailed(adUnitId, error));
                return;
            }
            ready = true;
            AppLovinStandIn.noteAdUnit(adUnitId, MaxAdFormat.REWARDED, "loaded");
            emit(l -> l.onAdLoaded(AppLovinStandIn.ad(adUnitId, MaxAdFormat.REWARDED)));
        }, AppLovinStandIn.LOAD_DELAY_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    /** Uses up the loaded ad: isReady() is false until the next successful load. */
    public void showAd(String placement) {
        MaxAd ad = AppLovinStandIn.ad(adUnitId, MaxAdFormat.REWARDED);
        if (!ready) {
            AppLovinStandIn.post(() -> emit(l -> l.onAdDisplayFailed(ad, AppLovinStandIn.ERROR_NOT_READY)), 0);
            return;
        }
        ready = false;
        AppLovinStandIn.post(() -> {
            String text = "Rewarded ad (AppLovin MAX stand-in)\nad unit: " + adUnitId + "\nplacement: " + (placement == null ? "(none)" : placement)
                    + "\nreward: " + AppLovinStandIn.REWARD_AMOUNT + " " + AppLovinStandIn.REWARD_LABEL;
            Runnable onClose = () -> emit(l -> {
                l.onRewardedVideoCompleted(ad);
                l.onUserRewarded(ad, AppLovinStandIn.reward());
                l.onAdHidden(ad);
            });
            if (AppLovinStandIn.showFullScreen(activity, 0xFF00695C, text, onClose) == null) {
                ready = true;
                emit(l -> l.onAdDisplayFailed(ad, AppLovinStandIn.ERROR_NO_ACTIVITY));
            } else {
                emit(l -> {
                    l.onAdDisplayed(ad);
                    l.onRewardedVideoStarted(ad);
                });
            }
        }, 0);
    }

    private void emit(Consumer<MaxRewardedAdListener> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}
