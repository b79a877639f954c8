/*
 * A single lazily created instance owns one channel module and the Application. Game calls such as
 * login, pay, ads, sharing and reports go straight to the module, a few with their arguments
 * reordered. Activity hooks go to the callbacks held by NafPlatformLifecycle, and permission
 * results reach PermissionUtils first. Application creation and termination go to SdkCenterManger.
 * getINafSdkListener returns null until nafInit has run, and getContext returns null until an
 * Application hook has stored the application.
 */
package com.welrivel.os.qx_os_base_sdk.shell.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welrivel.os.qx_os_base_sdk.common.abs.CommonParams;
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
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.LanguageUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.PermissionUtils;
import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;
import com.welrivel.os.qx_os_base_sdk.shell.module.ICommonInterface;
import com.welrivel.os.qx_os_sdk.QxCommonModule;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;

import java.util.ArrayList;

/**
 * 渠道实现：把 NafCommonSdk 的调用转给渠道模块，生命周期调用转给 NafPlatformLifecycle 中注册的回调
 */
public class NafCommonSdkImpl implements INafCommonSdk {
    /**
     * Created on the first getSingleton call, under the class lock.
     */
    private static NafCommonSdkImpl singleton;
    /**
     * The one ICommonInterface implementation of this build: the qx_os_sdk channel.
     */
    private final ICommonInterface commonModule = new QxCommonModule();
    /**
     * Set by both Application hooks; until then getContext and isSupportQuestionnaire see null.
     */
    private Application application;
    /**
     * Set by nafInit; a second nafInit replaces it.
     */
    private INafsdkListener listener;

    public static synchronized NafCommonSdkImpl getSingleton() {
        if (singleton == null) {
            singleton = new NafCommonSdkImpl();
        }
        return singleton;
    }

    /**
     * Private, so getSingleton is the only way to get an instance.
     */
    private NafCommonSdkImpl() {
    }

    private NafPlatformLifecycle.ActivityCallBacks callBacks() {
        // Fetched again on each call rather than kept in a field.
        return NafPlatformLifecycle.getInstance().getActivityCallBacks();
    }

    @Override
    public void nafInit(Activity activity, INafsdkListener listener) {
        this.listener = listener;
        // Wraps the module's permission collection in a new ArrayList and registers it before the
        // module starts, within the same nafInit call.
        PermissionUtils.getInstance().addPermissions(new ArrayList<>(commonModule.setNeedRequestPermission()));
        // The module is started with the same listener that getINafSdkListener returns.
        commonModule.initModule(activity, listener);
    }

    @Override
    public void nafExit(Activity activity) {
        commonModule.exit(activity);
    }

    @Override
    public void nafLogin(Activity activity) {
        commonModule.login(activity);
    }

    @Override
    public void nafQueryPika(IPiKaListener listener) {
        commonModule.queryPika(listener);
    }

    @Override
    public void nafSystemSwitch(ISystemSwitchListener listener) {
        commonModule.systemSwitch(listener);
    }

    @Override
    public void nafReportADTotal() {
        commonModule.reportADTotal();
    }

    @Override
    public void nafReportADSumTotal() {
        commonModule.reportADSumTotal();
    }

    @Override
    public void nafAdWatchUpload(String loadId, String code) {
        commonModule.adWatchUpload(loadId, code);
    }

    /**
     * The reward's id names the reward and its params carry the amount.
     */
    @Override
    public void nafAdRewardUpload(String adId, String params, String id, String adType) {
        // The arguments are reordered here: adType moves to second place and params to last.
        commonModule.adRewardUpload(adId, adType, id, params);
    }

    @Override
    public void nafGetPayPalOut(PayPalOutListener listener) {
        commonModule.getPayPalOut(listener);
    }

    @Override
    public void nafOnlineTime(String value) {
        commonModule.onlineTime(value);
    }

    @Override
    public void nafLogout(Activity activity, boolean thirdLogout) {
        commonModule.logout(activity, thirdLogout);
    }

    @Override
    public void nafSubmitData(Activity activity, NafUserExtraData data) {
        commonModule.submitData(activity, data);
    }

    @Override
    public void nafPay(Activity activity, NafPayParams params) {
        commonModule.pay(activity, params);
    }

    @Override
    public void nafCommodityInquire(Activity activity, NafPayParams params) {
        commonModule.commodityInquire(activity, params);
    }

    @Override
    public INafsdkListener getINafSdkListener() {
        return listener;
    }

    @Override
    public int getChannelId() {
        return commonModule.getChannelId();
    }

    @Override
    public String getChannelName() {
        return commonModule.getChannelName();
    }

    @Override
    public String getChannelVersion() {
        return commonModule.getChannelVersion();
    }

    @Override
    public String getPackageId() {
        // Comes from the module, not from the ks_package_id meta-data.
        return commonModule.getGamePackageId();
    }

    // The application is kept first thing, so getContext() serves the SDK params and the
    // manifest from the very start.
    @Override
    public void onApplicationAttachBaseContextInApplication(Application application, Context newBase) {
        this.application = application;
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Storing it again means the field is set even when only this hook is called.
        this.application = application;
        // initApplication runs before initPluginInApplication.
        SdkCenterManger.getInstance().initApplication(application);
        SdkCenterManger.getInstance().initPluginInApplication(application);
    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        // The language is refreshed from the application rather than from newConfig.
        LanguageUtils.refreshLanguage(application);
    }

    @Override
    public void onApplicationTerminate(Application application) {
        SdkCenterManger.getInstance().DoRelease(application);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // PermissionUtils sees each result before the registered callbacks do.
        PermissionUtils.getInstance().onActivityResult(activity, requestCode);
        callBacks().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // This hook and the ones like it below only forward to the registered callbacks.
        callBacks().onBackPressed(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        callBacks().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onStart(Activity activity) {
        callBacks().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        callBacks().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        callBacks().onResume(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        callBacks().onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // As in onActivityResult, PermissionUtils handles the result before the callbacks.
        callBacks().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onStop(Activity activity) {
        callBacks().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        callBacks().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        callBacks().onRestart(activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        callBacks().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public Context getContext() {
        // Returns the Application rather than an Activity, so it cannot show UI; it is null before
        // an Application hook has run.
        return application;
    }

    /**
     * The channel asks for this game and version; it sends the player that is logged in.
     */
    @Override
    public void isSupportQuestionnaire(String userId, String key, IsSupportQuestionnaireListener listener) {
        // The channel receives the application, the ks_game_id meta-data as text ("0" when
        // missing), and the version name ("" when the package is not found).
        commonModule.isSupportQuestionnaire(application, CommonParams.getInstance().getNafGameId(),
                ManifestUtil.getVersionName(application), listener);
    }

    @Override
    public String getQuestionnaireUrl(QuestionnaireBean bean) {
        // The bean goes to the module unchanged.
        return commonModule.getQuestionnaireUrl(bean);
    }

    @Override
    public void shareFaceBookContentUrl(Activity activity, String contentTitle, String imageUrl, String contentDescription) {
        // The module receives the arguments as image URL, description, then title.
        commonModule.shareFacebookUrlContent(activity, imageUrl, contentDescription, contentTitle);
    }

    @Override
    public void shareFaceBookPhotoContent(Activity activity, Bitmap bitmap) {
        commonModule.sharePhotoContent(activity, bitmap);
    }

    @Override
    public void shareVideoContent(Activity activity, Uri uri, String title, String description, Bitmap coverImage) {
        commonModule.shareVideoContent(activity, uri, title, description, coverImage);
    }

    @Override
    public AdManager initBannerAd(Activity activity, String qxAdUnitId, AdConfig.BannerConfig bannerConfig, QxBannerAdListener listener) {
        // The returned AdManager comes straight from the module, and the same holds for the
        // rewarded and interstitial calls below.
        return commonModule.initBannerAd(activity, qxAdUnitId, bannerConfig, listener);
    }

    @Override
    public AdManager initRewardedAd(Activity activity, String qxAdUnitId, QxRewardedAdListener listener) {
        return commonModule.initRewardedAd(activity, qxAdUnitId, listener);
    }

    @Override
    public AdManager initInterstitialAd(Activity activity, String qxAdUnitId, QxInterstitialAdListener listener) {
        return commonModule.initInterstitialAd(activity, qxAdUnitId, listener);
    }

    @Override
    public void launchCustomerFeedback(Activity activity) {
        commonModule.launchCustomerFeedback(activity);
    }

    @Override
    public void launchCustomerCenter(Activity activity) {
        commonModule.launchCustomerCenter(activity);
    }

    @Override
    public void getAdStatus(int surplusAdTimes, AdConditionType adTimesType, int level, int adPosition, int sAdPercent, QxAdConditionListener listener) {
        // All six arguments go to the module unchanged.
        commonModule.getAdStatus(surplusAdTimes, adTimesType, level, adPosition, sAdPercent, listener);
    }
}
