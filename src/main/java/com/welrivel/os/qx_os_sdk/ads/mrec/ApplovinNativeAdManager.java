/*
 * Hosts an AppLovin MAX MREC ad view over the given activity and drives it through the shared
 * AdManager calls. The Builder fixes the format to MREC and a 300x250 dp size centered in its
 * parent. build() passes everything to create(), which checks the unit id, makes the MaxAdView
 * hidden with auto-refresh stopped, attaches a forwarding listener when one is given, and adds the
 * view to the activity's content. load() fetches an ad, show() and hide() switch visibility and
 * auto-refresh together, and destroy() detaches and releases the view and drops every held
 * reference.
 */
package com.welrivel.os.qx_os_sdk.ads.mrec;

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
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

public class ApplovinNativeAdManager implements AdManager {

    private Activity mActivity;
    private QxBannerAdListener listener;
    private FrameLayout.LayoutParams params;
    private String unitId;
    /**
     * Always MREC: the Builder sets it and offers no setter to change it.
     */
    private MaxAdFormat adFormat;
    private MaxAdView adView;

    public static class Builder {

        private Activity mActivity;
        private QxBannerAdListener listener;
        private FrameLayout.LayoutParams params;
        private String unitId;
        private MaxAdFormat adFormat;

        public Builder(Activity activity) {
            this.mActivity = activity;
            this.adFormat = MaxAdFormat.MREC;
            // dpToPx scales density-independent pixels by the screen density; at density 2.0,
            // 300x250 dp becomes 600x500 px.
            int width = AppLovinSdkUtils.dpToPx(activity, 300);
            int height = AppLovinSdkUtils.dpToPx(activity, 250);
            params = new FrameLayout.LayoutParams(width, height);
            // Centers the ad within the content frame it is added to.
            params.gravity = Gravity.CENTER;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder listener(QxBannerAdListener listener) {
            this.listener = listener;
            return this;
        }

        public ApplovinNativeAdManager build() {
            return new ApplovinNativeAdManager().create(this);
        }
    }

    private ApplovinNativeAdManager create(Builder builder) {
        mActivity = builder.mActivity;
        unitId = builder.unitId;
        adFormat = builder.adFormat;
        params = builder.params;
        listener = builder.listener;

        // A null or empty unit id is rejected before the view is created or added to the activity.
        if (TextUtils.isEmpty(unitId)) {
            FloggerPlus.e("set unitId first");
            throw new IllegalArgumentException("set unitId first");
        }
        if (listener == null) {
            FloggerPlus.i("BannerConfig Listener is null");
        }
        // Create an ad view with the ad unit ID, hidden and not refreshing until shown
        adView = new MaxAdView(unitId, adFormat, mActivity);
        adView.setLayoutParams(params);
        // The view starts GONE and not refreshing, so a loaded ad stays invisible and is not
        // replaced until show() is called.
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
        // With no listener, MAX events are neither forwarded nor logged.
        if (listener != null) {
            // Set a listener to be notified on ad events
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
                    // Display failures go to onAdFailedToDisplay with the MAX error code
                    // unchanged.
                    listener.onAdFailedToDisplay(errorCode);
                }
            });
        }
        // Adds the view on top of the activity's existing content, so it stays attached from
        // build() onward and later calls only change its visibility; as a view hierarchy change it
        // must run on the UI thread.
        mActivity.addContentView(adView, params);
        return this;
    }

    @Override
    public void load() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        // Always true, whether or not an ad has loaded, so callers cannot use it to wait for a
        // load.
        return true;
    }

    @Override
    public void show(String placement) {
        if (adView == null) {
            return;
        }
        // A null or empty placement leaves any placement set earlier in place.
        if (!TextUtils.isEmpty(placement)) {
            adView.setPlacement(placement);
        }
        adView.setVisibility(View.VISIBLE);
        // Refresh runs only while the view is visible and is stopped again in hide(), so a hidden
        // view does not fetch new ads.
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
            // The view is removed from its parent first so the destroyed view does not stay in the
            // activity's layout.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            if (listener != null) {
                // onAdRemove is sent only here, and at most once, because the listener is cleared
                // right after.
                listener.onAdRemove();
            }
            // Clearing the references lets the activity and view be collected; afterwards adView
            // is null, so load(), show(), hide() and a second destroy() do nothing.
            mActivity = null;
            adView = null;
            listener = null;
        }
    }
}
