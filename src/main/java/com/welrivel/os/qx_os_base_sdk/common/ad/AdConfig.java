/*
 * Holds only the nested BannerConfig, which initBannerAd passes on unchanged.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * 广告配置
 */
public class AdConfig {
    /**
     * 横幅广告的位置
     */
    public enum BannerConfig {
        TOP,
        BOTTOM
    }
}
