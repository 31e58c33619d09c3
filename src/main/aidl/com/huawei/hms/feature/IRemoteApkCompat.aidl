package com.huawei.hms.feature;

import com.huawei.hms.feature.IObjectWrapper;

/**
 * Compat entry of the remote module.
 */
interface IRemoteApkCompat {
    void install(IObjectWrapper ctx);
}
