package com.huawei.hms.feature.remote2;

import android.os.IBinder;

import com.huawei.dynamiccore.aidl.IDynamicCore;

/**
 * Binds the hwouc dynamic service's binder to IDynamicCore.
 */
class HotaBinderConverter implements BinderConverter<IDynamicCore> {
    final FeatureClient client;

    HotaBinderConverter(FeatureClient client) {
        this.client = client;
    }

    @Override
    public IDynamicCore asInterface(IBinder binder) {
        return IDynamicCore.Stub.asInterface(binder);
    }
}
