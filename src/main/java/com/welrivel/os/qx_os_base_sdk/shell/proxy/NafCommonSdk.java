/*
 * Wraps a single delegate, taken from NafCommonSdkImpl.getSingleton(), behind a lazily created
 * singleton that forwards almost every call unchanged. Init and login results pass through the
 * internal listener _listener, which records them in boolean flags before handing them to the
 * caller's listener. The pay and commodity-inquire calls use those flags as a gate. If the SDK is
 * not ready, they store the parameters, set a pending flag, show a dialog and start init or login,
 * and the internal callbacks later resume or fail the request. nafInit must run first, because it
 * stores the activity and listener that later retries reuse and starts a repeating 90-second init
 * retry.
 */
package com.welrivel.os.qx_os_base_sdk.shell.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.welrivel.os.qx_os_base_sdk.common.ad.AdConditionType;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxAdConditionListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxInterstitialAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxRewardedAdListener;
import com.welrivel.os.qx_os_base_sdk.common.bean.IsSupportQuestionnaireListener;
import com.welrivel.os.qx_os_base_sdk.common.bean.QuestionnaireBean;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.IPiKaListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.ISystemSwitchListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.PayPalOutListener;
import com.welrivel.os.qx_os_base_sdk.common.ui.DialogUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;
import com.welrivel.os.qx_os_base_sdk.common.utils.walle.StandAloneRepository;
import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;

import java.util.List;

/**
 * @brief 对外的接口类
 */
//单例模式
public class NafCommonSdk {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile NafCommonSdk instance;
    /**
     * Set to true only by the internal initSuc callback and cleared by initFailed; the pay and
     * inquire gates and the init retry runnable all test it.
     */
    private boolean initSuc = false;
    /**
     * Marks an init that is in flight or has succeeded, so that the retry runnable, nafPay and
     * nafCommodityInquire do not start a second one; initFailed clears it.
     */
    private boolean isInitStarted = false;
    /**
     * Marks a login that is in flight or has succeeded; onLoginFailed and onLogout clear it, and
     * each code path that starts a login sets it first.
     */
    private boolean isLoginStarted = false;
    private boolean isLogin = false;
    /**
     * Marks a pay request that is waiting for init or login; nafPay sets it, and the init, login
     * and pay callbacks clear it once they resume or fail the request.
     */
    private boolean isexecutepayCallback = false;
    /**
     * Marks a commodity inquiry that is waiting; only initFailed, onLoginSuc and onLoginFailed
     * clear it.
     */
    private boolean isexecuteInquireCallback = false;
    /**
     * Stored only by the first nafInit call; every later init or login that this class starts
     * itself uses this activity rather than the activity passed to the later call.
     */
    private Activity m_activity;
    /**
     * Ensures at most one delayed login retry is queued at any time.
     */
    private boolean isRetryScheduled = false;
    private INafsdkListener m_listener;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so that
     * thread needs one; the retry runnable sets this field to null once init succeeds.
     */
    private Handler  mHandler = new Handler();
    /**
     * Built once in the first nafInit call, and reposts itself every 90 seconds until init
     * succeeds.
     */
    private  Runnable retryRunnable = null;
    private INafCommonSdk nafCommonSdk;


    //相当于中介者模式，在nafInit传过来的listener 中做一些初始化的操作
    INafsdkListener _listener = new INafsdkListener() {
        // Once init succeeds, a pay or inquire that was waiting starts one login. The second check
        // is skipped when the first one has already set isLoginStarted.
        @Override
        public void initSuc(String result) {
            // Both flags are set before the caller is told, so a nafPay call made from inside the
            // caller's initSuc already sees init as done and moves on to the login check.
            initSuc = true;
            isInitStarted = true;
            FloggerPlus.i("测试    SDK初始化成功");
            m_listener.initSuc(result);
            if (isexecutepayCallback && !isLoginStarted){
                isLoginStarted = true;
                nafCommonSdk.nafLogin(m_activity);
            }
            if (isexecuteInquireCallback && !isLoginStarted){
                isLoginStarted = true;
                nafCommonSdk.nafLogin(m_activity);
            }
        }

        @Override
        public void initFailed(String result) {
            // Clearing isInitStarted lets the periodic retry, or the next nafPay or
            // nafCommodityInquire call, start a fresh init.
            initSuc = false;
            isInitStarted = false;
            // A pay that was waiting on init fails at once instead of waiting for a later retry,
            // and its loading dialog is dismissed.
            if (isexecutepayCallback){
                isexecutepayCallback = false;
                FloggerPlus.i("测试   SDK初始化失败，支付失败");
                m_listener.onPayFail("SDK为初始化失败");
                DialogUtils.Ins().closeDialog();
            }

            // The inquiry listener receives null on this failure whether or not inquiry parameters
            // were stored.
            if (isexecuteInquireCallback) {
                isexecuteInquireCallback = false;
                FloggerPlus.i("测试   SDK初始化失败，查询订阅失败");
                if (inquireParams != null) {
                    m_listener.onPlayInquire(null);
                } else {
                    m_listener.onPlayInquire(null);
                }
                DialogUtils.Ins().closeDialog();
            }
            // The caller hears about the init failure only after any pending pay or inquiry has
            // been failed.
            m_listener.initFailed(result);
        }

        @Override
        public void onLoginSuc(String result) {
            // isLoginStarted stays true after success, so the gates in nafPay and
            // nafCommodityInquire and the retry runnable will not start another login.
            isLogin  = true;
            isLoginStarted = true;
            m_listener.onLoginSuc(result);
            FloggerPlus.i("测试   SDK登录成功");
            // The pending flag is cleared before the stored pay is sent straight to the delegate.
            // This skips the init and login gate, which this success has just satisfied.
            if (isexecutepayCallback){
                isexecutepayCallback = false;
                DialogUtils.Ins().closeDialog();
                if (mParams!=null){
                    nafCommonSdk.nafPay(m_activity,mParams);
                }
            }
            // A waiting inquiry is resumed in the same way, with the parameters stored by
            // nafCommodityInquire.
            if (isexecuteInquireCallback) {
                isexecuteInquireCallback = false;
                DialogUtils.Ins().closeDialog();
                if (inquireParams != null){
                    nafCommonSdk.nafCommodityInquire(m_activity,inquireParams);
                }


            }

        }

        @Override
        public void onLoginFailed(String result) {
            // Any pay or inquiry that was waiting on this login fails and its dialog is closed
            // before the state is reset.
            if (isexecutepayCallback){
                isexecutepayCallback = false;
                DialogUtils.Ins().closeDialog();
                m_listener.onPayFail("sdk登录失败");
                FloggerPlus.i("测试   sdk登录失败，支付失败");
            }
            if (isexecuteInquireCallback) {
                isexecuteInquireCallback = false;
                FloggerPlus.i("测试   SDK登录失败，查询订阅失败");
                DialogUtils.Ins().closeDialog();
                if (inquireParams != null) {
                    m_listener.onPlayInquire(null);
                } else {
                    m_listener.onPlayInquire(null);
                }
            }

            // Login state is reset only after the caller has been told, so a nafPay issued from
            // inside the caller's callback still sees isLoginStarted set and does not start a
            // login immediately.
            m_listener.onLoginFailed(result);
            isLogin = false;
            isLoginStarted = false;
            // 这里需要做登录失败时再次登录的做法；
            FloggerPlus.i("测试   sdk登录失败");
            // Worked example: a failure at 0 s queues a retry for 90 s, and a second failure at 30
            // s only logs. At 90 s the flag clears, and a login starts only if there is no login
            // and none is in flight.
            if (!isRetryScheduled){
                isRetryScheduled = true;
                FloggerPlus.i("测试   sdk重新自动登录");
                // This Handler binds to the Looper of the thread that delivers the login failure,
                // so that thread must have one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRetryScheduled = false;
                        // 检查此时SDK是否处于登录状态
                        if (!isLogin) {
                            if (!isLoginStarted) {
                                isLoginStarted = true;
                                FloggerPlus.i("测试   sdk自动登录开始");
                                // isLoginStarted is set before the outer nafLogin call, because
                                // nafLogin only forwards to the delegate and does not touch the
                                // flags.
                                nafLogin(m_activity);
                            }else{
                                FloggerPlus.i("测试    sdk自动登录 重复");
                            }
                        }else{
                            FloggerPlus.i("测试     sdk自动登录成功");
                        }
                    }
                }, 90000); // 90秒后执行
            }else{
                FloggerPlus.i("测试   sdk重新自动登录  处于90秒倒计时中");
            }
        }

        @Override
        public void onLogout(boolean thirdLogout) {
            // After a logout, the next nafPay or nafCommodityInquire call will start a new login
            // before it proceeds.
            isLogin = false;
            isLoginStarted = false;
            m_listener.onLogout(thirdLogout);
        }

        @Override
        public void onPaySuc(String result) {
            // A pay result ends the pending state, whether the pay was started directly or resumed
            // by onLoginSuc.
            m_listener.onPaySuc(result);
            isexecutepayCallback = false;
        }

        @Override
        public void onPayFail(String result) {
            m_listener.onPayFail(result);
            isexecutepayCallback = false;
        }

        @Override
        public void onPlayInquire(List<Bundle> products) {
            m_listener.onPlayInquire(products);
        }

        @Override
        public void onExit() {
            m_listener.onExit();
        }

        @Override
        public void onResult(int code, String message) {
            m_listener.onResult(code, message);
        }
    };
    //商品参数数据类
    private NafPayParams mParams = null;
    private NafPayParams inquireParams = null;
    /**
     * @brief:单例模式获取对象
     * @param
     * @return
     */
    public static NafCommonSdk getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that passed the outer check together from each building an instance.
        if(instance == null) {
            synchronized (NafCommonSdk.class) {
                if (instance == null) {
                    instance = new NafCommonSdk();
                }
            }
        }
        return instance;
    }

    /**
     * @brief:构造器 SDK 类在构造的时候就去获取具体渠道的Sdk对象
     * @param
     * @return
     */
    private NafCommonSdk() {
        // The delegate is fetched once here and then serves every forwarded call for the life of
        // the process.
        nafCommonSdk = NafCommonSdkImpl.getSingleton();
    }


    /**
     * @brief:nafInit 初始化SDK
     * @param [pActivity, pListener]
     * @return void
     */
    public void nafInit(Activity pActivity, INafsdkListener pListener) {
        // This is set before the delegate is called, so the gates in nafPay and
        // nafCommodityInquire treat the init as already in flight.
        isInitStarted = true;
        // Only the first call stores the activity and listener and starts the retry loop; later
        // calls reuse that first activity and listener.
        if (m_activity == null){
            m_activity = pActivity;
            m_listener = pListener;
            // Every 90 seconds while init has not succeeded, this starts an init if none is in
            // flight and then reposts itself. For example, if init fails at 5 s, the run at 90 s
            // starts an init and schedules the next check for 180 s. After success it drops the
            // runnable and the handler.
            retryRunnable = new Runnable() {
            @Override
            public void run() {

                if (!initSuc){
                    if (!isInitStarted){
                        isInitStarted = true;
                        nafCommonSdk.nafInit(m_activity,_listener);
                        FloggerPlus.i("测试   sdk开始自动重新初始化SDK");
                    }else{
                        FloggerPlus.i("测试   SDK自动初始化不可以重复");
                    }
                // 再次安排下一次90秒后的检查
                if (retryRunnable != null && mHandler != null) {
                mHandler.postDelayed(retryRunnable, 90 * 1000);
                }
                }else{
                FloggerPlus.i("测试    sdk自动重新初始化成功");
                retryRunnable = null;
                mHandler = null;
                }
            }
            };

        // The first retry check runs 90 seconds after the first nafInit call.
        mHandler.postDelayed(retryRunnable, 90 * 1000);
        }
        // Only initSuc is checked here, so a call made while an init is still in flight forwards
        // to the delegate again, using the stored activity and the internal listener.
        if (!initSuc){
        nafCommonSdk.nafInit(m_activity,_listener);
        }
    }

    /**
     * @brief:nafExit SDK退出接口
     * @param [pActivity]
     * @return void
     */
    public void nafExit(Activity pActivity) {
        // Exit results come back to the caller through the internal onExit callback.
        nafCommonSdk.nafExit(pActivity);
    }

    /**
     * @brief:nafLogin SDK登录接口
     * @param
     * @return
     */
    public void nafLogin(Activity pActivity) {
        // Forwards without setting isLoginStarted; the pay, inquire and retry paths set that flag
        // themselves before they call this.
        nafCommonSdk.nafLogin(pActivity);
    }

    /**
     * @brief:nafQueryPika SDK请求皮卡信息接口
     * @param [listener]
     * @return
     */
    public void nafQueryPika(IPiKaListener listener) {

        // Forwards to the delegate unchanged, passing the given listener through.
        nafCommonSdk.nafQueryPika(listener);
    }

    /**
     * @brief:nafSystemSwitch  SDK 请求系统开关接口
     * @param [listener]
     * @return
     */
    public void nafSystemSwitch(ISystemSwitchListener listener) {

        nafCommonSdk.nafSystemSwitch(listener);
    }

    /**
     * @brief:nafReportADTotal SDK 请求广告用户
     * @param
     * @return
     */
    public void nafReportADTotal() {

        // The gating flags play no part in these reporting calls; each one goes straight to the
        // delegate.
        nafCommonSdk.nafReportADTotal();
    }

    /**
     * @brief:nafReportADSumTotal SDK 请求广告播放次数
     * @param
     * @return void
     */
    public void nafReportADSumTotal() {

        nafCommonSdk.nafReportADSumTotal();
    }

    /**
     * @brief:nafAdWatchUpload SDK 请求广告
     * @param [loadId, code]
     * @return
     */
    public void nafAdWatchUpload(String loadId, String code) {

        nafCommonSdk.nafAdWatchUpload(loadId,code);
    }

    /**
     * @brief:nafAdRewardUpload SDK 请求广告奖励
     * @param [adId, params, id, adType]
     * @return
     */
    public void nafAdRewardUpload(String adId, String params, String id, String adType) {

        nafCommonSdk.nafAdRewardUpload(adId,params,id,adType);
    }

    /**
     * @brief:nafGetPayPalOut SDK 获取pay出金信息接口
     * @param [payPalOutListener]
     * @return
     */
    public void nafGetPayPalOut(PayPalOutListener payPalOutListener) {

        nafCommonSdk.nafGetPayPalOut(payPalOutListener);
    }

    /**
     * @brief:nafOnlineTime SDK 局内展示时间接口
     * @param [value]
     * @return
     */
    public void nafOnlineTime(String value) {
        nafCommonSdk.nafOnlineTime(value);
    }

    /**
     * @brief:nafLogout SDK 登出接口
     * @param [pActivity]
     * @return
     */
    public void nafLogout(Activity pActivity,boolean thirdLogout) {
        nafCommonSdk.nafLogout(pActivity,thirdLogout);
    }

    /**
     * @brief:nafSubmitData SDK提交角色信息接口
     * @param [pActivity, pData]
     * @return
     */
    public void nafSubmitData(Activity pActivity, NafUserExtraData pData) {

        nafCommonSdk.nafSubmitData(pActivity,pData);
    }

    /**
     * @brief:nafPay SDK支付接口
     * @param [pActivity, pParams]
     * @return
     */
    public void nafPay(Activity pActivity, NafPayParams pParams) {
        // The parameters are stored so that onLoginSuc can replay the pay once the missing init or
        // login completes.
        this.mParams = pParams;

        // The pending flag is set before the checks, so even the path that is ready at once leaves
        // it set until a pay callback clears it.
        isexecutepayCallback = true;

        // If init has not succeeded, the dialog is shown and an init starts only when none is in
        // flight and nafInit has stored an activity and listener. The method then returns, and the
        // pay resumes through initSuc, then login, then onLoginSuc.
        if (!initSuc){
            DialogUtils.Ins().show(pActivity,"");
            FloggerPlus.i("测试     支付： sdk初始化未成功，重新初始化");

            if (!isInitStarted){
                if (m_activity  !=  null){
                    if (m_listener !=  null){
                        isInitStarted = true;
                        nafCommonSdk.nafInit(m_activity,_listener);
                    }
                }
            }


            return;

        }
        // When init is done but there is no login, a login is started if none is in flight, and
        // the pay resumes in onLoginSuc.
        if (!isLogin){
            DialogUtils.Ins().show(pActivity,"");
            FloggerPlus.i("测试    支付： sdk未登录，重新登录");
            if (!isLoginStarted){
                if (m_activity  !=  null){
                    if (m_listener !=  null){
                        isLoginStarted = true;
                        nafCommonSdk.nafLogin(m_activity);
                    }
                }
            }


            return;
        }
        FloggerPlus.i("测试    支付： sdk可以拉起支付");
        // The stored parameters are the same object as pParams, passed on now that the SDK is
        // initialized and logged in.
        nafCommonSdk.nafPay(pActivity,mParams);
    }

    /**
     * @brief:nafCommodityInquire SDK 订阅接口
     * @param [pActivity, inquireParams]
     * @return
     */
    public void nafCommodityInquire(Activity pActivity, NafPayParams inquireParams) {
        // The parameter has the same name as the field, so "this." is what stores it for
        // onLoginSuc to replay.
        this.inquireParams = inquireParams;

        isexecuteInquireCallback = true;

        // The same gate as nafPay, but it drives the inquiry pending flag and the inquiry
        // parameters.
        if (!initSuc){
            DialogUtils.Ins().show(pActivity,"");
            FloggerPlus.i("测试     查询订阅： sdk初始化未成功，重新初始化");

            if (!isInitStarted){
                if (m_activity  !=  null){
                    if (m_listener !=  null){
                        isInitStarted = true;
                        nafCommonSdk.nafInit(m_activity,_listener);
                    }
                }
            }


            return;

        }
        if (!isLogin){
            DialogUtils.Ins().show(pActivity,"");
            FloggerPlus.i("测试    查询订阅： sdk未登录，重新登录");
            if (!isLoginStarted){
                if (m_activity  !=  null){
                    if (m_listener !=  null){
                        isLoginStarted = true;
                        nafCommonSdk.nafLogin(m_activity);
                    }
                }
            }


            return;
        }
        FloggerPlus.i("测试    查询订阅：  可以查询");


        // Here the parameter is used, which is the same reference just stored in the field.
        nafCommonSdk.nafCommodityInquire(pActivity,inquireParams);

    }

    /**
     * @brief:nafStandAlonePay  SDK 游戏单机版支付接口
     * @param [activity, iapId, packageName, tjId]
     * @return
     */
    public void nafStandAlonePay(Activity activity, int iapId, String packageName, String tjId) {
        // Parameters are built from the given ids and sent straight to the delegate. No init or
        // login gate and no pending flag are involved, so the internal callbacks will not resume
        // or fail this pay.
        NafPayParams params = StandAloneRepository.buildDefaultPayParams(iapId,packageName,tjId);
        nafCommonSdk.nafPay(activity,params);
    }


    /**
     * @brief:getINafsdkListener SDK 获取 INafsdkListener 接口
     * @param []
     * @return com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener
     */
    public INafsdkListener getINafsdkListener() {
        // Returns whatever listener the delegate holds, which need not be this class's internal
        // listener.
        return nafCommonSdk.getINafSdkListener();
    }

    /**
     * @brief:getChannelId  SDK 获取渠道号接口
     * @param []
     * @return int
     */
    public int getChannelId() {
        // The channel values come from the delegate and are not cached here.
        return nafCommonSdk.getChannelId();
    }

    /**
     * @brief:getChannelName  SDK 获取渠道名接口
     * @param []
     * @return java.lang.String
     */
    public String getChannelName() {
        return nafCommonSdk.getChannelName();
    }

    /**
     * @brief:getChannelVersion 获取渠道包的版本号
     * @param []
     * @return
     */
    public String getChannelVersion() {
        return nafCommonSdk.getChannelVersion();
    }

    /**
     * @brief:getPackageId  SDK 获取包名id接口
     * @param []
     * @return java.lang.String
     */
    public String getPackageId() {
        return nafCommonSdk.getPackageId();
    }

    /**
     * @brief:onApplicationAttachBaseContextInApplication  接口
     * @param [application, newBase]
     * @return void
     */
    public void onApplicationAttachBaseContextInApplication(Application application, Context newBase) {
        // The Application lifecycle hooks forward directly and do not depend on nafInit having
        // run.
        nafCommonSdk.onApplicationAttachBaseContextInApplication(application,newBase);

    }

    /**
     * @brief:onApplicationCreate  SDK  自身初始化操作
     * @param [aApplication]
     * @return void
     */
    public void onApplicationCreate(Application aApplication) {
        nafCommonSdk.onApplicationCreate(aApplication);
    }

    /**
     * @brief:onApplicationConfigurationChanged  Application 配置改变时的回调方法
     * @param [aApplication, overConfig]
     * @return void
     */
    public void onApplicationConfigurationChanged(Application aApplication,Configuration overConfig) {
        nafCommonSdk.onApplicationConfigurationChanged(aApplication,overConfig);
    }

    /**
     * @brief:onApplicationTerminate SDK  游戏程序终止触发的回调
     * @param [aApplication]
     * @return void
     */
    public void onApplicationTerminate(Application aApplication) {
        nafCommonSdk.onApplicationTerminate(aApplication);
    }


    /**
     * @brief:onActivityResult  Activity 返回结果的回调方法
     * @param [activity, requestCode, resultCode, data]
     * @return void
     */
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        nafCommonSdk.onActivityResult(activity,requestCode,resultCode,data);
    }



    /**
     * @brief:onBackPressed 按返回键时触发
     * @param []
     * @return void
     */
    public void onBackPressed(Activity activity) {
        nafCommonSdk.onBackPressed(activity);
    }

    /**
     * @brief:onConfigurationChanged 当游戏配置发生改变的回调方法
     * @param [newConfig]
     * @return void
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        nafCommonSdk.onConfigurationChanged(activity,newConfig);
    }

    /**
     * The Activity lifecycle hooks pass the given activity straight through and do not use the
     * stored m_activity.
     */
    public void onStart(Activity activity) {
        nafCommonSdk.onStart(activity);
    }

    public void onPause(Activity activity) {
        nafCommonSdk.onPause(activity);
    }

    public void onResume(Activity activity) {
        nafCommonSdk.onResume(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        nafCommonSdk.onNewIntent(activity,intent);

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // A warning is logged before the permission result is forwarded to the delegate.
        Log.w("测试", "onRequestPermissionsResult: ！");
        nafCommonSdk.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }


    public void onStop(Activity activity) {
        nafCommonSdk.onStop(activity);
    }


    public void onDestroy(Activity activity) {
        nafCommonSdk.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        nafCommonSdk.onRestart(activity);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        nafCommonSdk.onWindowFocusChanged(activity,hasFocus);
    }

    /**
     * The context comes from the delegate, not from the stored activity.
     */
    public Context getContext() {
        return nafCommonSdk.getContext();
    }
    /**
     * @brief:获取问卷状态
     * @param userId
     * @param Key
     * @param listener
     * @return
     */
    public void isSupportQuestionnaire(String userId, String Key, final IsSupportQuestionnaireListener listener) {
        // The listener is handed to the delegate, which alone decides when and how it is called
        // back.
        nafCommonSdk.isSupportQuestionnaire(userId,Key,listener);
    }

    /**
     * @brief:获取问卷URL
     * @param
     * @return
     */
    public String getQuestionnaireUrl(QuestionnaireBean bean) {
        // The URL is built by the delegate from the bean, and this class passes it back unchanged.
        return nafCommonSdk.getQuestionnaireUrl(bean);
    }

    /**
     * @brief:分享FaceBook的荣誉
     * @param [activity, contentTitle, imageUrl, contentDescription]
     * @return
     */
    public void shareFaceBookContentUrl(Activity activity, String contentTitle, String imageUrl, String contentDescription) {
        // The sharing calls use the activity given here, not the activity stored by nafInit.
        nafCommonSdk.shareFaceBookContentUrl(activity,contentTitle,imageUrl,contentDescription);
    }


    /**
     * @brief:share FaceBook  分享
     *
     * @param [activity, bitmap]
     * @return
     */
    public void shareFaceBookPhotoContent(Activity activity, Bitmap bitmap) {

        nafCommonSdk.shareFaceBookPhotoContent(activity,bitmap);
    }


    public void shareVideoContent(Activity activity, Uri uri, String title, String description, Bitmap coverImage) {
        nafCommonSdk.shareVideoContent(activity,uri,title,description,coverImage);
    }
    /**
     * 初始化横幅广告
     */
    public AdManager initBannerAd(Activity pActivity, String qxAdUnitId, AdConfig.BannerConfig bannerConfig, QxBannerAdListener pListener) {

        // Returns the delegate's AdManager for the banner; the caller keeps it to drive that ad.
        return  nafCommonSdk.initBannerAd(pActivity, qxAdUnitId,bannerConfig,pListener);
    }

    /**
     * @brief 初始化激励广告
     * @param pActivity
     * @param qxAdUnitId
     * @param pListener
     * @return
     */
    public AdManager initRewardedAd(Activity pActivity, String qxAdUnitId,QxRewardedAdListener pListener) {

        // The rewarded and interstitial setups return the delegate's AdManager in the same way and
        // do not check init or login.
        return  nafCommonSdk.initRewardedAd(pActivity, qxAdUnitId,pListener);
    }

    /**
     * @brief 初始化插屏广告
     * @param pActivity
     * @param qxAdUnitId
     * @param pListener
     * @return
     */
    public AdManager initInterstitialAd(Activity pActivity, String qxAdUnitId, QxInterstitialAdListener pListener) {

        return  nafCommonSdk.initInterstitialAd(pActivity, qxAdUnitId,pListener);
    }

    /**
     * @brief: 打开用户反馈页面
     * @param
     * @return
     */
    public void launchCustomerFeedback(Activity activity) {
        // The feedback pages open on the given activity with no init or login check.
        nafCommonSdk.launchCustomerFeedback(activity);
    }


    /**
     * @brief: 打开客户反馈中心
     * @param
     * @return
     */
    public void launchCustomerCenter(Activity activity) {
        nafCommonSdk.launchCustomerCenter(activity);
    }


    /**
     * @brief：广告状态检测
     * @param surplusAdTimes 剩余广告次数
     * @param adTimesType 广告次数类型
     * @param level 等级
     * @param adPosition 广告位置
     * @param sAdPercent 广告显示百分比
     * @param pListener 广告显示监听
     */
    public void getAdStatus(int surplusAdTimes,
                            AdConditionType adTimesType,
                              int level,
                              int adPosition,
                              int sAdPercent,
                              QxAdConditionListener pListener) {
        // All six values and the listener are passed through unchanged, and the delegate decides
        // the ad status.
        nafCommonSdk.getAdStatus(surplusAdTimes,adTimesType,level,adPosition,sAdPercent,pListener);
    }
}
