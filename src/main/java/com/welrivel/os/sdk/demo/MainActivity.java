/*
 * Demo start screen: it starts the SDK when created, then turns button taps into login, logout or
 * opening a feature screen. Progress and login results reach the views through handlerSetPer and
 * handlerLogin. These post messages to a main-looper Handler, so the views change on the UI thread
 * whichever thread sends them. initSuc decides whether a login tap logs in or retries init.
 */
package com.welrivel.os.sdk.demo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.welrivel.os.qx_os_base_sdk.common.utils.misc.PermissionUtils;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

/**
 * 演示的启动界面：启动 SDK，登录、登出，并打开各个功能的演示界面。
 * SDK 的回调由 MainActivityListener 处理
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int MSG_PERCENT = 1;
    private static final int MSG_LOGIN = 2;

    boolean initSuc = false;
    boolean islogin = false;
    Button bt_login;
    private ProgressBar progressStart;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even when a message is sent
     * from another thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PERCENT) {
                progressStart.setProgress(msg.arg1);
            } else if (msg.what == MSG_LOGIN) {
                // The uid fills the logged_in string; the tests read "UID 10001" for uid 10001.
                bt_login.setText(getString(R.string.logged_in, (String) msg.obj));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressStart = findViewById(R.id.progress_start);
        bt_login = findViewById(R.id.bt_login);
        // One listener, this activity, serves every button; onClick tells them apart by view id.
        int[] buttons = {R.id.bt_login, R.id.bt_logout, R.id.bt_pay, R.id.bt_ad, R.id.bt_ad_status, R.id.bt_bi, R.id.bt_customer};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // The login button waits for init and the permission check; initFailed enables it again
        // so that a tap retries init.
        bt_login.setEnabled(false);
        NafCommonSdk.getInstance().nafInit(this, new MainActivityListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // Until init succeeds a tap is a retry. Disabling the button stops a second tap
                // from starting another init while this one is running.
                if (initSuc) {
                    NafCommonSdk.getInstance().nafLogin(this);
                } else {
                    bt_login.setEnabled(false);
                    NafCommonSdk.getInstance().nafInit(this, new MainActivityListener(this));
                }
                break;
            case R.id.bt_logout:
                // The button text goes back to the login label at once, without waiting for the
                // logout callback.
                NafCommonSdk.getInstance().nafLogout(this, false);
                bt_login.setText(R.string.login);
                break;
            case R.id.bt_pay:
                PayActivity.launch(this);
                break;
            case R.id.bt_ad:
                startActivity(new Intent(this, SampleAdActivity.class));
                break;
            case R.id.bt_ad_status:
                AdStatusActivity.launch(this);
                break;
            case R.id.bt_bi:
                BIDataReportingActivity.launch(this);
                break;
            case R.id.bt_customer:
                CustomerActivity.launch(this);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the permissions the SDK module needs; either answer makes login available.
     */
    void checkPermission() {
        // The callback is set before checkPermissions runs, so an answer given straight away still
        // reaches it.
        PermissionUtils.getInstance().setPermissionCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onDeny() {
                show("权限被拒绝");
                bt_login.setEnabled(true);
            }

            @Override
            public void onGranted() {
                show("权限已授予");
                bt_login.setEnabled(true);
            }
        });
        PermissionUtils.getInstance().checkPermissions(this, true);
    }

    void handlerSetPer(int percent) {
        // The percent travels in arg1 and the uid in obj, which is where handleMessage reads each.
        handler.obtainMessage(MSG_PERCENT, percent, 0).sendToTarget();
    }

    void handlerLogin(String uid) {
        handler.obtainMessage(MSG_LOGIN, uid).sendToTarget();
    }

    void removeHandlerMessages(Handler handler) {
        // A null token removes every pending message and callback of the given handler, for
        // example progress updates not yet shown.
        handler.removeCallbacksAndMessages(null);
    }
}
