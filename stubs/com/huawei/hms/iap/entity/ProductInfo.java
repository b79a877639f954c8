/* Stand-in for Huawei HMS IAP: ProductInfo, one catalogue product. */
package com.huawei.hms.iap.entity;

public final class ProductInfo {
    private final String productId;
    private final String productName;
    private final String price;
    private final int priceType;

    /**
     * Only four fields; HMS also gives currency, micros price and description.
     */
    public ProductInfo(String productId, String productName, String price, int priceType) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.priceType = priceType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }
}
