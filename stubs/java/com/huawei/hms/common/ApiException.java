// Stand-in for the service call exception (com.huawei.hms.common.ApiException).
package com.huawei.hms.common;

/**
 * A failed service call with its status code; the message starts with the code.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
