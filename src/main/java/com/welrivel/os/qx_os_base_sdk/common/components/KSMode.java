package com.welrivel.os.qx_os_base_sdk.common.components;

/**
 * 服务器环境：true 为正式服，false 为测试服
 */
public class KSMode {
    public static boolean ON_LINE = true;
}
