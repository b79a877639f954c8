/*
 * Every method body is empty, so an event without an override is ignored; initBannerAd takes an
 * instance of this class or of a subclass.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * 横幅广告回调，游戏只覆写需要的方法
 */
public class QxBannerAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToDisplay(int errorCode) {
    }

    public void onAdRemove() {
    }
}
