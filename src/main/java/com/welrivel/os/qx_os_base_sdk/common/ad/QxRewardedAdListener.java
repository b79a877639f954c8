/*
 * Passed to initRewardedAd; onUserEarnedReward carries a reward type and an amount, and the other
 * five report load and show stages.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * 激励广告回调
 */
public interface QxRewardedAdListener {
    void onUserEarnedReward(String type, int amount);

    void onRewardedAdLoaded();

    void onRewardedAdFailedToLoad(int errorCode);

    void onRewardedAdOpened();

    void onRewardedAdClosed();

    void onRewardedAdFailedToShow(int errorCode);
}
