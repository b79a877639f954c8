package com.welrivel.os.qx_os_base_sdk.common.utils.walle;

import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPayParams;

/**
 * 单机版游戏的支付参数
 */
public class StandAloneRepository {

    /**
     * The product id is the package name and the in-app item number joined by a dot, e.g.
     * "com.chsn.huawei" and 1 give "com.chsn.huawei.1". The tracking id travels as the extension.
     */
    public static NafPayParams buildDefaultPayParams(int iapId, String packageName, String tjId) {
        NafPayParams params = new NafPayParams();
        params.setOrderId(tjId + "_" + System.currentTimeMillis());
        params.setProductId(packageName + "." + iapId);
        params.setType("inapp");
        params.setExtension(tjId);
        return params;
    }
}
