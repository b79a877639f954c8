/*
 * Declares everything the game reaches through the SDK: init, login, logout and exit; payments;
 * statistics and reward reports; Application and Activity lifecycle hooks; questionnaires;
 * Facebook sharing; ad units; customer service; and ad eligibility. Results come back through
 * listener arguments, except for the channel getters, getINafSdkListener, getContext and
 * getQuestionnaireUrl, which return values, and the three init*Ad methods, which return an
 * AdManager.
 */
package com.welrivel.os.qx_os_base_sdk.shell.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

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
import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;

/**
 * NafCommonSdk 转发的每个调用，由 NafCommonSdkImpl 实现
 */
public interface INafCommonSdk {
    /**
     * In NafCommonSdkImpl, the listener passed here is the one getINafSdkListener returns and the
     * one the channel module is started with.
     */
    void nafInit(Activity activity, INafsdkListener listener);

    void nafExit(Activity activity);

    void nafLogin(Activity activity);

    /**
     * This method and the other listener-taking queries below return nothing and report only
     * through their listener.
     */
    void nafQueryPika(IPiKaListener listener);

    void nafSystemSwitch(ISystemSwitchListener listener);

    /**
     * The two report calls take no arguments and give nothing back to the caller.
     */
    void nafReportADTotal();

    void nafReportADSumTotal();

    void nafAdWatchUpload(String loadId, String code);

    /**
     * The parameter order here is adId, params, id, adType; NafCommonSdkImpl passes them to the
     * module as adId, adType, id, params.
     */
    void nafAdRewardUpload(String adId, String params, String id, String adType);

    void nafGetPayPalOut(PayPalOutListener listener);

    void nafOnlineTime(String value);

    void nafLogout(Activity activity, boolean thirdLogout);

    void nafSubmitData(Activity activity, NafUserExtraData data);

    /**
     * nafPay and nafCommodityInquire both take NafPayParams, such as the one
     * StandAloneRepository.buildDefaultPayParams builds.
     */
    void nafPay(Activity activity, NafPayParams params);

    void nafCommodityInquire(Activity activity, NafPayParams params);

    INafsdkListener getINafSdkListener();

    /**
     * In NafCommonSdkImpl these four getters come from the channel module; getPackageId is not the
     * ks_package_id meta-data that CommonParams reads.
     */
    int getChannelId();

    String getChannelName();

    String getChannelVersion();

    String getPackageId();

    /**
     * Android runs attachBaseContext before onCreate, so this is the earliest hook that can store
     * the Application.
     */
    void onApplicationAttachBaseContextInApplication(Application application, Context newBase);

    void onApplicationCreate(Application application);

    void onApplicationConfigurationChanged(Application application, Configuration newConfig);

    void onApplicationTerminate(Application application);

    /**
     * The twelve Activity hooks from here on match IActivityCallback's methods one for one, with
     * the same parameters.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    /**
     * In NafCommonSdkImpl this returns the Application, or null before an Application hook has
     * run.
     */
    Context getContext();

    /**
     * isSupportQuestionnaire answers through its listener, while getQuestionnaireUrl returns its
     * text directly.
     */
    void isSupportQuestionnaire(String userId, String key, IsSupportQuestionnaireListener listener);

    String getQuestionnaireUrl(QuestionnaireBean bean);

    void shareFaceBookContentUrl(Activity activity, String contentTitle, String imageUrl, String contentDescription);

    void shareFaceBookPhotoContent(Activity activity, Bitmap bitmap);

    void shareVideoContent(Activity activity, Uri uri, String title, String description, Bitmap coverImage);

    /**
     * Each init*Ad call returns an AdManager through which the caller loads, shows, hides and
     * destroys that ad unit; that unit's events go to the listener given here.
     */
    AdManager initBannerAd(Activity activity, String qxAdUnitId, AdConfig.BannerConfig bannerConfig, QxBannerAdListener listener);

    AdManager initRewardedAd(Activity activity, String qxAdUnitId, QxRewardedAdListener listener);

    AdManager initInterstitialAd(Activity activity, String qxAdUnitId, QxInterstitialAdListener listener);

    void launchCustomerFeedback(Activity activity);

    void launchCustomerCenter(Activity activity);

    /**
     * The four int arguments and adTimesType travel together, and the answer arrives through the
     * listener as onFinish or onFailed.
     */
    void getAdStatus(int surplusAdTimes, AdConditionType adTimesType, int level, int adPosition, int sAdPercent, QxAdConditionListener listener);
}
