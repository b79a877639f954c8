/*
 * Contract for a payment backend: PayProcedure calls init, connect, queryAndConsumePurchase,
 * queryPurchases and pay in that order, and the nested listeners carry each step's outcome back.
 */
package com.welrivel.os.qx_os_sdk.pay;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

public interface PayWay <T>{
    void inquire(Activity activity,PayListener payListener);
    void queryAndConsumePurchase();
    void init(Activity activity, InitListener initListener);
    void connect(ConnectListener connectListener);
    void queryPurchases(QueryListener queryListener);
    void pay(PayListener payListener);

    interface InitListener {
        void initSuccess();

        void initFailed(String msg);
    }

    interface ConnectListener {
        /**
         * 连接成功,进行下一步的查询
         */
        void connectSuccess();

        /**
         * 连接失败
         */
        void connectFail(String msg);

        /**
         * 重新连接
         */
        void reConnect();
    }

    interface QueryListener {
        /**
         * 查询成功,进行下一步的支付
         */
        void querySuccess();

        /**
         * 查询失败
         */
        void queryFailed(String msg);
    }

    /**
     * Shared by pay and inquire: pay reports through paySuccess, payFailed and payCancel, inquire
     * through onInquire and payFailed.
     */
    interface PayListener {
        void paySuccess(Bundle bundle);
        void onInquire(List<Bundle> goodsInfoList);
        void payFailed(String msg);

        void payCancel();
    }
}
