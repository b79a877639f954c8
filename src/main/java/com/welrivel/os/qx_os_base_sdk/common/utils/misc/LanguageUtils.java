/*
 * Chooses the app's display locale and writes it into the given context's Resources. The choice
 * comes from the SDK parameter ks_language, or else from the current configuration's language.
 * getLanguage supplies the code that the other methods map to a Locale. refreshLanguage applies it
 * only when it differs from the current locale's language.
 */
package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

import java.util.Locale;

public class LanguageUtils {
    /**
     * 优先取ks_language，如果没取到然后从当前configuration的local取Language
     * @param context
     * @return
     */
    public static String getLanguage(Context context) {
        // The cast expects a String under this key. A missing key gives null, which
        // TextUtils.isEmpty treats like an empty value.
        String configLanguage = (String) AssetUtil.getSDKParams().get("ks_language");
        if (TextUtils.isEmpty(configLanguage)) {
            // Locale.getLanguage returns a bare code such as "zh" or "en", so this method never
            // returns null.
            return context.getResources().getConfiguration().locale.getLanguage();
        }
        return configLanguage;
    }

    /**
     * 设置应用语言
     * 从当前config文件中获取语言，如果在指定数组中，apply，不在，用英语
     * @param context
     */
    public static void applyLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        String app_language = getLanguage(context);
        // Only the three exact codes below are recognised. A fallback value like "zh" from
        // getLanguage reaches default and becomes English.
        switch (app_language) {
            case "en":
                configuration.locale = Locale.ENGLISH;
                break;
            case "zh-Hans":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-Hant":
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                configuration.locale = Locale.ENGLISH;
                break;
        }
        FloggerPlus.i("语言%s", configuration.locale.toString());
        resources.updateConfiguration(configuration, dm);
    }

    public static void applyLanguage(Context context, String app_language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Unlike the one-argument version, an unknown code keeps the JVM default locale. A null
        // app_language throws NullPointerException from the string switch.
        switch (app_language) {
            case "en":
                configuration.locale = Locale.ENGLISH;
                break;
            case "zh-Hans":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-Hant":
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                configuration.locale = Locale.getDefault();
                break;
        }
        FloggerPlus.i("语言%s", configuration.locale.toString());
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 更新语言
     * 目前应用的语言跟配置的语言不一致时切换语言
     * @param context
     */
    public static void refreshLanguage(Context context){
        FloggerPlus.i("refreshLanguage");
        String app_language = getLanguage(context);
        String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
        // A configured "zh-Hans" or "zh-Hant" is compared with a bare code such as "zh". For those
        // values the two never match, so applyLanguage runs on every call.
        if(!currentLanguage.equals(app_language)){
            applyLanguage(context, app_language);
        }
    }

}
