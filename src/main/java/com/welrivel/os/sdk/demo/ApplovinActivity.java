/*
 * Demo screen that drives four kinds of ads (banner, native, rewarded, interstitial) from buttons.
 * Each init method creates an AdManager, and later show, hide and destroy calls go to that
 * manager. A progress bar animates while each load is pending. Listeners built inside the init
 * methods stop the matching bar and report load failures in a snackbar. Four collapsible cards
 * group the controls: tapping one animates it and collapses the rest, using a height measured
 * after the first layout. onDestroy releases every manager that was created.
 */
package com.welrivel.os.sdk.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxInterstitialAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxRewardedAdListener;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;
import com.welrivel.os.qx_os_sdk.ads.mrec.ApplovinNativeAdManager;

public class ApplovinActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Type codes select which progress bar setLoading changes; TYPE_ALL addresses all four at
     * once, and any other value is ignored.
     */
    private static final int TYPE_ALL = 4;
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_INTERSTITIAL = 3;
    private static final int TYPE_NATIVE = 1;
    private static final int TYPE_REWARDED = 2;
    /**
     * Ad unit ids handed to the loaders; the native loader is also given the banner id.
     */
    private static final String ZONE_ID_BANNER_TEST = "YOUR_BANNER_AD_UNIT_ID";
    private static final String ZONE_ID_INTERSTITIAL_TEST = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String ZONE_ID_REWARDED_TEST="YOUR_REWARDED_AD_UNIT_ID";
    private AppCompatTextView mTvBanner;
    private AnimationCardView mCvBanner;
    private AnimationCardView mCvNative;
    private AnimationCardView mCvRewarded;
    private AnimationCardView mCvInterstitial;

    /**
     * Each manager stays null until its init method runs, and every show, hide and destroy path
     * checks for null, so pressing those buttons first does nothing.
     */
    private AdManager interstitialManager;
    private AdManager bannerManager;
    private AdManager rewardedManager;
    private AdManager nativeManager;


    private ContentLoadingProgressBar progressBarBanner;
    private ContentLoadingProgressBar progressBarNative;
    private ContentLoadingProgressBar progressBarInterstitial;
    private ContentLoadingProgressBar progressBarRewarded;

    /**
     * Fallback card height, used until the post in onCreate replaces it with the measured value.
     */
    private int collapseHeight = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applovin);
        setTitle("Applovin");
        findViewById(R.id.btn_adtest_80).setOnClickListener(this);

        findViewById(R.id.btn_init_rewarded).setOnClickListener(this);
        findViewById(R.id.btn_show_rewarded).setOnClickListener(this);

        findViewById(R.id.btn_init_inter).setOnClickListener(this);
        findViewById(R.id.btn_show_inter).setOnClickListener(this);

        findViewById(R.id.btn_init_native).setOnClickListener(this);
        findViewById(R.id.btn_hide_native).setOnClickListener(this);
        findViewById(R.id.btn_destroy_native).setOnClickListener(this);
        findViewById(R.id.btn_show_native).setOnClickListener(this);

        findViewById(R.id.btn_init_banner).setOnClickListener(this);
        findViewById(R.id.btn_show_banner).setOnClickListener(this);
        findViewById(R.id.btn_hide_banner).setOnClickListener(this);
        findViewById(R.id.btn_destroy_banner).setOnClickListener(this);
        mCvBanner = findViewById(R.id.cv_banner);
        mCvBanner.setOnClickListener(this);
        mCvNative = findViewById(R.id.cv_native);
        mCvNative.setOnClickListener(this);
        mCvRewarded = findViewById(R.id.cv_rewarded);
        mCvRewarded.setOnClickListener(this);
        mCvInterstitial = findViewById(R.id.cv_intersitial);
        mCvInterstitial.setOnClickListener(this);
        mTvBanner = findViewById(R.id.tv_banner);

        // Posted so it runs after the first layout pass, when getHeight returns the real size
        // instead of 0. For example, a 48 px text view with 16 px top padding gives collapseHeight
        // 64. The banner card is left as laid out, and the other three start collapsed.
        mTvBanner.post(() -> {
            collapseHeight = mTvBanner.getHeight() + mTvBanner.getPaddingTop();
            mCvNative.collapse(collapseHeight);
            mCvRewarded.collapse(collapseHeight);
            mCvInterstitial.collapse(collapseHeight);
        });

        progressBarBanner = findViewById(R.id.progress_banner);
        progressBarNative = findViewById(R.id.progress_native);
        progressBarInterstitial = findViewById(R.id.progress_interstitial);
        progressBarRewarded = findViewById(R.id.progress_rewarded);

        // Clears indeterminate mode on all four bars so none of them animates until a load starts.
        setLoading(TYPE_ALL, false);

    }

    /**
     * Starts this screen from any context; no intent flags are added.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ApplovinActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Buttons map one to one onto ad actions, while the four card ids toggle the collapsible
        // sections.
        switch (v.getId()){
            case R.id.btn_adtest_80: {
                SdkCenterManger.getInstance().launchAdTestActivity(this);
                break;
            }
            case R.id.btn_init_banner:{
                initBannerAd();
                break;
            }
            case R.id.btn_show_banner:{
                showBannerAd();
                break;
            }
            case R.id.btn_hide_banner:{
                hideBannerAd();
                break;
            }
            case R.id.btn_destroy_banner:{
                destroyBannerAd();
                break;
            }
            case R.id.btn_init_native:{
                initNativeAd();
                break;
            }
            case R.id.btn_hide_native:{
                hideNativeAd();
                break;
            }
            case R.id.btn_destroy_native:{
                destroyNativeAd();
                break;
            }
            case R.id.btn_show_native:{
                showNativeAd();
                break;
            }
            case R.id.btn_init_rewarded:{
                initRewardedAd();
                break;
            }
            case R.id.btn_show_rewarded:{
                showRewardedAd();
                break;
            }
            case R.id.btn_init_inter:{
                initInterstitialAd();
                break;
            }
            case R.id.btn_show_inter:{
                showInterstitialAd();
                break;
            }
            // The tapped card gets anim with the shared height and the other three are collapsed,
            // so the four card cases differ only in which card is animated.
            case R.id.cv_banner:{
                mCvBanner.anim(collapseHeight);
                mCvNative.collapse(collapseHeight);
                mCvRewarded.collapse(collapseHeight);
                mCvInterstitial.collapse(collapseHeight);
                break;
            }
            case R.id.cv_native:{
                mCvNative.anim(collapseHeight);
                mCvBanner.collapse(collapseHeight);
                mCvRewarded.collapse(collapseHeight);
                mCvInterstitial.collapse(collapseHeight);
                break;
            }
            case R.id.cv_intersitial:{
                mCvInterstitial.anim(collapseHeight);
                mCvBanner.collapse(collapseHeight);
                mCvNative.collapse(collapseHeight);
                mCvRewarded.collapse(collapseHeight);
                break;
            }
            case R.id.cv_rewarded:{
                mCvRewarded.anim(collapseHeight);
                mCvBanner.collapse(collapseHeight);
                mCvNative.collapse(collapseHeight);
                mCvInterstitial.collapse(collapseHeight);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The native manager is built through a builder rather than a NafCommonSdk init call, and
     * load() is called right after build() to start the request.
     */
    private void initNativeAd(){
        destroyNativeAd();// a second init replaces the card that is there
        setLoading(TYPE_NATIVE, true);//let loading bar animation
        nativeManager = new ApplovinNativeAdManager.Builder(this).unitId(ZONE_ID_BANNER_TEST).listener(new QxBannerAdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Both the loaded and the failure callbacks end the animation, so the bar stops
                // whatever the outcome.
                setLoading(TYPE_NATIVE, false);//stop loading progress animation
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showToast("onAdFailedToLoad errorCode = "+errorCode);
                setLoading(TYPE_NATIVE, false);//stop loading progress animation
            }
        }).build();
        nativeManager.load();

    }

    private void showNativeAd() {
        if (nativeManager != null) {
            // Passes an empty placement string, whereas the other formats pass a named placement.
            nativeManager.show("");
        }
    }

    private void hideNativeAd() {
        if (nativeManager != null) {
            nativeManager.hide();
        }
    }

    private void destroyNativeAd() {
        if (nativeManager != null) {
            nativeManager.destroy();
        }
    }

    private void initBannerAd(){
        destroyBannerAd();// a second init replaces the banner that is there
        setLoading(TYPE_BANNER, true);//let loading bar animation
        // The SDK call creates and returns the manager in one step, with the BOTTOM banner config;
        // the listener's loaded and failure callbacks then stop the banner bar.
        bannerManager = NafCommonSdk.getInstance().initBannerAd(this, ZONE_ID_BANNER_TEST,
                AdConfig.BannerConfig.BOTTOM, new QxBannerAdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        setLoading(TYPE_BANNER, false);//stop loading progress animation
                    }
                    
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        showToast("onAdFailedToLoad errorCode = "+errorCode);
                        setLoading(TYPE_BANNER, false);//stop loading progress animation
                    }
                });
    }

    private void showBannerAd() {
        if (bannerManager != null) {
            // Uses the "DefaultBanner" placement name; hide and destroy below take no placement.
            bannerManager.show("DefaultBanner");
        }
    }

    private void hideBannerAd() {
        if (bannerManager != null) {
            bannerManager.hide();
        }
    }

    private void destroyBannerAd() {
        if (bannerManager != null) {
            bannerManager.destroy();
        }
    }

    private void initRewardedAd(){
        setLoading(TYPE_REWARDED,true);

        // Only load success and load failure are handled here. The reward, open, close and
        // show-failure callbacks are empty, so an earned reward triggers nothing on this screen.
        rewardedManager = NafCommonSdk.getInstance().initRewardedAd(this, ZONE_ID_REWARDED_TEST,new QxRewardedAdListener() {


            @Override
            public void onUserEarnedReward(String type, int amount) {

            }

            @Override
            public void onRewardedAdLoaded() {
                setLoading(TYPE_REWARDED,false);
            }


            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                showToast("onAdFailedToLoad errorCode = "+errorCode);
                setLoading(TYPE_REWARDED, false);//stop loading progress animation
            }

            @Override
            public void onRewardedAdOpened() {

            }

            @Override
            public void onRewardedAdClosed() {

            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {

            }
        });
    }

    /**
     * Uses the "DefaultRewardedVideo" placement; does nothing before initRewardedAd has assigned
     * the manager.
     */
    private void showRewardedAd(){
        if (rewardedManager != null) {
            rewardedManager.show("DefaultRewardedVideo");
        }
    }

    private void initInterstitialAd(){
        setLoading(TYPE_INTERSTITIAL, true);
        // Same pattern as the rewarded ad: only loaded and failed touch the UI, and the display,
        // click and close callbacks are left empty.
        interstitialManager = NafCommonSdk.getInstance().initInterstitialAd(this, ZONE_ID_INTERSTITIAL_TEST, new QxInterstitialAdListener() {

            @Override
            public void onAdLoaded() {
                setLoading(TYPE_INTERSTITIAL, false);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                showToast("onAdFailedToLoad errorCode = "+errorCode);
                setLoading(TYPE_INTERSTITIAL, false);//stop loading progress animation
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }


            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdDisplayFailed(int errorCode) {

            }
        });
    }

    private void showInterstitialAd(){
        if (interstitialManager != null) {
            interstitialManager.show("DefaultInterstitial");
        }
    }

    /**
     * Shows the message as a long Snackbar anchored to the window's decor view, so it works
     * whatever the layout contains.
     */
    private void showToast(String msg) {
        Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * setIndeterminate(true) starts a bar's indeterminate animation and false stops it. For
     * example, setLoading(TYPE_REWARDED, true) affects only progressBarRewarded, while TYPE_ALL
     * changes all four bars.
     */
    private void setLoading(int type, boolean isLoading){
        switch (type){
            case TYPE_BANNER:{
                progressBarBanner.setIndeterminate(isLoading);
                break;
            }
            case TYPE_NATIVE:{
                progressBarNative.setIndeterminate(isLoading);
                break;
            }
            case TYPE_INTERSTITIAL:{
                progressBarInterstitial.setIndeterminate(isLoading);
                break;
            }
            case TYPE_REWARDED:{
                progressBarRewarded.setIndeterminate(isLoading);
                break;
            }
            case TYPE_ALL:{
                progressBarBanner.setIndeterminate(isLoading);
                progressBarNative.setIndeterminate(isLoading);
                progressBarRewarded.setIndeterminate(isLoading);
                progressBarInterstitial.setIndeterminate(isLoading);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // After the framework teardown, each created manager is destroyed; formats that were never
        // initialized are still null and are skipped.
        super.onDestroy();
        if (bannerManager != null) {
            bannerManager.destroy();
        }
        if (interstitialManager != null) {
            interstitialManager.destroy();
        }
        if (rewardedManager != null) {
            rewardedManager.destroy();
        }
        if (nativeManager != null) {
            nativeManager.destroy();
        }
    }
}
