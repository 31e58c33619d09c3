// Stand-in for the SDK resource loader (com.huawei.hms.utils.ResourceLoaderUtil).
package com.huawei.hms.utils;

import android.content.Context;

/**
 * Sets the context the SDK screens load their resources from; the stand-in screens load none.
 */
public class ResourceLoaderUtil {
    /**
     * The context is dropped here, unlike the SDK's own loader, which keeps it for later resource
     * lookups by name.
     */
    public static void setmContext(Context context) {
    }
}
