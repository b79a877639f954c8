/* Stand-in for Huawei HMS IAP: InAppPurchaseData, parsed purchase-data JSON. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public final class InAppPurchaseData {
    private final String productId;
    private final String purchaseToken;

    /**
     * Reads only productId and purchaseToken; HMS exposes many more purchase fields.
     */
    public InAppPurchaseData(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("purchase data is null");
        }
        JSONObject data = new JSONObject(json);
        productId = data.getString("productId");
        purchaseToken = data.getString("purchaseToken");
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
