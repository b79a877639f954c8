/*
 * Wraps an ironSource banner layout behind the AdManager interface. Builder sets the activity,
 * position and listener. build calls create, which at once creates the banner, adds it hidden to
 * the activity's content and forwards loaded, load-failed, clicked and dismissed events to the
 * listener. show makes the banner visible and requests a load, with the placement when one is
 * given, while hide only hides it. destroy hands the banner to IronSource.destroyBanner.
 */
package com.welrivel.os.qx_os_sdk.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdkUtils;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

public class IronsrcBannerManager  implements AdManager {
    private IronSourceBannerLayout banner;
    private Activity activity;
    private QxBannerAdListener listener;
    private FrameLayout.LayoutParams params;


    public IronsrcBannerManager() {
    }

    /**
     * Copies the activity, listener and params and then builds the view at once, so the activity
     * must be non-null here.
     */
    private IronsrcBannerManager create(Builder builder) {
        this.activity = builder.mActivity;
        this.listener = builder.mListener;
        this.params = builder.mParams;
        initBanner();
        return this;
    }

    private void initBanner() {
        // ISBannerSize.BANNER fixes the ad size requested from ironSource, and the params only
        // place the container.
        banner = IronSource.createBanner(activity,ISBannerSize.BANNER);
        // Adding the layout before hiding it puts it in the content tree, where it stays invisible
        // until show.
        activity.addContentView(banner,params);
        banner.setVisibility(View.GONE);
        FloggerPlus.i("创建banner");

        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                FloggerPlus.i("Ironsrc onBannerAdLoaded");
                // A banner built without a listener only logs its events.
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError e) {
                FloggerPlus.i("Ironsrc ironSourceError >>ErrorMessage:"+ e.getErrorMessage()+
                        "   tErrorCode:"+e.getErrorCode());
                if (listener != null) listener.onAdFailedToLoad(e.getErrorCode());
            }



            @Override
            public void onBannerAdClicked() {
                FloggerPlus.i("Ironsrc onBannerAdClicked");
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onBannerAdScreenPresented() {
                // Presentation is only logged, and onAdOpened is not called for this event.
                FloggerPlus.i("Ironsrc onBannerAdScreenPresented");

            }

            @Override
            public void onBannerAdScreenDismissed() {
                FloggerPlus.i("Ironsrc onBannerAdScreenDismissed");
                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onBannerAdLeftApplication() {
                // Leaving the application is logged but not passed to the listener.
                FloggerPlus.i("Ironsrc onBannerAdLeftApplication");
            }
        });
    }


    @Override
    public boolean isReady() {
        // Reports ready even before any load has finished.
        return true;
    }

    @Override
    public void load() {
        if(banner != null){
            // Requests an ad without a placement and leaves the banner hidden.
            IronSource.loadBanner(banner);
        }
    }

    @Override
    public void show(String placement) {
        if(banner == null) return;
        // Each show starts a new load request, so calling show after load requests a banner twice.
        banner.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(placement)){
            IronSource.loadBanner(banner,placement);
        }else {
            IronSource.loadBanner(banner);
        }
    }

    @Override
    public void hide() {
        if(banner != null){
            // Only the view's visibility changes, and no ironSource call is made.
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        if(banner != null){
            // The reference is kept after destruction, so later calls still reach this layout.
            IronSource.destroyBanner(banner);
        }
    }


    public static class Builder{

        private Activity mActivity;
        private String unitId;
        private FrameLayout.LayoutParams mParams;
        private QxBannerAdListener mListener;

        public Builder(Activity mActivity) {
            this.mActivity = mActivity;
            // The banner takes the content view's full width, whether or not it is laid out yet.
            int bannerHeightDp = 50;
            int bannerHeightPx = AppLovinSdkUtils.dpToPx(mActivity, bannerHeightDp);
            mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeightPx);
            mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        /**
         * Changes only the gravity on the shared params, so both positions stay 50dp high. A null
         * pos throws NullPointerException.
         */
        public Builder layoutParams(AdConfig.BannerConfig pos) {
            switch (pos) {
                case BOTTOM:
                    mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                case TOP:
                    mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    break;
                default:
                    break;
            }
            return this;
        }
        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder listener(QxBannerAdListener listener) {
            this.mListener = listener;
            return this;
        }

        public IronsrcBannerManager build() {
            // Each build creates another banner and adds it to the activity's content.
            return new IronsrcBannerManager().create(this);
        }
    }
}
