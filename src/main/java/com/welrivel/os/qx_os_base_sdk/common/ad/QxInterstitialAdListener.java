/*
 * Every method is abstract, so an implementer must handle all seven events; passed to
 * initInterstitialAd.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * 插屏广告回调
 */
public interface QxInterstitialAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdDisplayFailed(int errorCode);
}
