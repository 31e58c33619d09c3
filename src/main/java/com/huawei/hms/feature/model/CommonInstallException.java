/*
 * Checked exception with one fixed message; it carries no cause and no code.
 */
package com.huawei.hms.feature.model;

/**
 * Failure of a request that never reached the market, such as a failed bind to its service.
 */
public class CommonInstallException extends Exception {

    public CommonInstallException() {
        // Every instance has the same message.
        super("Failed to bind to the install service.");
    }
}
