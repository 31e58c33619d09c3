/*
 * Computes SHA-256 digests with java.security.MessageDigest, getting a fresh instance on every
 * call so that no digest state is shared between callers.
 */
package com.huawei.hms.feature.verify.util;

import com.huawei.hms.feature.util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests over java.security.
 */
public class DigestUtils {
    private static final String TAG = "DigestUtils";

    /**
     * An empty array when the platform has no SHA-256.
     */
    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "SHA-256 not supported", e);
            // The empty result cannot be mistaken for a real digest, which is always 32 bytes.
            return new byte[0];
        }
    }
}
