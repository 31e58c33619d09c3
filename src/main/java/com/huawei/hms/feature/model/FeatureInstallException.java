/*
 * Checked exception whose message and getErrorCode both give the code it was created with.
 */
package com.huawei.hms.feature.model;

/**
 * Install failure carrying one of InstallState's error codes.
 */
public class FeatureInstallException extends Exception {

    private final int errorCode;

    /**
     * The code is not checked against any list; any int is accepted.
     */
    public FeatureInstallException(int errorCode) {
        super("Feature install failed, error code: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
