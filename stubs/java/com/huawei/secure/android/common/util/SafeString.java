// Stand-in for the secure-string helper (com.huawei.secure.android.common.util.SafeString):
// substring that gives "" instead of throwing.
package com.huawei.secure.android.common.util;

/**
 * String operations that never throw on a null string or a bad index.
 */
public class SafeString {
    public static String substring(String text, int beginIndex) {
        if (text == null || beginIndex < 0 || beginIndex > text.length()) {
            return "";
        }
        return text.substring(beginIndex);
    }
}
