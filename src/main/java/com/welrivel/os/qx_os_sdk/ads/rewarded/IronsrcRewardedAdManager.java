/*
 * Adapts ironSource rewarded video to the shared AdManager interface. create registers one
 * RewardedVideoListener through the static IronSource API, and it passes availability, open,
 * close, reward and show-failure events to an optional QxRewardedAdListener. Because the
 * registration is static, a later build registers its own listener through the same call. load
 * does nothing; readiness is reported by availability changes. show opens a "load ad..." dialog
 * and sets isShowPending; the open and show-failed callbacks close the dialog and clear the flag,
 * so show must see one of them before it will work again.
 */
package com.welrivel.os.qx_os_sdk.ads.rewarded;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxRewardedAdListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;
import com.welrivel.os.qx_os_base_sdk.common.ui.DialogUtils;

public class IronsrcRewardedAdManager implements AdManager {

    private QxRewardedAdListener listener;
    /**
     * Set by show, and to false when an ad opens or fails to show; show returns early while it is
     * true.
     */
    private boolean isShowPending=false;

    /**
     * Used only as the host for the waiting dialog that show opens.
     */
    private Activity activity;


    public static class Builder {

        private Activity mActivity;
        private String unitId;
        private QxRewardedAdListener mListener;

        public Builder(Activity mActivity) {
            this.mActivity = mActivity;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder listener(QxRewardedAdListener mListener) {
            this.mListener = mListener;
            return this;
        }

        /**
         * Unlike the AppLovin manager, no check is made on the unit id or listener here.
         */
        public IronsrcRewardedAdManager build() {
            return new IronsrcRewardedAdManager().create(this);
        }
    }


    /**
     * Copies the activity and listener, then registers callbacks on IronSource as a whole rather
     * than on an ad object, so they fire for any rewarded video IronSource shows.
     */
    private IronsrcRewardedAdManager create(Builder builder) {
        this.activity = builder.mActivity;
        this.listener = builder.mListener;
        {
            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdStarted() {
                    FloggerPlus.i("Ironsrc onRewardedVideoAdStarted");
                }

                @Override
                public void onRewardedVideoAdEnded() {
                    FloggerPlus.i("Ironsrc onRewardedVideoAdEnded");
                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    FloggerPlus.i("Ironsrc onRewardedVideoAdRewarded >>placement:" + placement.getPlacementName());
                    // A manager built without a listener only logs its events.
                    if (listener != null) listener.onUserEarnedReward(placement.getPlacementName(), placement.getRewardAmount());
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                    // Closes the "load ad..." dialog that show opened and clears isShowPending, so
                    // show can be called again.
                    FloggerPlus.i("Ironsrc onRewardedVideoAdShowFailed>> ErrorMessage:" + ironSourceError.getErrorMessage() + "   ErrorCode:" + ironSourceError.getErrorCode());
                    if (listener != null) listener.onRewardedAdFailedToShow(ironSourceError.getErrorCode());
                    isShowPending=false;
                    DialogUtils.Ins().closeDialog();

                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    FloggerPlus.i("Ironsrc onRewardedVideoAdClicked >>placement:" + placement.getPlacementName());
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    FloggerPlus.i("Ironsrc onRewardedVideoAdOpened");
                    // Once the ad is on screen, the waiting dialog is closed and isShowPending
                    // cleared so that a later show goes through.
                    if (listener != null) listener.onRewardedAdOpened();
                    DialogUtils.Ins().closeDialog();
                    isShowPending=false;
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // isShowPending is not touched here; it was already cleared when the ad
                    // opened.
                    FloggerPlus.i("Ironsrc onRewardedVideoAdClosed");
                    if (listener != null) listener.onRewardedAdClosed();
                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    FloggerPlus.i("Ironsrc onRewardedVideoAvailabilityChanged>> available:" + available);
                    // Only a change to available is passed on; losing availability is logged and
                    // not reported to the listener.
                    if (available && listener != null) listener.onRewardedAdLoaded();
                }
            });
        }

        return this;
    }

    /**
     * No explicit load; readiness reaches the listener through onRewardedVideoAvailabilityChanged.
     */
    @Override
    public void load() {

    }

    @Override
    public void show(String placement) {
        // Example: two quick taps call show twice; the second returns here while the dialog from
        // the first is still up.
        if (isShowPending){
            return;
        }
        isShowPending = true;
        DialogUtils.Ins().show(activity,"load ad...");
        if (isReady()){
            // A null or empty placement uses the overload without a placement name.
            if (!TextUtils.isEmpty(placement)) {
                IronSource.showRewardedVideo(placement);
            } else {
                IronSource.showRewardedVideo();
            }
        }else {
            IronSource.showRewardedVideo(placement);
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isReady() {
        // Reflects IronSource's global rewarded video availability, not anything held by this
        // instance.
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * Releases nothing; the listener that create registered with IronSource stays in place.
     */
    @Override
    public void destroy() {
    }
}
