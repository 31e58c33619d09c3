/*
 * Turns a raw service binder into the typed interface that RemoteServiceConnector stores.
 */
package com.huawei.hms.feature.remote2;

import android.os.IBinder;

public interface BinderConverter<T>
{
    T asInterface(IBinder binder);
}
