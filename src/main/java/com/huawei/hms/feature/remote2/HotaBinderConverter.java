/*
 * Adds nothing to AppGalleryBinderConverter, so the binder is converted exactly the same way.
 */
package com.huawei.hms.feature.remote2;

/**
 * Binds the hwouc dynamic service's binder to IDynamicCore, as for the app market.
 */
class HotaBinderConverter extends AppGalleryBinderConverter {
    HotaBinderConverter(FeatureClient client) {
        super(client);
    }
}
