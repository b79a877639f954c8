/*
 * Wraps an AppLovin MAX rewarded ad behind the shared AdManager interface. A Builder collects an
 * activity, an ad unit id and an optional QxRewardedAdListener. Its build method calls create,
 * which checks the id, gets the MAX rewarded ad for that unit and, only when a listener was given,
 * installs a MAX listener that passes on load, display, hide, reward and failure events. Callers
 * call load, wait for onRewardedAdLoaded or check isReady, then call show; destroy releases the
 * MAX ad.
 */
package com.welrivel.os.qx_os_sdk.ads.rewarded;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxRewardedAdListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

public class ApplovinRewardedAdManager implements AdManager {

    private Activity mActivity;
    /**
     * Set once in create; load, show and isReady call it without a null check, so they rely on the
     * instance having come from build.
     */
    private MaxRewardedAd rewardedAd;
    private QxRewardedAdListener listener;
    private String unitId;

    public static class Builder {

        private Activity _mActivity;
        private String _unitId;
        private QxRewardedAdListener _listener;

        public Builder(Activity activity) {
            this._mActivity = activity;
        }

        public Builder unitId(String id) {
            this._unitId = id;
            return this;
        }

        public Builder listener(QxRewardedAdListener listener) {
            this._listener = listener;
            return this;
        }

        /**
         * Throws IllegalArgumentException, from create, when no unit id or an empty one was set.
         */
        public ApplovinRewardedAdManager build() {
            return new ApplovinRewardedAdManager().create(this);
        }
    }

    /**
     * Called only from build on a new instance; copies the builder's values and returns this, so
     * the manager is fully set up before build returns.
     */
    private ApplovinRewardedAdManager create(Builder builder) {
        mActivity = builder._mActivity;
        unitId = builder._unitId;
        listener = builder._listener;
        // TextUtils.isEmpty is true for both null and "", so either one stops construction here.
        if (TextUtils.isEmpty(unitId)) {
            FloggerPlus.e("set unitId first");
            throw new IllegalArgumentException("set unitId first");
        }
        // A missing listener is only logged: the ad still loads and shows, but no events are
        // passed on.
        if (listener == null) {
            FloggerPlus.i("RewardedAd Listener is null");
        }
        // The unit id and activity decide which MAX rewarded ad instance is returned.
        rewardedAd = MaxRewardedAd.getInstance(unitId, mActivity);
        if (listener != null) {
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    FloggerPlus.i("Applovin rewarded Ad onRewardedVideoStarted");
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    FloggerPlus.i("Applovin rewarded Ad onRewardedVideoCompleted");
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    FloggerPlus.i("Applovin RewardedAd show onUserRewarded：[Type -> %s] [amount -> %d]", reward.getLabel(), reward.getAmount());
                    if (listener != null) {
                        listener.onUserEarnedReward(reward.getLabel(), reward.getAmount());
                    }
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    FloggerPlus.i("Applovin RewardedAd onAdLoaded,From %s", ad.getNetworkName());
                    // No null check is needed here because this MAX listener is only installed
                    // when a listener was given.
                    listener.onRewardedAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    FloggerPlus.e("Applovin RewardedAd [%s] onAdLoadFailed : [%d]", adUnitId, errorCode);
                    // The MAX error code is passed to the listener unchanged.
                    listener.onRewardedAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    FloggerPlus.i("Applovin RewardedAd onAdDisplayed");
                    if (listener != null) {
                        listener.onRewardedAdOpened();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    FloggerPlus.i("Applovin RewardedAd onAdHidden");
                    if (listener != null) {
                        listener.onRewardedAdClosed();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    FloggerPlus.i("Applovin RewardedAd onAdClicked");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int code) {
                    FloggerPlus.i("Applovin RewardedAd onAdDisplayFailed [code -> %d]", code);
                    if (listener != null) {
                        listener.onRewardedAdFailedToShow(code);
                    }
                }
            });
        }

        return this;
    }

    @Override
    public void load() {
        // Returns at once; the outcome arrives later through onAdLoaded or onAdLoadFailed.
        rewardedAd.loadAd();
    }

    @Override
    public void show(String placement) {
        // When no ad is ready, show does nothing and no callback reaches the listener.
        if (rewardedAd.isReady()) {
            // A null or empty placement uses the showAd overload without a placement name.
            if (!TextUtils.isEmpty(placement)) {
                rewardedAd.showAd(placement);
            } else {
                rewardedAd.showAd();
            }
        }
    }

    /**
     * Has no effect; the ad closing is reported through onAdHidden instead.
     */
    @Override
    public void hide() {

    }

    @Override
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    public void destroy() {
        // Guards against a manager whose rewardedAd was never assigned.
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }
}
