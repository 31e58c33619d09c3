/*
 * wrap puts any object inside a binder stub, and unwrap gets it back by reflection on that stub's
 * field named object. The object is read from the binder itself and is never copied. A proxy
 * binder from another process has no such field, so unwrap returns null for it.
 */
package com.huawei.hms.feature.remote;

import android.os.IBinder;

import com.huawei.hms.feature.IObjectWrapper;
import com.huawei.hms.feature.util.Logger;

import java.lang.reflect.Field;

/**
 * Wraps local objects, such as contexts, so they can be passed through the remote module's binder
 * interfaces, and unwraps them on the other side.
 */
public final class ObjectWrapperHelper {
    private static final String LOG_TAG = ObjectWrapperHelper.class.getSimpleName();

    private ObjectWrapperHelper() {
    }

    public static IObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    /**
     * The wrapper may come from this class or from its copy in another class loader, which is a
     * different class; so the object is read by field name from the binder behind the interface.
     */
    public static Object unwrap(IObjectWrapper wrapper) {
        // A null wrapper gives null.
        if (wrapper == null) {
            return null;
        }
        IBinder binder = wrapper.asBinder();
        try {
            // The name must match the field declared in ObjectWrapper below; if that field is
            // renamed, every unwrap returns null.
            Field field = binder.getClass().getDeclaredField("object");
            field.setAccessible(true);
            return field.get(binder);
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            Logger.warn(LOG_TAG, "unwrap failed: " + binder.getClass().getName());
            return null;
        }
    }

    /**
     * Keeps the object for the stub's whole lifetime and adds no methods of its own.
     */
    private static final class ObjectWrapper extends IObjectWrapper.Stub {
        private final Object object;

        ObjectWrapper(Object object) {
            this.object = object;
        }
    }
}
