package com.welrivel.os.qx_os_sdk.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxInterstitialAdListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

/**
 * Wraps ironSource interstitials, which are driven through the static IronSource API rather than a
 * per-unit object, so unitId and the activity from Builder are never used.
 */
public class IronsrcInterstitialManager implements AdManager {

    private QxInterstitialAdListener listener;

    public static class Builder {

        private Activity mActivity;
        private String unitId;
        private QxInterstitialAdListener mListener;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder listener(QxInterstitialAdListener mListener) {
            this.mListener = mListener;
            return this;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public IronsrcInterstitialManager build() {
            return new IronsrcInterstitialManager().create(this);
        }
    }

    /**
     * The ironSource interstitial listener is global, so building a second manager replaces the
     * listener of the first.
     */
    private IronsrcInterstitialManager create(Builder builder){
        // A manager built without a listener only logs the events below.
        listener = builder.mListener;
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */
            @Override
            public void onInterstitialAdReady() {
                FloggerPlus.i("Ironsrc onInterstitialAdReady");
                if (listener != null) listener.onAdLoaded();
            }

            /**
             * invoked when there is no Interstitial Ad available after calling load function.
             *
             * @param ironSourceError - An object which represents the reason of loadInterstitial failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                FloggerPlus.i("Ironsrc onInterstitialAdLoadFailed>> ErrorMessage:" + ironSourceError.getErrorMessage() + "   ErrorCode:" + ironSourceError.getErrorCode());
                if (listener != null) listener.onAdFailedToLoad(ironSourceError.getErrorCode());
            }

            /**
             * Invoked when the ad is opened.
             */
            @Override
            public void onInterstitialAdOpened() {
                FloggerPlus.i("Ironsrc onInterstitialAdOpened");
                if (listener != null) listener.onAdOpened();
            }

            /**
             * Invoked when the ad is closed; loads the next ad.
             */
            @Override
            public void onInterstitialAdClosed() {
                FloggerPlus.i("Ironsrc onInterstitialAdClosed");
                if (listener != null) listener.onAdClosed();
                // Closing an ad immediately starts loading the next one, so a shown interstitial
                // is replaced without the caller calling load again.
                load();
            }

            /**
             * Invoked when Interstitial ad failed to show.
             *
             * @param error - An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                FloggerPlus.i("Ironsrc onInterstitialAdShowFailed>> ErrorMessage:" + error.getErrorMessage() + "   ErrorCode:" + error.getErrorCode());
                if (listener != null) listener.onAdDisplayFailed(error.getErrorCode());
            }

            /**
             * Invoked when the end user clicked on the interstitial ad.
             */
            @Override
            public void onInterstitialAdClicked() {
                FloggerPlus.i("Ironsrc onInterstitialAdClicked");
                if (listener != null) listener.onAdClicked();
            }

            /**
             * invoked when this interstitial was opened and entered fullscreen mode.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
                // Only onInterstitialAdOpened is forwarded as onAdOpened; this success callback is
                // logged and nothing more.
                FloggerPlus.i("Ironsrc onInterstitialAdShowSucceeded");
            }
        });
        return this;
    }

    @Override
    public void load() {
        IronSource.loadInterstitial();
    }

    @Override
    public boolean isReady(){
        return IronSource.isInterstitialReady();
    }

    @Override
    public void show(String placement) {
        // When nothing is ready, the call starts a load instead of showing, so the caller has to
        // call show again after loading finishes.
        if (isReady()) {
            if (!TextUtils.isEmpty(placement)) {
                IronSource.showInterstitial(placement);
            } else {
                IronSource.showInterstitial();
            }
        } else {
            load();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }
}
