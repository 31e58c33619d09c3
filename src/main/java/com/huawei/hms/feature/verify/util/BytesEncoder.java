/*
 * Turns byte arrays into Base64 text through android.util.Base64, choosing between its default
 * line-wrapped form and the single-line NO_WRAP form.
 */
package com.huawei.hms.feature.verify.util;

import android.util.Base64;

/**
 * Base64 text of byte arrays.
 */
public class BytesEncoder {
    /**
     * With noWrap the text is one line without a trailing line break.
     */
    public static String encode(byte[] bytes, boolean noWrap) {
        return Base64.encodeToString(bytes, noWrap ? Base64.NO_WRAP : Base64.DEFAULT);
    }
}
