package com.welrivel.os.sdk.demo;

import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPayParams;

/**
 * 演示用的支付参数
 */
public class Repository {

    /**
     * @param type "inapp" for a consumable, "subs" for a subscription
     */
    public NafPayParams createPayParams(String productId, String type) {
        NafPayParams params = new NafPayParams();
        params.setOrderId("demo_" + System.currentTimeMillis());
        params.setProductId(productId);
        params.setType(type);
        return params;
    }
}
