/*
 * Returned by the three init*Ad methods; show takes a placement name.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * 一个广告位的统一操作接口，由各广告平台的 Manager 实现
 */
public interface AdManager {
    boolean isReady();

    void load();

    void show(String placement);

    void hide();

    void destroy();
}
