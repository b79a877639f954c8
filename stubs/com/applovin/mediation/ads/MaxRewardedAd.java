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

public class MaxRewardedAd extends FullScreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    /** Same instance per ad unit id; the ad is shown on the Activity of the latest call. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = INSTANCES.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, rewardedAd);
        }
        rewardedAd.activity = activity;
        AppLovinStandIn.noteActivity(activity);
        return rewardedAd;
    }

    /** The next getInstance for this ad unit id makes a new ad. */
    @Override
    public void destroy() {
        INSTANCES.remove(adUnitId, this);
        super.destroy();
    }

    @Override
    String text(String placement) {
        return "Rewarded ad (AppLovin MAX stand-in)\nad unit: " + adUnitId + "\nplacement: " + placement
                + "\nreward: " + AppLovinStandIn.REWARD_AMOUNT + " " + AppLovinStandIn.REWARD_LABEL;
    }

    @Override
    int colour() {
        return 0xFF00695C;
    }

    @Override
    void displayed(MaxRewardedAdListener listener, MaxAd ad) {
        listener.onAdDisplayed(ad);
        listener.onRewardedVideoStarted(ad);
    }

    @Override
    void closed(MaxRewardedAdListener listener, MaxAd ad) {
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad, AppLovinStandIn.reward());
        listener.onAdHidden(ad);
    }
}
