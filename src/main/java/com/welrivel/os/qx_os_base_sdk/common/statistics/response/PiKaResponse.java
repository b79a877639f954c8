/*
 * Has the same three fields as PayPalOutResponse, so one reply body fits either class; user_id has
 * no getter.
 */
package com.welrivel.os.qx_os_base_sdk.common.statistics.response;

/**
 * 配卡信息，与提现信息同一接口：累计奖励与可提现余额
 */
public class PiKaResponse {
    private String user_id;
    private int award;
    private String money;

    public int getAward() {
        return award;
    }

    public String getMoney() {
        return money;
    }
}
