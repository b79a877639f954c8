/*
 * Turns any object into JSON text through one shared Gson; null gives "null".
 */
package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String GsonToString(Object object) {
        return GSON.toJson(object);
    }
}
