/* Stand-in for Huawei HMS base: HuaweiMobileServicesUtil. The stand-ins need no application. */
package com.huawei.hms.api;

import android.app.Application;

public final class HuaweiMobileServicesUtil {
    private HuaweiMobileServicesUtil() {}

    public static void setApplication(Application application) {
        // Nothing to do: no stand-in reads the application context.
    }
}
