/* Stand-in for the AppLovin MAX SDK: interstitial ad shown as a full-screen placeholder dialog. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/**
 * Shows a coloured text dialog where the real MaxInterstitialAd shows the loaded creative.
 */
public class MaxInterstitialAd extends FullScreenAd<MaxAdListener> {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    @Override
    String text(String placement) {
        return "Interstitial ad (AppLovin MAX stand-in)\nad unit: " + adUnitId + "\nplacement: " + placement;
    }

    @Override
    int colour() {
        return 0xFF4A148C;
    }

    @Override
    void displayed(MaxAdListener listener, MaxAd ad) {
        listener.onAdDisplayed(ad);
    }

    @Override
    void closed(MaxAdListener listener, MaxAd ad) {
        listener.onAdHidden(ad);
    }
}
