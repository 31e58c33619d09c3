// Stand-in for the mobile services availability result codes (com.huawei.hms.api.ConnectionResult).
package com.huawei.hms.api;

/**
 * Result codes of the mobile services availability check.
 */
public class ConnectionResult {
    /**
     * Only SUCCESS is defined here; the library also has codes for missing or outdated services.
     */
    public static final int SUCCESS = 0;
}
