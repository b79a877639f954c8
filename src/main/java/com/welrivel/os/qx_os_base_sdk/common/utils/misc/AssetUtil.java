/*
 * Loads the JSON asset into a static map on the first getSDKParams call and returns that same map
 * on every later call. The method is synchronized, so concurrent first calls read the file only
 * once. The first call needs NafCommonSdk's context to be set.
 */
package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 参数：assets 中的 naf_sdk_params.json，首次读取后缓存
 */
public class AssetUtil {
    private static final String SDK_PARAMS_FILE = "naf_sdk_params.json";
    private static Map<String, Object> sdkParams;

    /**
     * A missing or unreadable file gives an empty map, so each key reads as null.
     */
    public static synchronized Map<String, Object> getSDKParams() {
        if (sdkParams == null) {
            // The map is assigned before the read, so after a failed read the empty map stays
            // cached and the file is never read again.
            sdkParams = new HashMap<>();
            try (Reader reader = new InputStreamReader(
                    NafCommonSdk.getInstance().getContext().getAssets().open(SDK_PARAMS_FILE), StandardCharsets.UTF_8)) {
                // Gson reads JSON numbers into Map<String, Object> as Double, so a value of 3
                // comes back as 3.0.
                Map<String, Object> params = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() {
                }.getType());
                if (params != null) {
                    sdkParams.putAll(params);
                }
            } catch (IOException e) {
                FLogger.Ex("naf_sdk", e);
            }
        }
        return sdkParams;
    }
}
