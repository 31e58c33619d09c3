// Stand-in for the game services' app client (com.huawei.hms.jos.JosAppsClient).
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/**
 * Initialises game services; the stand-in always succeeds.
 */
public class JosAppsClient {
    JosAppsClient() {
    }

    public Task<Void> init(AppParams appParams) {
        return Task.forResult(null);
    }
}
