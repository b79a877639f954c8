/*
 * Adapts a PayWay query to a single-method listener. The goods list is passed straight on, a
 * failure becomes a null list, and pay success and pay cancel are ignored.
 */
package com.welrivel.os.qx_os_sdk.pay;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

/**
 * 商品查询：向 PayWay 查询商品信息，每个商品一个 Bundle；查询失败时回调 null
 */
public class CommodityInquire {
    private final Activity activity;
    private final PayWay payWay;
    private final OnInquiretListener listener;

    public CommodityInquire(Activity activity, PayWay payWay, OnInquiretListener listener) {
        this.activity = activity;
        this.payWay = payWay;
        this.listener = listener;
    }

    public void inquire() {
        payWay.inquire(activity, new PayWay.PayListener() {
            // Only query results matter here; purchase outcomes are ignored.
            @Override
            public void paySuccess(Bundle bundle) {
            }

            @Override
            public void onInquire(List<Bundle> goodsInfoList) {
                listener.onInquire(goodsInfoList);
            }

            @Override
            public void payFailed(String msg) {
                // The failure message is dropped, so the listener must treat a null list as a
                // failed query.
                listener.onInquire(null);
            }

            @Override
            public void payCancel() {
            }
        });
    }

    public interface OnInquiretListener {
        void onInquire(List<Bundle> priceList);
    }
}
