package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import android.content.Context;

/**
 * 按名字查找应用的资源 id，init 之后可用
 */
public class ResUtils {
    private static ResUtils instance;
    private Context context;

    public static void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized ResUtils getInstance() {
        if (instance == null) {
            instance = new ResUtils();
        }
        return instance;
    }

    /**
     * @return the string's resource id, or 0 when there is no string of that name
     */
    public int getStringResByName(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
