/* Stand-in for Huawei HMS utils: ResourceLoaderUtil. The stand-ins load no HMS resources. */
package com.huawei.hms.utils;

import android.content.Context;

public final class ResourceLoaderUtil {
    private ResourceLoaderUtil() {}

    public static void setmContext(Context context) {
        // Nothing to do: the stand-in screens build their UI in code.
    }
}
