package com.huawei.hms.feature;

/**
 * Carries a local object, such as a context, across the remote module's binder interfaces.
 */
interface IObjectWrapper {
}
