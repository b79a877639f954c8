/*
 * Stand-in for the AppLovin MAX SDK: what its interstitial and rewarded ads share. An ad loads on
 * the main looper, is shown once per load as a full-screen placeholder dialog, and tells its
 * listener.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinStandIn;

import java.util.function.Consumer;

import standin.AdPlaceholder;

abstract class FullScreenAd<L extends MaxAdListener> {
    final String adUnitId;
    private final MaxAdFormat format;
    Activity activity;
    private L listener;
    private boolean loading;
    private boolean ready;

    FullScreenAd(String adUnitId, MaxAdFormat format, Activity activity) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.activity = activity;
        AppLovinStandIn.noteActivity(activity);
        AppLovinStandIn.noteAdUnit(adUnitId, format, "created");
    }

    public void setListener(L listener) {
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
            AppLovinStandIn.noteAdUnit(adUnitId, format, "loaded");
            emit(l -> l.onAdLoaded(AppLovinStandIn.ad(adUnitId, format)));
        }, AppLovinStandIn.LOAD_DELAY_MS);
    }

    public boolean isReady() {
        return ready;
    }

    /** Lets go of the listener and the Activity; the ad shows nothing afterwards. */
    public void destroy() {
        listener = null;
        activity = null;
        ready = false;
    }

    public void showAd() {
        showAd(null);
    }

    /** Uses up the loaded ad: isReady() is false until the next successful load. */
    public void showAd(String placement) {
        MaxAd ad = AppLovinStandIn.ad(adUnitId, format);
        if (!ready) {
            AppLovinStandIn.post(() -> emit(l -> l.onAdDisplayFailed(ad, AppLovinStandIn.ERROR_NOT_READY)), 0);
            return;
        }
        ready = false;
        AppLovinStandIn.post(() -> {
            String text = text(placement == null ? "(none)" : placement);
            if (AdPlaceholder.show(activity, colour(), text, () -> emit(l -> closed(l, ad))) == null) {
                ready = true;
                emit(l -> l.onAdDisplayFailed(ad, AppLovinStandIn.ERROR_NO_ACTIVITY));
            } else {
                emit(l -> displayed(l, ad));
            }
        }, 0);
    }

    abstract String text(String placement);

    abstract int colour();

    abstract void displayed(L listener, MaxAd ad);

    abstract void closed(L listener, MaxAd ad);

    private void emit(Consumer<L> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}
