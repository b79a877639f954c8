/*
 * Has no getters or setters, so its five private fields are reachable only by reflection, as Gson
 * uses.
 */
package com.welrivel.os.qx_os_base_sdk.common.statistics.response;

/**
 * 上报接口的统计结果：本日与累计的广告观看数、累计奖励、累计在线时长
 */
public class ReportADTotalResponse {
    private String user_id;
    private int today_total;
    private int sum_total;
    private int award;
    private long online_time;
}
