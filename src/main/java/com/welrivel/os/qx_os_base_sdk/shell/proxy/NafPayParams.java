/*
 * Mutable holder for one purchase request, filled through its setters before it is passed to pay
 * or commodity inquiry; QxCommonModule reads the order id and product id from it to build its
 * payment object.
 */
package com.welrivel.os.qx_os_base_sdk.shell.proxy;

/**
 * 支付参数：游戏订单号、商品id、商品类型（inapp 消耗型 / subs 订阅型）与透传的扩展信息
 */
public class NafPayParams {
    private String orderId;
    private String productId;
    private String type;
    private String extension;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
