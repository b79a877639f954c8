package com.welrivel.os.qx_os_base_sdk.common.statistics.listener;

public interface ISystemSwitchListener {
    /**
     * @param msg 系统开关，JSON 文本
     */
    void success(String msg);

    void fail(String msg);
}
