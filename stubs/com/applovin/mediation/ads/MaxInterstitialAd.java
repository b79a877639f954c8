/* Stand-in for the AppLovin MAX SDK: interstitial ad shown as a full-screen placeholder dialog. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinStandIn;

import java.util.function.Consumer;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private boolean loading;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        AppLovinStandIn.noteActivity(activity);
        AppLovinStandIn.noteAdUnit(adUnitId, MaxAdFormat.INTERSTITIAL, "created");
    }

    public void setListener(MaxAdListener listener) {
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
            AppLovinStandIn.noteAdUnit(adUnitId, MaxAdFormat.INTERSTITIAL, "loaded");
            emit(l -> l.onAdLoaded(AppLovinStandIn.ad(adUnitId, MaxAdFormat.INTERSTITIAL)));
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
        MaxAd ad = AppLovinStandIn.ad(adUnitId, MaxAdFormat.INTERSTITIAL);
        if (!ready) {
            AppLovinStandIn.post(() -> emit(l -> l.onAdDisplayFailed(ad, AppLovinStandIn.ERROR_NOT_READY)), 0);
            return;
        }
        ready = false;
        AppLovinStandIn.post(() -> {
            String text = "Interstitial ad (AppLovin MAX stand-in)\nad unit: " + adUnitId + "\nplacement: " + (placement == null ? "(none)" : placement);
            if (AppLovinStandIn.showFullScreen(activity, 0xFF4A148C, text, () -> emit(l -> l.onAdHidden(ad))) == null) {
                ready = true;
                emit(l -> l.onAdDisplayFailed(ad, AppLovinStandIn.ERROR_NO_ACTIVITY));
            } else {
                emit(l -> l.onAdDisplayed(ad));
            }
        }, 0);
    }

    private void emit(Consumer<MaxAdListener> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}
