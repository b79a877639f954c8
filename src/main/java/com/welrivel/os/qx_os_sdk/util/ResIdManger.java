/*
 * Looks up a resource id by type and name in the calling app's own package, so 0 comes back when
 * no resource matches.
 */
package com.welrivel.os.qx_os_sdk.util;

import android.content.Context;

/**
 * 按类型与名字查找应用资源 id，SDK 的界面不依赖 R
 */
public class ResIdManger {
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
