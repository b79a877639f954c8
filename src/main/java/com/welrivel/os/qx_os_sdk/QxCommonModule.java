/*
 * Adapts the shared SDK interface to this channel. A call from the game goes to SdkCenterManger,
 * KSStatistics or a direct POST, and the reply comes back through the listener saved by
 * initModule. initModule must run first, because most methods read that field and a null listener
 * would throw NullPointerException. Game and package ids come from CommonParams, channel values
 * from the SDK asset parameters, and the user id from SdkCenterManger, so those must be ready
 * before the related calls.
 */
package com.welrivel.os.qx_os_sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welrivel.os.qx_os_base_sdk.common.abs.CommonParams;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConditionType;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxAdConditionListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxInterstitialAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxRewardedAdListener;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiCallBack;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiClient;
import com.welrivel.os.qx_os_base_sdk.common.bean.IsSupportQuestionnaireListener;
import com.welrivel.os.qx_os_base_sdk.common.bean.QuestionnaireBean;
import com.welrivel.os.qx_os_base_sdk.common.components.KSMode;
import com.welrivel.os.qx_os_base_sdk.common.statistics.KSStatistics;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.IPiKaListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.ISystemSwitchListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.PayPalOutListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PayPalOutResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PiKaResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.ReportADTotalResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.SystemSwitchResponse;
import com.welrivel.os.qx_os_base_sdk.common.ui.DialogUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AssetUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.GsonUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;
import com.welrivel.os.qx_os_base_sdk.shell.module.ICommonInterface;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPayParams;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafUserExtraData;
import com.welrivel.os.qx_os_sdk.api.InitCallBack;
import com.welrivel.os.qx_os_sdk.api.LoginCallBack;
import com.welrivel.os.qx_os_sdk.customer_service.CustomerServiceActivity;
import com.welrivel.os.qx_os_sdk.entry.QianxiinitInfo;
import com.welrivel.os.qx_os_sdk.entry.RoleData;
import com.welrivel.os.qx_os_sdk.pay.HuaWeiPay;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * qx_os_sdk 渠道的模块实现：把每个通用调用转给 SdkCenterManger、KSStatistics 等，并把它们的结果转成
 * INafsdkListener 回调
 */
public class QxCommonModule implements ICommonInterface {
    /**
     * Chosen once per instance from KSMode.ON_LINE; the three endpoints below are built from it,
     * so the flag must be settled before this module is constructed.
     */
    private final String BASIC_URL_TITLE = KSMode.ON_LINE ? "https://sdk-api.example/" :
            "https://sdk-api-test.example/";
    /**
     * Each endpoint appends its own ct and ac query values to the base. getAdStatus and
     * isSupportQuestionnaire POST to the first two, and getQuestionnaireUrl extends the third.
     */
    private final String AD_STATUS = BASIC_URL_TITLE + "?ct=coinDozer&ac=getAdStatus";
    private final String QUESTIONNAIRE = BASIC_URL_TITLE + "?ct=questionnaire&ac=isSupport";
    private final String QUESTIONNAIRE_PAGE = BASIC_URL_TITLE + "?ct=questionnaire&ac=page";

    /**
     * Read by every callback in this class only when it fires, so a later initModule also
     * redirects answers that are still pending.
     */
    private INafsdkListener listener;

    /**
     * Looked up on each use, so this module holds no reference of its own.
     */
    private SdkCenterManger center() {
        return SdkCenterManger.getInstance();
    }

    private Context context() {
        return NafCommonSdk.getInstance().getContext();
    }

    @Override
    public void initModule(Activity activity, INafsdkListener callback) {
        this.listener = callback;
        // Built from the ids already stored in CommonParams; both init outcomes pass their message
        // on to the game unchanged.
        QianxiinitInfo info = new QianxiinitInfo(CommonParams.getInstance().getNafGameId(),
                CommonParams.getInstance().getNafPackageId());
        center().init(activity, info, new InitCallBack() {
            @Override
            public void onSuccess(String msg) {
                listener.initSuc(msg);
            }

            @Override
            public void onFailed(String msg) {
                listener.initFailed(msg);
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        center().showloginView(activity, new LoginCallBack() {
            @Override
            public void onSuccess(String uid) {
                // The login event is reported before the game hears of the success, with the uid
                // stored under the user_id key.
                Map<String, Object> event = new HashMap<>();
                event.put("user_id", uid);
                center().reportEvent(activity, SdkCenterManger.EVENT_TYPE.TYPE_LOGIN, event);
                listener.onLoginSuc(uid);
            }

            @Override
            public void onFailed(String msg) {
                listener.onLoginFailed(msg);
            }
        });
    }

    @Override
    public void logout(Activity activity, boolean thirdLogout) {
        // The game receives onLogout right after WelrivelService.logout returns, with thirdLogout
        // passed back unchanged.
        WelrivelService.logout();
        listener.onLogout(thirdLogout);
    }

    @Override
    public void exit(Activity activity) {
        // The game is told through onExit only when the exit view invokes this lambda.
        center().showExitView(activity, () -> listener.onExit());
    }

    private HuaWeiPay payWay(NafPayParams params) {
        // Built on each call from the order and product ids plus the game id, package id and
        // channel name.
        return HuaWeiPay.getIns(params.getOrderId(), params.getProductId(), CommonParams.getInstance().getNafGameId(),
                CommonParams.getInstance().getNafPackageId(), getChannelName());
    }

    /**
     * The wait dialog opened here is closed by PayProcedure on every outcome.
     */
    @Override
    public void pay(final Activity activity, NafPayParams params) {
        // A null request fails at once, before any wait dialog is shown, so there is nothing to
        // close.
        if (params == null) {
            listener.onPayFail("pay params are null");
            return;
        }
        DialogUtils.Ins().show(activity, "");
        center().pay(activity, payWay(params), new SdkCenterManger.PayHandler() {
            @Override
            public void onSuccess(Bundle orderBundle) {
                Map<String, Object> event = new HashMap<>();
                // The purchase id is read from the result bundle twice, once for the purchase
                // event and once for the game; a missing key gives null in both places.
                event.put("purchaseId", orderBundle.getString("purchaseId"));
                center().reportEvent(activity, SdkCenterManger.EVENT_TYPE.TYPE_PURCHASE, event);
                listener.onPaySuc(orderBundle.getString("purchaseId"));
            }

            @Override
            public void onInquire(List<Bundle> priceList) {
            }

            @Override
            public void onFail(String error) {
                listener.onPayFail(error);
            }

            @Override
            public void onCancel() {
                // Cancellation arrives as an ordinary failure with a fixed message, so the game
                // sees it through the same onPayFail callback.
                listener.onPayFail("pay cancelled");
            }
        });
    }

    @Override
    public void commodityInquire(Activity activity, NafPayParams params) {
        if (params == null) {
            // A null request is answered with a null price list rather than an error.
            listener.onPlayInquire(null);
            return;
        }
        // Uses the same handler type as pay, but only onInquire is forwarded; success, failure and
        // cancel produce nothing here.
        center().commodityInquire(activity, payWay(params), new SdkCenterManger.PayHandler() {
            @Override
            public void onSuccess(Bundle orderBundle) {
            }

            @Override
            public void onInquire(List<Bundle> priceList) {
                listener.onPlayInquire(priceList);
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void submitData(Activity activity, NafUserExtraData data) {
        // RoleData takes role id, name and level first and server id and name last, which is the
        // reverse of the key order in the save call below.
        RoleData roleData = new RoleData(data.getRoleId(), data.getRoleName(), data.getRoleLevel(),
                data.getServerId(), data.getServerName());
        // The record is saved under server id, then role id; a null data argument throws
        // NullPointerException at the first getter above.
        center().saveUserdata(activity, data.getServerId(), data.getRoleId(), roleData);
    }

    @Override
    public List<String> setNeedRequestPermission() {
        // Returns a fixed, unmodifiable list of one element; adding to it throws
        // UnsupportedOperationException.
        return Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public String getGamePackageId() {
        return CommonParams.getInstance().getNafPackageId();
    }

    @Override
    public String getChannelVersion() {
        return ManifestUtil.getVersionName(context());
    }

    @Override
    public int getChannelId() {
        // A missing ks_channel_id gives 0; a present value is parsed as a decimal int, so any
        // non-numeric text throws NumberFormatException.
        Object channelId = AssetUtil.getSDKParams().get("ks_channel_id");
        return channelId == null ? 0 : Integer.parseInt(channelId.toString());
    }

    @Override
    public String getChannelName() {
        // This is a cast, not a conversion: a non-string value throws ClassCastException, and a
        // missing key gives null, which payWay then passes on.
        return (String) AssetUtil.getSDKParams().get("ks_pay_channel");
    }

    @Override
    public void launchCustomerFeedback(Activity activity) {
        CustomerServiceActivity.launchFeedback(activity);
    }

    @Override
    public void launchCustomerCenter(Activity activity) {
        CustomerServiceActivity.launch(activity);
    }

    @Override
    public void shareFacebookUrlContent(Activity activity, String url, String quote, String hashtag) {
        // Arguments are passed as url, hashtag, quote, which differs from this method's own
        // parameter order.
        center().shareFacebookUrlContent(activity, url, hashtag, quote);
    }

    @Override
    public void sharePhotoContent(Activity activity, Bitmap picture) {
        center().sharePhotoContent(activity, picture);
    }

    @Override
    public void shareVideoContent(Activity activity, Uri uri, String title, String description, Bitmap coverImage) {
        center().shareVideoContent(activity, uri, title, description, coverImage);
    }

    @Override
    public AdManager initInterstitialAd(Activity context, String adId, QxInterstitialAdListener qxInterstitialAdListener) {
        // The ad setup is passed straight through, and the returned AdManager is handed back
        // unchanged; the same holds for rewarded and banner ads below.
        return center().initInterstitialAd(context, adId, qxInterstitialAdListener);
    }

    @Override
    public AdManager initRewardedAd(Activity context, String adId, QxRewardedAdListener qxRewardedAdListener) {
        return center().initRewardedAd(context, adId, qxRewardedAdListener);
    }

    @Override
    public AdManager initBannerAd(Activity context, String adId, AdConfig.BannerConfig bannerConfig, QxBannerAdListener qxBannerAdListener) {
        return center().initBannerAd(context, adId, bannerConfig, qxBannerAdListener);
    }

    @Override
    public void queryPika(final IPiKaListener piKaListener) {
        // Results go to the listener given here, not to the one stored by initModule; the same
        // holds for systemSwitch and getPayPalOut.
        KSStatistics.Ins().queryPika(this, new ApiCallBack<PiKaResponse>() {
            @Override
            public void onSuccess(String msg, PiKaResponse response) {
                piKaListener.success(msg, response);
            }

            @Override
            public void onFail(String msg) {
                piKaListener.fail(msg);
            }
        });
    }

    @Override
    public void systemSwitch(final ISystemSwitchListener switchListener) {
        KSStatistics.Ins().systemSwitch(this, new ApiCallBack<SystemSwitchResponse>() {
            @Override
            public void onSuccess(String msg, SystemSwitchResponse response) {
                // Unlike queryPika, the response is turned into a JSON string with Gson before it
                // reaches the listener.
                switchListener.success(GsonUtil.GsonToString(response));
            }

            @Override
            public void onFail(String msg) {
                switchListener.fail(msg);
            }
        });
    }

    @Override
    public void getPayPalOut(final PayPalOutListener payPalOutListener) {
        // The current uid from SdkCenterManger is read at the moment the request starts.
        KSStatistics.Ins().getPayPalOut(this, center().getUid(), new ApiCallBack<PayPalOutResponse>() {
            @Override
            public void onSuccess(String msg, PayPalOutResponse response) {
                payPalOutListener.success(msg, response);
            }

            @Override
            public void onFail(String msg) {
                payPalOutListener.fail(msg);
            }
        });
    }

    /**
     * Report answers reach the game as onResult: code 0 with the server's totals as JSON, or -1
     * with the reason of the failure.
     */
    private ApiCallBack<ReportADTotalResponse> reportCallBack() {
        // Each report method gets its own instance, but all five deliver to the same onResult,
        // which carries no name of the report that answered.
        return new ApiCallBack<ReportADTotalResponse>() {
            @Override
            public void onSuccess(String msg, ReportADTotalResponse response) {
                listener.onResult(0, GsonUtil.GsonToString(response));
            }

            @Override
            public void onFail(String msg) {
                listener.onResult(-1, msg);
            }
        };
    }

    @Override
    public void reportADTotal() {
        KSStatistics.Ins().reportADTotal(this, reportCallBack());
    }

    @Override
    public void reportADSumTotal() {
        KSStatistics.Ins().reportADSumTotal(this, reportCallBack());
    }

    @Override
    public void adWatchUpload(String adId, String adType) {
        // The uid is read at call time, and the arguments go as uid, type, id, which reverses this
        // method's id-then-type order.
        KSStatistics.Ins().reportAdWatchUpload(this, center().getUid(), adType, adId, reportCallBack());
    }

    @Override
    public void adRewardUpload(String adId, String adType, String rewardName, String rewardAmount) {
        // Forwarded in the order uid, reward name, type, id, amount; the amount stays a string
        // throughout.
        KSStatistics.Ins().reportAdRewardUpload(this, center().getUid(), rewardName, adType, adId, rewardAmount, reportCallBack());
    }

    @Override
    public void onlineTime(String datetime) {
        // The datetime string is passed on exactly as given, with no format check here.
        KSStatistics.Ins().onlineTime(this, center().getUid(), datetime, reportCallBack());
    }

    @Override
    public void getAdStatus(int surplusAdTimes, AdConditionType adTimesType, int level, int adPosition, int adPercent,
                            final QxAdConditionListener conditionListener) {
        // Every value is sent as a string: surplusAdTimes 3, level 10, adPosition 2 and adPercent
        // 50 become ad_times "3", value1 "10", value2 "2" and value3 "50". The condition is sent
        // as the enum constant's name(), so a null adTimesType throws NullPointerException.
        Map<String, String> params = new HashMap<>();
        params.put("game_id", CommonParams.getInstance().getNafGameId());
        params.put("from_id", CommonParams.getInstance().getNafPackageId());
        params.put("ad_times", String.valueOf(surplusAdTimes));
        params.put("condition", adTimesType.name());
        params.put("value1", String.valueOf(level));
        params.put("value2", String.valueOf(adPosition));
        params.put("value3", String.valueOf(adPercent));
        ApiClient.postNafCommonApi(AD_STATUS, params, JsonObject.class, new ApiCallBack<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject response) {
                // Expects a boolean is_support field; if the field is missing, get returns null
                // and this callback throws NullPointerException instead of reaching onFailed.
                conditionListener.onFinish(response.get("is_support").getAsBoolean());
            }

            @Override
            public void onFail(String msg) {
                conditionListener.onFailed(msg);
            }
        });
    }

    @Override
    public void isSupportQuestionnaire(Context context, String gameId, String gameVersion, final IsSupportQuestionnaireListener questionnaireListener) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("game_version", gameVersion);
        // The user id is read from SdkCenterManger when the request is built, not taken from the
        // caller.
        params.put("user_id", center().getUid());
        ApiClient.postNafCommonApi(QUESTIONNAIRE, params, JsonObject.class, new ApiCallBack<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject response) {
                // Reads the same is_support field as the ad status reply; the listener receives
                // only that flag.
                questionnaireListener.onSuccess(response.get("is_support").getAsBoolean());
            }

            @Override
            public void onFail(String msg) {
                questionnaireListener.onFail(msg);
            }
        });
    }

    @Override
    public String getQuestionnaireUrl(QuestionnaireBean questionnaire) {
        // Builds on the page endpoint and keeps its ct and ac values. Five more values are
        // appended in the order game_id, user_id, key, role_id, server_id, each URL-encoded by
        // Uri.Builder.
        return Uri.parse(QUESTIONNAIRE_PAGE).buildUpon()
                .appendQueryParameter("game_id", CommonParams.getInstance().getNafGameId())
                .appendQueryParameter("user_id", questionnaire.getUserId())
                .appendQueryParameter("key", questionnaire.getKey())
                .appendQueryParameter("role_id", questionnaire.getRoleId())
                .appendQueryParameter("server_id", questionnaire.getServerId())
                .build().toString();
    }
}
