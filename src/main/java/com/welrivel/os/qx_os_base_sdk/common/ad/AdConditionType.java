/*
 * Passed as adTimesType to getAdStatus, which hands it to the channel unchanged.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * 广告展示条件，getAdStatus 按此判断是否可以展示广告
 */
public enum AdConditionType {
    NON,
    GAME_START,
    MISSION_COMPLETED,
    MISSION_FAILED,
    AFTER_LOGIN,
    NO_ACTION
}
