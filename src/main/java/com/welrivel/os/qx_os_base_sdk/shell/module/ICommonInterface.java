/*
 * Declares what a module of this type offers the shell: start-up and exit, login and logout,
 * payment and product lookup, player data, sharing, customer pages, questionnaires, ad setup and
 * ad reporting. It also exposes the channel's identity. Calls whose result comes later take a
 * listener, while channel id, name and version return directly. MODULE_TYPE, like any interface
 * field, is implicitly public static final.
 */
package com.welrivel.os.qx_os_base_sdk.shell.module;

import android.app.Activity;
import android.content.Context;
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
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPayParams;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafUserExtraData;

import java.util.List;

public interface ICommonInterface extends IModule
{
	int MODULE_TYPE = 1;


	void onlineTime(java.lang.String datetime);

	/**
	 * Takes an Activity, as do the other calls here that may show UI, such as pay, exit, the share
	 * methods and the customer pages.
	 */
	void login(android.app.Activity activity);

	void logout(android.app.Activity activity, boolean thirdLogout);

	void systemSwitch(ISystemSwitchListener listener);

	String getQuestionnaireUrl(QuestionnaireBean questionnaire);

	void getPayPalOut(PayPalOutListener listener);

	/**
	 * The support answer comes back through the listener, not as a return value.
	 */
	void isSupportQuestionnaire(Context context, String gameId, String gameVersion, IsSupportQuestionnaireListener listener);

	void adWatchUpload(java.lang.String adId, java.lang.String adType);

	void pay(android.app.Activity activity, com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPayParams params);

	/**
	 * Returns permission names as a List. PermissionUtils.addPermissions takes an ArrayList, so
	 * passing this result there needs an ArrayList copy.
	 */
	List<String> setNeedRequestPermission();

	void submitData(android.app.Activity activity, com.welrivel.os.qx_os_base_sdk.shell.proxy.NafUserExtraData userExtraData);

	String getGamePackageId();

	void launchCustomerFeedback(android.app.Activity activity);

	void launchCustomerCenter(android.app.Activity activity);

	void shareFacebookUrlContent(android.app.Activity activity, java.lang.String url, java.lang.String quote, java.lang.String hashtag);

	void sharePhotoContent(android.app.Activity activity, Bitmap picture);

	void shareVideoContent(android.app.Activity activity, Uri uri, String title, String description, Bitmap coverImage);

	/**
	 * Rewards are reported with name and amount as strings, while adWatchUpload takes only the ad
	 * id and type.
	 */
	void adRewardUpload(java.lang.String adId, java.lang.String adType, java.lang.String rewardName, java.lang.String rewardAmount);

	void commodityInquire(android.app.Activity activity,  NafPayParams params);

	void queryPika(IPiKaListener listener);

	void reportADSumTotal();

	void reportADTotal();

	/**
	 * The ad times left, level, ad position and ad percent are passed along with the condition
	 * type to decide the ad status, and the result is delivered through the listener.
	 */
	void getAdStatus(int surplusAdTimes, AdConditionType adTimesType, int level, int adPosition, int adPercent, QxAdConditionListener listener);

	String getChannelVersion();

	int getChannelId();

	String getChannelName();

	void exit(android.app.Activity activity);

	/**
	 * Takes an INafsdkListener, the interface whose methods carry init, login, logout, pay, exit
	 * and product query results.
	 */
	void initModule(android.app.Activity activity, INafsdkListener callback);

	/**
	 * Each ad initializer returns an AdManager and takes the listener type for its kind of ad. The
	 * banner version also takes a BannerConfig.
	 */
	AdManager initInterstitialAd(Activity context, String adId, QxInterstitialAdListener qxInterstitialAdListener);
	AdManager initRewardedAd(Activity context, String adId, QxRewardedAdListener qxRewardedAdListener);
	AdManager initBannerAd(Activity context, String adId, AdConfig.BannerConfig bannerConfig, QxBannerAdListener qxBannerAdListener);


}
