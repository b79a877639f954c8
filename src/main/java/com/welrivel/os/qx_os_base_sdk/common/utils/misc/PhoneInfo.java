/*
 * Builds a single process-wide PhoneInfo from the application context on the first getInstance
 * call and keeps it. Most values are computed once in the constructor, while getNetWorkType
 * queries connectivity on each call. The constructor also creates an install id on its first run
 * and stores it in SharedPreferences, so later starts reuse it.
 */
package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.UUID;

/**
 * 上报用的设备信息，取自 Android 接口；系统不再提供的值（IMEI、IMSI、MAC、序列号、未授权的位置）为空字符串
 */
public class PhoneInfo {
    private static PhoneInfo instance;

    /**
     * These are static values copied from Build when the class loads, and they are the same for
     * every instance.
     */
    public static final String model = Build.MODEL;
    public static final String brand = Build.BRAND;

    /**
     * Fixed empty strings, whatever the device reports.
     */
    public final String IMEI = "";
    public final String IMSI = "";
    public final String mac = "";
    public final String serial = "";
    public final String serialNumber = "";
    public final String deviceInfo = Build.MANUFACTURER + " " + Build.DEVICE;
    public final int androidLevel = Build.VERSION.SDK_INT;
    public final String androidVersion = Build.VERSION.RELEASE;
    public final String isEmulator;
    public final String isRoot;
    public final String resolution;
    public final String android_Id;
    public final String operatCodeStr;
    /**
     * A random id made on the first start and kept in the app's preferences.
     */
    public final String uuidstr;
    public final String utma;

    private final Context context;

    public static synchronized PhoneInfo getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds an Activity; the context
            // argument of later calls is ignored.
            instance = new PhoneInfo(context.getApplicationContext());
        }
        return instance;
    }

    private PhoneInfo(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses pixels in the orientation current at construction, e.g. "1080*2400" in portrait;
        // built in landscape, the two numbers are swapped for the life of the process.
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        // String.valueOf turns a missing id into the text "null".
        android_Id = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Holds a numeric MCC+MNC string from the telephony service, or "" when there is no such
        // service or operator.
        operatCodeStr = telephony == null || telephony.getNetworkOperator() == null ? "" : telephony.getNetworkOperator();
        // Counts as an emulator when the fingerprint or hardware name contains any of four known
        // markers; the result is text, "1" or "0".
        isEmulator = Build.FINGERPRINT.contains("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ? "1" : "0";
        // Checks only these two su paths.
        isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "1" : "0";
        SharedPreferences preferences = context.getSharedPreferences("naf_phone_info", Context.MODE_PRIVATE);
        String uuid = preferences.getString("local_uuid", null);
        // Runs only on the first start after install or after the app's data is cleared; apply
        // writes in the background.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("local_uuid", uuid).apply();
        }
        uuidstr = uuid;
        // Holds the same value as uuidstr.
        utma = uuid;
    }

    public String getNetWorkType() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // Returns "" when there is no active network or it is not connected, otherwise a type name
        // such as "WIFI" or "MOBILE"; the call needs ACCESS_NETWORK_STATE.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /**
     * The SDK asks for no location permission, so no location is read.
     */
    public String getLocation() {
        return "";
    }
}
