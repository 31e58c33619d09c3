/*
 * Wraps InstallState's installed-state bundle for a list of modules and languages in a new outer
 * Bundle; every call builds fresh bundles.
 */
package com.huawei.hms.feature.util;

import android.os.Bundle;

import com.huawei.hms.feature.model.BundleKeys;
import com.huawei.hms.feature.model.InstallState;

import java.util.List;

/**
 * Builds the installed-state data that InstallState.makeSessionState reads.
 */
public class InstallRequestUtils {

    /**
     * The state of the given modules and languages as already installed, wrapped under "state".
     */
    public static Bundle createSessionData(List<String> modules, List<String> languages) {
        Bundle data = new Bundle();
        data.putParcelable(BundleKeys.STATE, InstallState.makeInstalledStateBundle(modules, languages));
        return data;
    }
}
