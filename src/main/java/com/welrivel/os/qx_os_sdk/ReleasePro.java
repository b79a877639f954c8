/*
 * Holds one mutable static flag for the release state, true by default.
 */
package com.welrivel.os.qx_os_sdk;

/**
 * 渠道SDK的发布状态，SdkCenterManger.setRelease 设置
 */
public class ReleasePro {
    public static boolean ON_LINE = true;
}
