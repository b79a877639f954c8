/* Stand-in for Huawei HMS JOS: JosAppsClient; init succeeds for any AppParams. */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public final class JosAppsClient {
    JosAppsClient() {}

    public Task<Void> init(AppParams params) {
        return Task.call(() -> null);
    }
}
