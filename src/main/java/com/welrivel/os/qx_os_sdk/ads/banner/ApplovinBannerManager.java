/*
 * Wraps an AppLovin MAX banner view behind the AdManager interface. Builder collects the activity,
 * unit id, position and listener, and build passes it to create. create makes the view, attaches
 * it to the activity's content hidden with auto-refresh stopped, and bridges MAX events to the
 * QxBannerAdListener. Callers then load, show with an optional placement, and hide. destroy
 * detaches the view, notifies onAdRemove and clears the references, so later calls return without
 * effect.
 */
package com.welrivel.os.qx_os_sdk.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

public class ApplovinBannerManager implements AdManager {
    private MaxAdView adView;
    private String unitId;
    private MaxAdFormat adFormat;
    private Activity mActivity;
    private QxBannerAdListener listener;
    private FrameLayout.LayoutParams params;

    /**
     * Throws IllegalArgumentException for a null or empty unit id before any view is created,
     * while a null listener only logs and leaves the view with no MAX listener.
     */
    private ApplovinBannerManager create(Builder builder) {
        this.mActivity = builder.mActivity;
        this.unitId = builder.unitId;
        this.adFormat = builder.adFormat;
        this.params = builder.params;
        this.listener = builder.listener;

        if (TextUtils.isEmpty(unitId)) {
            FloggerPlus.e("set unitId first");
            throw new IllegalArgumentException("set unitId first");
        }
        if (listener == null) FloggerPlus.i("BannerConfig Listener is null");


        adView = new MaxAdView(unitId, mActivity);
        adView.setLayoutParams(params);
        // Starting hidden and not refreshing keeps the banner from being seen or reloaded until
        // show is called.
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();

        if (listener != null) {
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    FloggerPlus.i("Applovin BannerConfig Ad onAdExpanded");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    FloggerPlus.i("Applovin BannerConfig Ad onAdCollapsed");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    FloggerPlus.i("Applovin BannerConfig Ad onAdLoaded,From %s", ad.getNetworkName());
                    listener.onAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    FloggerPlus.i("Applovin BannerConfig Ad [%s] onAdLoadFailed [%d] >>> ", adUnitId, errorCode);
                    listener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    FloggerPlus.i("Applovin BannerConfig Ad onAdDisplayed");
                    listener.onAdOpened();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    FloggerPlus.i("Applovin BannerConfig Ad onAdHidden");
                    listener.onAdClosed();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    FloggerPlus.i("Applovin BannerConfig Ad onAdClicked");
                    listener.onAdClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    FloggerPlus.i("Applovin BannerConfig Ad onAdDisplayFailed [%d] >>> ", errorCode);
                    listener.onAdFailedToDisplay(errorCode);
                }
            });
        }

        // The same params are set on the view and passed here, so the 50dp height and the gravity
        // from the Builder decide where it sits.
        mActivity.addContentView(adView, params);

        return this;
    }

    @Override
    public boolean isReady() {
        // Always reports ready, whether or not an ad has loaded.
        return true;
    }

    @Override
    public void load() {
        if (adView != null) adView.loadAd();
    }

    @Override
    public void show(String placement) {
        if (adView == null) return;

        // An empty or null placement leaves any placement set earlier unchanged.
        if (!TextUtils.isEmpty(placement)) adView.setPlacement(placement);
        adView.setVisibility(View.VISIBLE);
        adView.startAutoRefresh();
    }

    @Override
    public void hide() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            // Removing the view from its parent before destroying it takes it off the activity's
            // content.
            if (this.adView.getParent() != null) {
                ((ViewGroup) this.adView.getParent()).removeView(adView);
            }
            adView.destroy();
            if (this.listener != null) listener.onAdRemove();

            // Clearing adView turns every later call into a no-op, and a second destroy does not
            // notify the listener again.
            mActivity = null;
            adView = null;
            listener = null;
        }
    }


    public static class Builder {

        private Activity mActivity;
        private String unitId;
        private MaxAdFormat adFormat;
        private FrameLayout.LayoutParams params;
        private QxBannerAdListener listener;


        /**
         * Defaults to a full-width banner at the bottom centre, 50dp high, with the height
         * converted to pixels by AppLovinSdkUtils.dpToPx.
         */
        public Builder(Activity mActivity) {
            super();
            this.mActivity = mActivity;
            adFormat = MaxAdFormat.BANNER;
            int bannerHeightDp = 50;
            int bannerHeightPx = AppLovinSdkUtils.dpToPx(mActivity, bannerHeightDp);
            this.params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeightPx);
            this.params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }


        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        /**
         * TOP moves the banner to the top and sets the format to LEADER, and BOTTOM restores
         * bottom gravity and BANNER. Both change the shared params object, so the last call wins.
         * A null pos makes the switch throw NullPointerException.
         */
        public Builder layoutParams(AdConfig.BannerConfig pos) {
            switch (pos) {
                case BOTTOM:
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    adFormat = MaxAdFormat.BANNER;
                    break;
                case TOP:
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    adFormat = MaxAdFormat.LEADER;
                    break;
                default:
                    break;
            }
            return this;
        }

        public Builder listener(QxBannerAdListener listener) {
            this.listener = listener;
            return this;
        }

        public ApplovinBannerManager build() {
            // Each build makes a new manager and adds a new view to the activity, so repeated
            // builds add more banners.
            return new ApplovinBannerManager().create(this);
        }

    }
}
