/*
 * Sends coin-dozer requests (payout and card query, system switch, ad totals, ad watch and reward
 * reports) and the online-time stat to a server picked by KSMode.ON_LINE. Each public request
 * method follows the same path: store its per-request values in fields of the shared singleton,
 * call getHeadInfo to merge them with channel data, CommonParams ids, PhoneInfo device data and
 * the SDK's tf_id into a flat string map, then pass the map, endpoint, response class and callback
 * to ApiClient.postNafCommonApi. getHeadInfo reads the per-request fields and then clears them,
 * while user_id persists. Because the values travel through instance fields, each value a report
 * method sets is read by whichever getHeadInfo call runs next on the instance.
 */
package com.welrivel.os.qx_os_base_sdk.common.statistics;

import android.content.Context;

import com.welrivel.os.qx_os_base_sdk.common.abs.CommonParams;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiCallBack;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiClient;
import com.welrivel.os.qx_os_base_sdk.common.components.KSMode;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PayPalOutResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PiKaResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.ReportADTotalResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.SystemSwitchResponse;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AssetUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.FLogger;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.LanguageUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.PhoneInfo;
import com.welrivel.os.qx_os_base_sdk.shell.module.ICommonInterface;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds parameter maps for the coinDozer and stats endpoints and posts them through ApiClient.
 * Request-specific values are held in instance fields until the next request is built from them;
 * only user_id stays for later requests.
 */
public class KSStatistics {

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one set of request fields, including the persisted user_id.
     */
    public static KSStatistics Ins() {
        if (KSStatistics.ins == null) {
            KSStatistics.ins = new KSStatistics();
        }
        return KSStatistics.ins;
    }

    private static KSStatistics ins;
    /**
     * Instance fields initialize in textual order, so this must stay declared above the endpoint
     * strings; moved below them, they would be built while it is still null and start with
     * "null?ct=".
     */
    private String BASIC_URL_TITLE = KSMode.ON_LINE? "https://sdk-api.example/":
            "https://sdk-api-test.example/";
    /**获取配卡*/
    private String QUERY_PIKA = BASIC_URL_TITLE + "?ct=coinDozer&ac=getPayPalOut";
    /**获取系统开关*/
    private String GET_SYSTEMSWITCH = BASIC_URL_TITLE+ "?ct=coinDozer&ac=getSystemSwitch";
    /**获取广告总量本日*/
    private String GET_REPORTADTOTAL = BASIC_URL_TITLE+ "?ct=coinDozer&ac=reportADTotal";
    /**获取广告总量累计*/
    private String GET_REPORTADSUMTOTAL = BASIC_URL_TITLE+ "?ct=coinDozer&ac=reportADSumTotal";
    /**上报广告奖励*/
    private String GET_ADREWARDUPLOAD = BASIC_URL_TITLE+ "?ct=coinDozer&ac=adRewardUpload";
    /**上报广告观看数量*/
    private String GET_ADWATCHUPLOAD = BASIC_URL_TITLE+ "?ct=coinDozer&ac=adWatchUpload";
    /**提现*/
    private String GETPAYPALOUT = BASIC_URL_TITLE+ "?ct=coinDozer&ac=getPayPalOut";
    /**在线时长*/
    private String ONLINETIME = BASIC_URL_TITLE+ "?ct=stats&ac=onlineTime";

    /**
     * Set by the report methods and cleared once getHeadInfo has put them in a request, except
     * user_id, which the requests that take no user still send.
     */
    private String behavior = null;
    /**
     * Sent under the key "number" rather than "num".
     */
    private String num = null;
    /**
     * When null, getHeadInfo sends "video" as ad_type.
     */
    private String adType = null;
    private String user_id = null;
    private String award = null;
    private String behavior_key = null;
    private String operation_type = null;

    /**
     * Builds the map with whatever user_id an earlier report left on the instance, or with no
     * user_id if none was ever set.
     */
    public void queryPika(ICommonInterface commonInterface, final ApiCallBack<PiKaResponse> callBack) {
        try{
            Map<String, String> params = getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelId(), commonInterface.getChannelVersion());
            ApiClient.postNafCommonApi(QUERY_PIKA, params, PiKaResponse.class, callBack);
        } catch (Exception e) {
            // A failure while building or posting is only logged; this method does not call
            // callBack, so the caller gets no result for that request.
            FLogger.Ex("naf_sdk", e);
        }
    }

    public void systemSwitch(ICommonInterface commonInterface, final ApiCallBack<SystemSwitchResponse> callBack) {
        try{
            Map<String, String> params = getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelId(), commonInterface.getChannelVersion());
            ApiClient.postNafCommonApi(GET_SYSTEMSWITCH, params, SystemSwitchResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }
    }

    /**
     * Same request and response class as reportADSumTotal; only the endpoint differs, one for
     * today's total and one for the running total.
     */
    public void reportADTotal(ICommonInterface commonInterface, final ApiCallBack<ReportADTotalResponse> callBack){
        try{
            Map<String, String> params = getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelId(), commonInterface.getChannelVersion());
            ApiClient.postNafCommonApi(GET_REPORTADTOTAL, params, ReportADTotalResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }
    }

    public void reportADSumTotal(ICommonInterface commonInterface, final ApiCallBack<ReportADTotalResponse> callBack){
        try{
            Map<String, String> params = getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelId(), commonInterface.getChannelVersion());
            ApiClient.postNafCommonApi(GET_REPORTADSUMTOTAL, params, ReportADTotalResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }
    }

    public void reportAdWatchUpload(ICommonInterface commonInterface, String user_id, String adType, String award,
                                    final ApiCallBack<ReportADTotalResponse> callBack){
        // user_id stays on the shared instance after the call, so queryPika, systemSwitch and the
        // totals requests also send it.
        this.user_id = user_id;
        // adType and award are sent only with this request, because getHeadInfo clears them before
        // returning.
        this.adType = adType;
        this.award = award;
        try{
            Map<String, String> params = getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelId(), commonInterface.getChannelVersion());
            ApiClient.postNafCommonApi(GET_ADWATCHUPLOAD, params, ReportADTotalResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }
    }

    public void reportAdRewardUpload(ICommonInterface commonInterface, String user_id, String award, String behavior, String behavior_key, String num,
                                final ApiCallBack<ReportADTotalResponse> callBack){
        // The parameters shadow the fields, hence the this. prefix; num and behavior_key are sent
        // as "number" and "behavior_key" and cleared once the map is built.
        this.user_id = user_id;
        this.award = award;
        this.behavior = behavior;
        this.num = num;
        this.behavior_key = behavior_key;
        try{
            Map<String, String> params = getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelId(), commonInterface.getChannelVersion());
            ApiClient.postNafCommonApi(GET_ADREWARDUPLOAD, params, ReportADTotalResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }
    }

    /**
     * GETPAYPALOUT and QUERY_PIKA carry the same ac value, so this and queryPika reach one
     * endpoint; they differ in the response class and in this method setting user_id first.
     */
    public void getPayPalOut(ICommonInterface commonInterface, String user_id, final ApiCallBack<PayPalOutResponse> callBack){
        // Only user_id is set; no reward values from earlier calls are sent.
        this.user_id = user_id;
        try{
            Map<String, String> params = getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelId(), commonInterface.getChannelVersion());
            ApiClient.postNafCommonApi(GETPAYPALOUT, params, PayPalOutResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }
    }

    public void onlineTime(ICommonInterface commonInterface, String user_id, String operation_type, final ApiCallBack<ReportADTotalResponse> callBack){
        // user_id is kept for later requests; operation_type goes with this one only.
        this.user_id = user_id;
        this.operation_type = operation_type;
        try{
            Map<String, String> params = getHeadInfo(commonInterface.getChannelName(), commonInterface.getChannelId(), commonInterface.getChannelVersion());
            ApiClient.postNafCommonApi(ONLINETIME, params, ReportADTotalResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }
    }

    /**
     * Returns a new HashMap per call, so callers can change it freely; optional keys appear only
     * for non-null fields, and fixed and device keys are always present.
     */
    public Map<String, String> getHeadInfo(String channelName, int channelId, String channelVersion){
        Context context = NafCommonSdk.getInstance().getContext();
        Map<String, String> headParams = new HashMap<>();
        // Optional fields are added only when the report method that builds this request set them.
        if (this.user_id != null){
            headParams.put("user_id", this.user_id);
        }
        if (this.award != null){
            headParams.put("award", this.award);
        }
        // The watch report's ad type; "video" for every other request.
        headParams.put("ad_type", this.adType != null ? this.adType : "video");
        headParams.put("cate_id", "");
        if (this.operation_type != null){
            headParams.put("operation_type", this.operation_type);
        }
        if (this.behavior != null){
            headParams.put("behavior", behavior);
        }
        if (this.num != null){
            headParams.put("number", num);
        }
        if (this.behavior_key != null){
            headParams.put("behavior_key", behavior_key);
        }
        // Clearing right after the optional keys are read keeps one report's values out of the
        // next request; user_id is left alone. For example, after reportAdWatchUpload with user
        // "u1", type "banner", award "5", a later systemSwitch sends user_id=u1 and ad_type=video,
        // with no award. Since this runs before the device lookups, an exception in those lookups
        // still leaves the fields cleared.
        award = behavior = num = behavior_key = operation_type = adType = null;

		// channelId is an int and is turned into its decimal string so every value in the map is a
		// String.
		headParams.put("channel", channelName);
        headParams.put("channel_id", String.valueOf(channelId));
        headParams.put("platform_version",channelVersion);

        // These ids come from the CommonParams singleton at call time, so values set there after
        // startup appear in later requests.
        headParams.put("game_id", CommonParams.getInstance().getNafGameId());
        headParams.put("from_id", CommonParams.getInstance().getNafPackageId());
        headParams.put("app_id", CommonParams.getInstance().getNafAppId());

        headParams.put("game_name", CommonParams.getInstance().getNafGameName());
        headParams.put("from_id", CommonParams.getInstance().getNafPackageId());
        //版本号
        headParams.put("version", "2.0");
        // Both version keys are fixed strings here, unlike game_version, which is read from the
        // app's manifest through ManifestUtil.
        headParams.put("version_int", "2");
        headParams.put("game_version", ManifestUtil.getVersionName(context));
        headParams.put("imei", PhoneInfo.getInstance(context).IMEI);
        headParams.put("mac", PhoneInfo.getInstance(context).mac);
        headParams.put("deviceId", PhoneInfo.getInstance(context).deviceInfo);
        headParams.put("utma", PhoneInfo.getInstance(context).utma);
        headParams.put("screen", PhoneInfo.getInstance(context).resolution);
        headParams.put("model", PhoneInfo.model);
        headParams.put("brand",PhoneInfo.brand);
        headParams.put("os","1");
        // Concatenating with an empty string turns androidLevel into its text form so it fits the
        // String-valued map.
        headParams.put("os_api",PhoneInfo.getInstance(context).androidLevel + "");
        headParams.put("os_version", PhoneInfo.getInstance(context).androidVersion);
        headParams.put("simulator",PhoneInfo.getInstance(context).isEmulator);
        headParams.put("isroot",PhoneInfo.getInstance(context).isRoot);

        //串口号
        headParams.put("serial", PhoneInfo.getInstance(context).serial);
        //序列号
        headParams.put("serial_number", PhoneInfo.getInstance(context).serialNumber);
        headParams.put("imsi", PhoneInfo.getInstance(context).IMSI);
        headParams.put("android_id", PhoneInfo.getInstance(context).android_Id);
        headParams.put("net",PhoneInfo.getInstance(context).getNetWorkType());
        //运营商
        headParams.put("operators", PhoneInfo.getInstance(context).operatCodeStr);
        //经纬度
        headParams.put("location", PhoneInfo.getInstance(context).getLocation());
        headParams.put("local_uuid", PhoneInfo.getInstance(context).uuidstr);
        // If the SDK params hold no ks_tf_id, or map it to null, tf_id is "0". The cast throws
        // ClassCastException when the value is not a String; that exception propagates to the
        // calling request method, which logs it and sends nothing.
        if (AssetUtil.getSDKParams().get("ks_tf_id") != null){
            headParams.put("tf_id", (String) AssetUtil.getSDKParams().get("ks_tf_id"));
            FLogger.e("naf_sdk", "ks_tf_id =====> " + AssetUtil.getSDKParams().get("ks_tf_id"));
        }else{
            headParams.put("tf_id", "0");
            FLogger.e("naf_sdk", "ks_tf_id =====> " + "0");
        }
        // The phone and binding fields are sent with fixed empty or "0" values, whatever the
        // device or user state.
        headParams.put("phone", "");
        headParams.put("is_bind_phone", "0");
        headParams.put("is_realname", "0");

        // Added last; the language comes from LanguageUtils for the current context on each call.
        headParams.put("language", LanguageUtils.getLanguage(context));
        return headParams;
    }
}
