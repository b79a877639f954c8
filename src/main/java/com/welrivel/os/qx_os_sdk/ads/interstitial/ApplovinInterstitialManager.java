/*
 * Wraps an AppLovin MAX interstitial behind the shared AdManager calls. The Builder collects the
 * activity, ad unit id and optional listener, and build() hands them to create(). create() checks
 * the id, makes the MaxInterstitialAd and, when a listener is given, forwards each MAX callback to
 * the matching listener method. Callers then call load(), wait for onAdLoaded or poll isReady(),
 * and call show(); destroy() releases the MAX ad.
 */
package com.welrivel.os.qx_os_sdk.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxInterstitialAdListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

public class ApplovinInterstitialManager implements AdManager {

    private Activity mActivity;
    private QxInterstitialAdListener listener;
    private String unitId;
    /**
     * Created once in create() and never reassigned, so load, show, isReady and destroy all act on
     * the same MAX ad.
     */
    private MaxInterstitialAd interstitialAd;

    public static class Builder {

        private Activity mActivity;
        private QxInterstitialAdListener listener;
        private String unitId;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder listener(QxInterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public ApplovinInterstitialManager build() {
            // Returns the instance that create() filled in, or throws IllegalArgumentException
            // from create() when no unit id was set.
            return new ApplovinInterstitialManager().create(this);
        }
    }

    private ApplovinInterstitialManager create(Builder builder) {
        mActivity = builder.mActivity;
        unitId = builder.unitId;
        listener = builder.listener;
        // A null or empty unit id is rejected before any MAX object exists, so build() fails
        // instead of returning a manager with no ad.
        if (TextUtils.isEmpty(unitId)) {
            FloggerPlus.e("set unitId first");
            throw new IllegalArgumentException("set unitId first");
        }
        if (listener == null) {
            FloggerPlus.i("InterstitialConfig Listener is null");
        }

        interstitialAd = new MaxInterstitialAd(unitId, mActivity);
        // Without a listener no MAX listener is attached, so load and show still work but their
        // outcome can only be seen through isReady().
        if (listener != null) {
            interstitialAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    FloggerPlus.i("Applovin InterstitialConfig Ad onAdLoaded,From %s", ad.getNetworkName());
                    listener.onAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    FloggerPlus.i("Applovin InterstitialConfig Ad [%s] onAdFailedToLoad [%s][%d] >>> ", adUnitId, "", errorCode);
                    // The MAX error code is passed on unchanged as the load failure code.
                    listener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    FloggerPlus.i("Applovin InterstitialConfig Ad onAdDisplayed");
                    // MAX's displayed and hidden events map onto the shared opened and closed
                    // events.
                    listener.onAdOpened();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    FloggerPlus.i("Applovin InterstitialConfig Ad onAdHidden");
                    listener.onAdClosed();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    FloggerPlus.i("Applovin InterstitialConfig Ad onAdClicked");
                    listener.onAdClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    FloggerPlus.i("Applovin InterstitialConfig Ad onAdDisplayFailed [%d] >>> ", errorCode);
                    listener.onAdDisplayFailed(errorCode);
                }
            });
        }
        return this;
    }

    @Override
    public void load() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void show(String placement) {
        if (interstitialAd == null) {
            return;
        }
        // When the ad is not ready, nothing is shown and no new load is started, so the caller
        // must call load() again.
        if (interstitialAd.isReady()) {
            if (!TextUtils.isEmpty(placement)) {
                // A null or empty placement falls back to the plain showAd() call.
                interstitialAd.showAd(placement);
            } else {
                interstitialAd.showAd();
            }
        }
    }

    @Override
    public boolean isReady() {
        // Reports the MAX ad's own readiness; no local loaded flag is kept.
        return interstitialAd.isReady();
    }

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
