/*
 * Converts the binder returned by the service binding into an IDynamicCore that the connector's
 * calls use.
 */
package com.huawei.hms.feature.remote2;

import android.os.IBinder;

import com.huawei.dynamiccore.aidl.IDynamicCore;

/**
 * Binds the app market dynamic service's binder to IDynamicCore.
 */
class AppGalleryBinderConverter implements BinderConverter<IDynamicCore> {
    AppGalleryBinderConverter(FeatureClient client) {
    }

    @Override
    public IDynamicCore asInterface(IBinder binder) {
        // asInterface returns the local object when the binder lives in this process and a proxy
        // otherwise.
        return IDynamicCore.Stub.asInterface(binder);
    }
}
