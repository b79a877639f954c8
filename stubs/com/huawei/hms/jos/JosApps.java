/* Stand-in for Huawei HMS JOS: JosApps, the factory of JosAppsClient. */
package com.huawei.hms.jos;

import android.app.Activity;

public final class JosApps {
    private JosApps() {}

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }
}
