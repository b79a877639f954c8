/*
 * onFinish carries the yes-or-no answer of getAdStatus; onFailed carries a reason.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * 广告状态检测的结果回调
 */
public interface QxAdConditionListener {
    void onFinish(boolean isSupport);

    void onFailed(String reason);
}
