/*
 * Closes any Closeable without throwing a checked exception, so it can be called from finally
 * blocks; an IOException is logged under IoUtils and swallowed.
 */
package com.huawei.hms.feature.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {

    private static final String TAG = "IoUtils";

    /**
     * Closes quietly; a null stream is ignored and a failure is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.warn(TAG, "close failed", e);
        }
    }
}
