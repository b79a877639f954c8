/*
 * Test screen that sends sample analytics events through BIDataReporting.Ins() and calls two
 * NafCommonSdk queries, one button each. onCreate first initializes the reporter with a listener
 * that writes success or failure messages to the log at warning level. It then wires fifteen
 * buttons to onClick, which makes one report call with fixed sample arguments. The results of the
 * two SDK queries go to empty callbacks and are dropped.
 */
package com.welrivel.os.sdk.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.ISystemSwitchListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.PayPalOutListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PayPalOutResponse;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_sdk.statistics.BIDataReporting;
import com.welrivel.os.qx_os_sdk.statistics.BIfDataReportingListener;

public class BIDataReportingActivity extends Activity implements View.OnClickListener{
    /**
     * Holds this activity once onCreate has run.
     */
    private Activity activity = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bi);
        activity = this;
        // Initialization runs before any button is wired, so every report from onClick comes after
        // the init call.
        BIDataReporting.Ins().initBIDataReporting(this, 0, new BIfDataReportingListener() {
            @Override
            public void success(String msg) {
                Log.w("测试", "success: "+msg);
            }

            @Override
            public void fail(String msg) {
                Log.w("测试", "fail: "+msg);
            }
        });
        setView();
    }

    /**
     * Registers this activity as the click listener for button_bi1 through button_bi15. If any of
     * these ids were missing from activity_bi, findViewById would return null and the call would
     * throw.
     */
    public void setView() {

        findViewById(R.id.button_bi1).setOnClickListener(this);
        findViewById(R.id.button_bi2).setOnClickListener(this);
        findViewById(R.id.button_bi3).setOnClickListener(this);
        findViewById(R.id.button_bi4).setOnClickListener(this);
        findViewById(R.id.button_bi5).setOnClickListener(this);
        findViewById(R.id.button_bi6).setOnClickListener(this);

        findViewById(R.id.button_bi7).setOnClickListener(this);
        findViewById(R.id.button_bi8).setOnClickListener(this);
        findViewById(R.id.button_bi9).setOnClickListener(this);
        findViewById(R.id.button_bi10).setOnClickListener(this);
        findViewById(R.id.button_bi11).setOnClickListener(this);
        findViewById(R.id.button_bi12).setOnClickListener(this);
        findViewById(R.id.button_bi13).setOnClickListener(this);
        findViewById(R.id.button_bi14).setOnClickListener(this);
        findViewById(R.id.button_bi15).setOnClickListener(this);

    }

    /**
     * Silences the lint warning about switching on resource ids; RequiresApi tells lint that
     * callers need API 23 or higher.
     */
    @SuppressLint("NonConstantResourceId")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_bi1:
                /**
                 *  角色创建
                 * */
                BIDataReporting.Ins().bi_CreateRole(50,"222","2222","1.0.5","1",1);
                break;
            case R.id.button_bi2:

                /**
                 *  角色登录
                 * */

                BIDataReporting.Ins().bi_LoginRole(50,"222","2222","1.0.5","1",1);
                break;
            case R.id.button_bi3:
                BIDataReporting.Ins().bi_Online();
                break;
            case R.id.button_bi4:
                /**
                 *  real在线时间相关
                 * */
                BIDataReporting.Ins().bi_RealOnline(10);
                break;
            case R.id.button_bi5:
                // Begin and end share task id 1 and the same TaskType value, so the two events
                // describe one task.
                BIDataReporting.Ins().bi_TaskBegin(1, BIDataReporting.TaskType.four.value());
                break;
            case R.id.button_bi6:
                BIDataReporting.Ins().bi_TaskEnd(1, BIDataReporting.TaskType.four.value(),1,"1");
                break;
            case R.id.button_bi7:
                BIDataReporting.Ins().bi_Coin("10",3,200,300,2);
                break;
            case R.id.button_bi8:

                /**
                 *  道具使用
                 * */
                BIDataReporting.Ins().bi_ItemUse(6,0,50,"0","0","1");
                break;
            // PlayBegin and PlayEnd take the same first two arguments, as do ActivityBegin and
            // ActivityEnd below, so each end event matches its begin.
            case R.id.button_bi9:
                /**
                 *   play游戏时间相关
                 * */
                BIDataReporting.Ins().bi_PlayBegin(2,2);
                break;
            case R.id.button_bi10:
                /**
                 *   play游戏时间结束相关
                 * */
                BIDataReporting.Ins().bi_PlayEnd(2,2,1,"0");
                break;


            case R.id.button_bi11:
                BIDataReporting.Ins().bi_ActivityBegin(2,2);
                break;
            case R.id.button_bi12:
                BIDataReporting.Ins().bi_ActivityEnd(2,2,1,"0");
                break;
            case R.id.button_bi13:
                BIDataReporting.Ins().bi_Mission(2,2,1,"0");
                break;
            // System switch query; both callbacks are empty, so the answer is discarded.
            case R.id.button_bi14:
                /**
                 *   系统开关
                 * */
                NafCommonSdk.getInstance().nafSystemSwitch(new ISystemSwitchListener(){

                    @Override
                    public void success(String msg) {

                    }

                    @Override
                    public void fail(String msg) {

                    }
                });
                break;
            // PayPal out query; the response object passed to success is not read.
            case R.id.button_bi15:
                NafCommonSdk.getInstance().nafGetPayPalOut(new PayPalOutListener() {
                    @Override
                    public void success(String msg, PayPalOutResponse payPalOutResponse) {

                    }

                    @Override
                    public void fail(String msg) {

                    }
                });
                break;

            default:
                break;
        }
    }



    /**
     * Starts this screen from any context without adding intent flags.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, BIDataReportingActivity.class));
    }
}
