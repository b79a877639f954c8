/*
 * Test screen that sends payment requests to the SDK and keeps a timestamped text log on screen.
 * The success, fail and cancel buttons start with parameters from the Repository for a fixed
 * product id and type; the checkout then decides the outcome. The real button only builds new
 * parameters, with a new order id, and stores them in paySuccessParams. Each button pays with
 * whatever its field holds at the time. Every pay call logs its parameters as JSON before handing
 * them to nafPay, and activity results are passed on to the SDK.
 */
package com.welrivel.os.sdk.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welrivel.os.qx_os_base_sdk.common.utils.misc.GsonUtil;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPayParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PayActivity extends FragmentActivity  implements View.OnClickListener {

    private Repository mRepository;
    /**
     * Holds every log line since the last clear. Tapping the log view replaces it with a new
     * buffer that starts with the same header text.
     */
    private StringBuffer sbLog = new StringBuffer("请无视语言，这个只是方便测试人员查看\n点击清除\n");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        mRepository = new Repository();
        paySuccessParams = payFailParams = payCancelParams = mRepository.createPayParams("com.chsn.huawei.1","inapp");
        findViewById(R.id.bt_pay_real).setOnClickListener(this);
        findViewById(R.id.bt_pay_suc).setOnClickListener(this);
        findViewById(R.id.bt_pay_cancel).setOnClickListener(this);
        findViewById(R.id.bt_pay_fail).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_pay_real:
                // This only prepares the parameters; no payment starts until bt_pay_suc is
                // pressed.
                paySuccessParams = mRepository.createPayParams("com.chsn.huawei.1","inapp");
                break;
            case R.id.bt_pay_suc:
                pay(paySuccessParams);
                break;
            case R.id.bt_pay_fail:
                pay(payFailParams);
                break;
            case R.id.bt_pay_cancel:
                pay(payCancelParams);
                break;
            default:
                break;
        }
    }
    private void pay(NafPayParams payParams){
        show("支付参数:"+GsonUtil.GsonToString(payParams));
        NafCommonSdk.getInstance().nafPay(this,payParams);
    }
    private NafPayParams paySuccessParams;
    private NafPayParams payFailParams;
    private NafPayParams payCancelParams;
    private NafPayParams payRealParams;

    protected void show(String string) {
        // A new formatter is made on each call, so no single SimpleDateFormat is shared between
        // threads. Locale.ENGLISH keeps the timestamp format the same on every device.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        sbLog.append(nowTime).append(":").append(string);
        sbLog.append('\n');
        // The buffer is appended on the calling thread, but the view is changed only inside this
        // posted Runnable. Views may only be touched on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView vText = findViewById(R.id.txlog1);
                // tapping the log clears it
                vText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vText.setText("");
                        sbLog = new StringBuffer("请无视语言，这个只是方便测试人员查看\n点击清除\n");
                    }
                });
                // The view always shows the whole buffer, not just the newest line.
                vText.setText(sbLog.toString());
            }
        });
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context,PayActivity.class));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the SDK after the framework's own handling, with no filtering by
        // request code.
        NafCommonSdk.getInstance().onActivityResult(this,requestCode, resultCode, data);
    }
}
