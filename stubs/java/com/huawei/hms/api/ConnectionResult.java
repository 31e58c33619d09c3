// Stand-in for the HMS Core availability result codes (com.huawei.hms.api.ConnectionResult).
package com.huawei.hms.api;

/**
 * Result codes of the HMS Core availability check.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
