/*
 * Decodes hexadecimal text into bytes, two characters per byte, high nibble first.
 */
package com.huawei.hms.feature.verify.util;

/**
 * Hex text to bytes.
 */
public class HexUtils {
    /**
     * Upper and lower case digits are accepted; null, odd-length or non-hex text gives an empty
     * array.
     */
    public static byte[] decode(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            // One bad character discards the whole result instead of returning the bytes decoded
            // so far.
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            // E.g. "0aFf" gives 0x0A and then 0xFF, which is stored as the signed byte -1.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
