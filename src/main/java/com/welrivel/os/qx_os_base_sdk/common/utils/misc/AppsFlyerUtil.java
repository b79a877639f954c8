/*
 * Maps the SDK's three event kinds to AppsFlyer's standard in-app event names and logs them with
 * the caller's parameter map as event values.
 */
package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import android.content.Context;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * 向 AppsFlyer 上报游戏事件
 */
public class AppsFlyerUtil {
    public enum EVENT_TYPE {
        LOGIN,
        REGIST,
        PURCHASE
    }

    public static void submitEvent(Context context, EVENT_TYPE type, Map<String, Object> params) {
        String eventName;
        switch (type) {
            case LOGIN:
                eventName = AFInAppEventType.LOGIN;
                break;
            case REGIST:
                eventName = AFInAppEventType.COMPLETE_REGISTRATION;
                break;
            // Only PURCHASE reaches this branch now, but any constant added to EVENT_TYPE later
            // would also be logged as a purchase.
            default:
                eventName = AFInAppEventType.PURCHASE;
                break;
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, params);
    }
}
