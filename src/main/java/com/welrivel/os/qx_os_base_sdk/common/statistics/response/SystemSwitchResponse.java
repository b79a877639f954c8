/*
 * A single private map with no accessor, which Gson can fill by reflection.
 */
package com.welrivel.os.qx_os_base_sdk.common.statistics.response;

import java.util.Map;

/**
 * 系统开关：开关名 -> 1 开 / 0 关
 */
public class SystemSwitchResponse {
    private Map<String, Integer> switches;
}
