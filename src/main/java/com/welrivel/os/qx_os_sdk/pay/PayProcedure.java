/*
 * Drives a PayWay through init, connect, consumption of leftover purchases, the pending-purchase
 * query and pay, each step started from the success callback of the one before. Failures before
 * pay close the dialog at once and report onFail, while pay outcomes are reported first and the
 * dialog is closed 500 ms later.
 */
package com.welrivel.os.qx_os_sdk.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.welrivel.os.qx_os_base_sdk.common.ui.DialogUtils;

import java.util.List;

public class PayProcedure {

    private Activity activity;
    private OnResultListener onResultListener;
    private PayWay payWay;

    public PayProcedure(Activity activity, PayWay payWay, OnResultListener listener) {
        this.activity = activity;
        this.onResultListener = listener;
        this.payWay = payWay;
    }

    public void start() {

        // For HuaWeiPay the Activity passed here becomes the context of later calls, so start must
        // run before pay.
        payWay.init(activity, new PayWay.InitListener() {
            @Override
            public void initSuccess() {
                connect();
            }

            @Override
            public void initFailed(String msg) {
                DialogUtils.Ins().closeDialog();
                onResultListener.onFail(msg);
            }
        });
    }

    /**
     * 连接到支付服务
     */
    private void connect() {
        payWay.connect(new PayWay.ConnectListener() {
            // Consumption is started and not awaited: queryPurchases, and with it pay, begin
            // before it finishes.
            @Override
            public void connectSuccess() {
                //查询已购买未消耗的商品
                queryAndConsumePurchase();

                //查询尚未完成的付款
                queryPurchases();
            }

            @Override
            public void connectFail(String msg) {
                DialogUtils.Ins().closeDialog();
                onResultListener.onFail(msg);

            }

            @Override
            public void reConnect() {

            }
        });
    }

    /**
     * 查询已购买未消耗的商品
     */
    private void queryAndConsumePurchase() {
        payWay.queryAndConsumePurchase();
    }
    /**
     * 查询尚未完成的付款，成功后发起支付
     */
    private void queryPurchases() {
        payWay.queryPurchases(new PayWay.QueryListener() {
            @Override
            public void querySuccess() {
                pay();
            }

            @Override
            public void queryFailed(String msg) {
                DialogUtils.Ins().closeDialog();
                onResultListener.onFail(msg);

            }
        });
    }

    /**
     * Public, so it can be run again without start; the PayWay must already hold its Activity from
     * an earlier init.
     */
    public void pay() {
        payWay.pay(new PayWay.PayListener() {
            @Override
            public void paySuccess(Bundle bundle) {
                //支付成功，项目商品发货
                onResultListener.onSuccess(bundle);
                // The result is reported first; new Handler() uses the looper of the thread that
                // delivers the result, and the dialog closes 500 ms after it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.Ins().closeDialog();
                    }
                }, 500);
            }

            // Not used in the pay flow; product lists reach a listener only through
            // PayWay.inquire.
            @Override
            public void onInquire(List<Bundle> goodsInfoList) {

            }

            @Override
            public void payFailed(String msg) {
                onResultListener.onFail(msg);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.Ins().closeDialog();
                    }
                }, 500);
            }

            @Override
            public void payCancel() {
                onResultListener.onCancel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.Ins().closeDialog();
                    }
                }, 500);
            }
        });
    }

    /**
     * Final outcome of the whole procedure; onCancel is reached only through
     * PayListener.payCancel.
     */
    public interface OnResultListener {
        void onSuccess(Bundle orderBundle);

        void onCancel();

        void onFail(String msg);
    }
}
