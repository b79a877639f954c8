/*
 * Acts as the single entry point a game calls into: one lazily created instance holds the
 * Application, the current Activity and an SdkApiImpl, and most account, login and float-view
 * calls go straight to that SdkApiImpl. Setup runs in two steps: initApplication stores the
 * Application and starts the ad and channel SDKs whose keys appear in the manifest, then init
 * binds the Activity. The ad factory methods read the same manifest keys through the stored
 * Application to pick a provider, so initApplication is expected to run before init and before any
 * ad call. Payment, product queries, Facebook sharing and event reporting each build a helper
 * object and return results through caller listeners.
 */
package com.welrivel.os.qx_os_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxInterstitialAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxRewardedAdListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AppsFlyerUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AssetUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.FLogger;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_sdk.ads.AppLovin;
import com.welrivel.os.qx_os_sdk.ads.InitIronsc;
import com.welrivel.os.qx_os_sdk.ads.banner.ApplovinBannerManager;
import com.welrivel.os.qx_os_sdk.ads.banner.IronsrcBannerManager;
import com.welrivel.os.qx_os_sdk.ads.interstitial.ApplovinInterstitialManager;
import com.welrivel.os.qx_os_sdk.ads.interstitial.IronsrcInterstitialManager;
import com.welrivel.os.qx_os_sdk.ads.rewarded.ApplovinRewardedAdManager;
import com.welrivel.os.qx_os_sdk.ads.rewarded.IronsrcRewardedAdManager;
import com.welrivel.os.qx_os_sdk.api.Common3KCallBack;
import com.welrivel.os.qx_os_sdk.api.ExitCallBack;
import com.welrivel.os.qx_os_sdk.api.InitCallBack;
import com.welrivel.os.qx_os_sdk.api.LoginCallBack;
import com.welrivel.os.qx_os_sdk.channel.HuaWeiChannel;
import com.welrivel.os.qx_os_sdk.entry.QianxiinitInfo;
import com.welrivel.os.qx_os_sdk.entry.RoleData;
import com.welrivel.os.qx_os_sdk.entry.RoleForCommunity;
import com.welrivel.os.qx_os_sdk.entry.RoleForCustomerService;
import com.welrivel.os.qx_os_sdk.other_share.OtherShareActivity;
import com.welrivel.os.qx_os_sdk.pay.CommodityInquire;
import com.welrivel.os.qx_os_sdk.pay.PayProcedure;
import com.welrivel.os.qx_os_sdk.pay.PayWay;
import com.welrivel.os.qx_os_sdk.util.CrashHandler;
import com.welrivel.os.qx_os_sdk.util.Logger;
import com.welrivel.os.qx_os_sdk.util.Md5Utils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ResUtils;
import com.welrivel.os.qx_os_sdk.util.ToastUitl;

import java.util.List;
import java.util.Map;

public class SdkCenterManger {
	/**
	 * Created on first getInstance call and kept for the life of the process.
	 */
	private static SdkCenterManger instance;
	/**
	 * Replaced on every pay call, so it refers only to the most recent payment flow.
	 */
	private PayProcedure payProcedure;
	private CommodityInquire commodityInquire;
	/**
	 * Set only by initApplication; until then it is null for every manifest lookup in this class.
	 */
	private Application application;

	/**
	 * The Activity passed to the latest init call, returned by getContext.
	 */
	private Activity mContext;

	public Activity getContext() {
		return mContext;
	}

	private SdkApiImpl impl=new SdkApiImpl();
	
	/**
	 * Runs after initApplication: it reuses the stored Application for the manifest lookup and
	 * starts the Activity-bound part of the Iron Source and Huawei setup that initApplication
	 * began.
	 */
	public void init(Activity context,QianxiinitInfo info,InitCallBack callback){
		// The SDK params must contain ks_pay_channel, because the equals call below throws on a
		// null value.
		String payChannel = (String)AssetUtil.getSDKParams().get("ks_pay_channel");
		// ResUtils is initialised before impl.init, so resource lookups made during SDK init can
		// resolve.
		ResUtils.init(context);
		mContext=context;
		impl.init(context,info,callback);

		//初始化广告SDK
		if (TextUtils.isEmpty(ManifestUtil.getMetaString(application,"appIronsrc.sdk.key"))) {
			FloggerPlus.i("无配置appIronsrc参数");
		}else {
			InitIronsc.getIns().initAd(context);
		}
		if(payChannel.equals("huawei")){
			FloggerPlus.i("华为渠道");
			HuaWeiChannel.getIns().initActivity(context);
		}
	}
	public Application getApplication(){
	    return application;
    }
	
	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized SdkCenterManger getInstance(){
		if (null==instance) {
			instance=new SdkCenterManger();
		}
		
		return instance;
	}

	/**
	 * Private so getInstance is the only way to obtain the manager.
	 */
	private SdkCenterManger() {}
	
	public void showloginView(Activity context ,LoginCallBack callback){
		impl.showloginView(context, callback);
	}
	
	public void showReloginView(Activity context,LoginCallBack callback){
		impl.showReLoginView(context, callback);
	}
	
	public void DoRelease(Context context){
		impl.DoRelease(context);
	}


	
	public void setDebuggable(boolean debuggable){
		impl.setDebuggable(debuggable);
		
	}
	
	public void showExitView(Activity context,ExitCallBack callback){
		impl.showExitView(context, callback);
	}
	
	public void createFloatView(int gravity[]){
		impl.createFloatView(gravity);
	}
	
	public void controlFlowView(Activity context,boolean isShow){
		impl.controlFlowView(context, isShow);
	}
	
	/**
	 * Returns an empty string rather than null when no session exists, so callers can test with
	 * isEmpty.
	 */
	public String  getUid(){
		if(WelrivelService.mSession==null){
			return "";
		}else{
			return WelrivelService.mSession.oldId;
		}
	}
	
	/**
	 * Nothing is saved when serUserId is null or empty; otherwise it is wrapped with the role data
	 * and passed to SdkApiImpl.
	 */
	public void saveUserdata(Activity context,String serverId,String serUserId,RoleData roleData){
		if (null==serUserId || "".equals(serUserId)) {
			return;
		}
		RoleForCustomerService roleServerId = new RoleForCustomerService(serUserId,roleData);
		impl.saveCustomerServiceUserdata(context,roleServerId);
	}

	/**
	 *
	 * @param context
	 * @param gameId        游戏在论坛中的id
	 * @param userId        游戏在论坛中用户的id
	 * @param loginSign     游戏定义的登录成功标识
	 * @param pmession      签名
	 */
	public void saveUserdataForCommunity(Activity context,String gameId, String userId, String loginSign, String pmession){
		FLogger.i("loginSign",userId);
		FLogger.i("loginSign",gameId);
		// gameId is not checked here, so an empty gameId still reaches the token step.
		if(null==userId || "".equals(userId) || null==loginSign || "".equals(loginSign) || null==pmession || "".equals(pmession)){
			return;
		}
		try {

			String token;
			// The token is derived from userId, loginSign and gameId in that order; changing the
			// order changes the token.
			token = Md5Utils.getMd5Token(userId, loginSign, gameId);
			RoleForCommunity mRoleForCommunity =
					new RoleForCommunity(userId, loginSign, token, gameId, "kuniu");
			impl.saveWsqUserdata(context, mRoleForCommunity);
		}catch (Exception e){
			Logger.d("保存微社区信息异常："+e.getMessage());
		}
	}

	public void clearUserData(Activity context){
		impl.clearUserdata(context);
	}
	
	/**
	 * A null Boolean would throw when unboxed in the if test below.
	 */
	public void setRelease(Boolean onLine){
		if (onLine) {
			ReleasePro.ON_LINE=true;
		}else {
			ReleasePro.ON_LINE=false;
		}
		
	}
	
	public boolean isRealName(){
		
		// Only status 1 counts as verified; a missing session also gives false.
		return WelrivelService.mSession!=null&&WelrivelService.mSession.realNameStatus==1;
	}

	/**
	 * Returns 0 when no session exists, which callers cannot tell apart from a stored age of 0.
	 */
	public int getUserAge() {
		if(WelrivelService.mSession != null) {
			return WelrivelService.mSession.age;
		}
		else {
			return 0;
		}
		
	}

	/**
	 * 初始化插件
	 * @param context
	 */
	public void initPluginInApplication(Context context){
		CrashHandler.getInstance().init(context);
	}

	/**
	 * 设置第三方SDK全局监听回调
	 * @param callBack
	 */
	public void setCommon3KSdkCallBack(Common3KCallBack callBack){
		impl.setCommon3KSdkCallBack(callBack);
	}


	public void showPersonView(Activity context){
		// Both the login flag and a session must be present; otherwise a localized "log in first"
		// toast is shown instead of opening the account screen.
		if(WelrivelService.isLogin&&WelrivelService.mSession!=null){
			AccountActivity.startAccountActivity(context, 3);
		}else{
			ToastUitl.ToastMessage(context, context.getResources().getString(
					ResUtils.getInstance().getStringResByName("ks_LoginFirst")));
		}
	}

	/**
	 * Url分享
	 * @param context
	 * @param url
	 * @param hashtag
	 * @param quote
	 */
	public void shareFacebookUrlContent(Activity context, String url, String hashtag, String quote){
		// Hashtag and quote are optional and are set only when non-empty; the URL is always parsed
		// and set.
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		builder.setContentUrl(Uri.parse(url));
		if (!TextUtils.isEmpty(hashtag)) {
			builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(hashtag).build());
		}
		if (!TextUtils.isEmpty(quote)) {
			builder.setQuote(quote);
		}
		OtherShareActivity.launchWithUrlcontent(context, builder.build());
	}

	/**
	 * 图片分享
	 * @param context
	 * @param bitmap
	 */
	public void sharePhotoContent(Activity context, Bitmap bitmap){
		//图片
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bitmap)
				.build();

		SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
		builder.addPhoto(photo);
		OtherShareActivity.launchWithPhotocontent(context, builder.build());
	}

	/**
	 * 视频分享
	 * @param context
	 * @param contentUrl
	 * @param title
	 * @param text
	 * @param preview
	 */
	public void shareVideoContent(Activity context, Uri contentUrl, String title, String text, Bitmap preview){
		// The video is given as a local URI; title, description and preview are added only when
		// supplied.
		ShareVideo video = new ShareVideo.Builder()
				.setLocalUrl(contentUrl)
				.build();

		ShareVideoContent.Builder builder = new ShareVideoContent.Builder();
		if (!TextUtils.isEmpty(title)) {
			builder.setContentTitle(title);
		}
		if (!TextUtils.isEmpty(text)) {
			builder.setContentDescription(text);
		}
		if (null != preview) {
			SharePhoto previewPhoto = new SharePhoto.Builder()
					.setBitmap(preview)
					.build();
			builder.setPreviewPhoto(previewPhoto);
		}
		builder.setVideo(video);
		OtherShareActivity.launchWithVideocontent(context, builder.build());
	}


	/**
	 * 开始支付流程
	 *
	 * @param pay_way
	 */
	public void pay(Activity context, PayWay pay_way, final PayHandler handler) {
		// The listener forwards each of the three outcomes to the handler unchanged; onInquire on
		// the same handler is never called from this flow.
		payProcedure = new PayProcedure(context, pay_way, new PayProcedure.OnResultListener() {
			@Override
			public void onSuccess(Bundle orderBundle) {
				handler.onSuccess(orderBundle);
			}

			@Override
			public void onFail(String error) {
				handler.onFail(error);
			}

			@Override
			public void onCancel() {
				handler.onCancel();
			}
		});
		// Starting happens after the listener is attached, so no result can arrive before the
		// handler is wired in.
		payProcedure.start();
	}

	/**
	 * 开始查询流程
	 *
	 * @param pay_way
	 */
	public void commodityInquire(Activity context, PayWay pay_way, final PayHandler handler) {
		// Only onInquire reaches the handler here, with the price list as the query returned it.
		commodityInquire = new CommodityInquire(context, pay_way, new CommodityInquire.OnInquiretListener() {
			@Override
			public void onInquire(List<Bundle> priceList) {
				handler.onInquire(priceList);
			}
		});
		commodityInquire.inquire();
	}


	/**
	 * 支付回调监听
	 */
	public interface PayHandler {
		/**
		 * 下单成功后回调如需上传到游戏服务端，执行商品获取或者调起支付
		 *
		 * @param orderBundle 订单数据包
		 */
		void onSuccess(Bundle orderBundle);

		/**
		 * 商品查询结果回调
		 *
		 * @param priceList 商品数据列表
		 */
		void onInquire(List<Bundle> priceList);

		/**
		 * 下单失败回调
		 *
		 * @param error 错误信息
		 */
		void onFail(String error);

		/**
		 * 下单取消回调
		 */
		void onCancel();

	}

	/**
	 * Game-facing event names, each mapped one-to-one onto an AppsFlyerUtil event in reportEvent.
	 */
	public enum EVENT_TYPE {
		TYPE_LOGIN,
		TYPE_REGIST,
		TYPE_PURCHASE
	}


	/**
	 * Each ad SDK starts only if its key meta-data is present in the manifest, so an app can
	 * include either, both or neither.
	 */
	public void initApplication(Application context){
		application=context;
		String payChannel = (String) AssetUtil.getSDKParams().get("ks_pay_channel");
		//初始化广告SDK
		if (TextUtils.isEmpty(ManifestUtil.getMetaString(application,"appIronsrc.sdk.key"))) {
			FloggerPlus.i("无配置appIronsrc参数");
		}else {
			InitIronsc.getIns().init(context);
		}
		//初始化AppLovin SDK
		if (TextUtils.isEmpty(ManifestUtil.getMetaString(application,"applovin.sdk.key"))) {
			FloggerPlus.i("无配置AppLovin参数");
		}else {
			AppLovin.getIns().init(context);
		}
		// Huawei setup is split: this Application step here, the Activity step later in init.
		if(payChannel.equals("huawei")){
			FloggerPlus.i("华为渠道");
			HuaWeiChannel.getIns().initApplication(context);
		}
	}

	/**
	 * The provider is chosen by manifest keys, with Iron Source taking precedence: with both keys
	 * set, the Iron Source banner is built; with only the AppLovin key, the AppLovin one; with
	 * neither, nothing is loaded and null is returned.
	 */
	public AdManager initBannerAd(Activity context, String unitId, AdConfig.BannerConfig config, QxBannerAdListener listener) {
		AdManager adManager = null;

		if (!TextUtils.isEmpty(ManifestUtil.getMetaString(application,"appIronsrc.sdk.key"))) {
			adManager = new IronsrcBannerManager.Builder(context)
				.unitId(unitId)
				.layoutParams(config)
				.listener(listener)
				.build();
			// Loading starts at once, so the returned manager is already fetching an ad.
			adManager.load();
		}
		else if (!TextUtils.isEmpty(ManifestUtil.getMetaString(application,"applovin.sdk.key"))) {
			adManager = new ApplovinBannerManager.Builder(context)
				.unitId(unitId)
				.layoutParams(config)
				.listener(listener)
				.build();
			adManager.load();
		}

		return adManager;
	}

	/**
	 * Uses the same key precedence as initBannerAd and also returns null when neither key is
	 * configured; callers must check before use.
	 */
	public AdManager initRewardedAd(Activity context, String unitId, QxRewardedAdListener listener) {
		AdManager adManager = null;

		if (!TextUtils.isEmpty(ManifestUtil.getMetaString(application,"appIronsrc.sdk.key"))) {
			adManager = new IronsrcRewardedAdManager.Builder(context)
				.unitId(unitId)
				.listener(listener)
				.build();
			adManager.load();
		}
		else if (!TextUtils.isEmpty(ManifestUtil.getMetaString(application,"applovin.sdk.key"))) {
			adManager = new ApplovinRewardedAdManager.Builder(context)
				.unitId(unitId)
				.listener(listener)
				.build();
			adManager.load();
		}

		return adManager;
	}

	/**
	 * Same provider choice and null result as the rewarded and banner factories, without layout
	 * config.
	 */
	public AdManager initInterstitialAd(Activity context, String unitId, QxInterstitialAdListener listener) {
		AdManager adManager = null;

		if (!TextUtils.isEmpty(ManifestUtil.getMetaString(application,"appIronsrc.sdk.key"))) {
			adManager = new IronsrcInterstitialManager.Builder(context)
				.unitId(unitId)
				.listener(listener)
				.build();
			adManager.load();
		}
		else if (!TextUtils.isEmpty(ManifestUtil.getMetaString(application,"applovin.sdk.key"))) {
			adManager = new ApplovinInterstitialManager.Builder(context)
				.unitId(unitId)
				.listener(listener)
				.build();
			adManager.load();
		}

		return adManager;
	}

	/**
	 * Opens the AppLovin mediation debugger whether or not an AppLovin key was configured.
	 */
	public void launchAdTestActivity(Activity context){
		AppLovinSdk.getInstance(context).showMediationDebugger();
	}

	public void reportEvent(Activity context, EVENT_TYPE et, Map<String, Object> params){
		// Switching on a null event type throws; each of the three values sends its params to
		// AppsFlyer unchanged.
		switch (et) {
			case TYPE_LOGIN:
				AppsFlyerUtil.submitEvent(context, AppsFlyerUtil.EVENT_TYPE.LOGIN, params);
				break;
			case TYPE_REGIST:
				AppsFlyerUtil.submitEvent(context, AppsFlyerUtil.EVENT_TYPE.REGIST, params);
				break;
			case TYPE_PURCHASE:
				AppsFlyerUtil.submitEvent(context, AppsFlyerUtil.EVENT_TYPE.PURCHASE, params);
				break;
		}
	}


}
