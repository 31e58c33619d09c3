/*
 * Forwards each call unchanged to the matching android.util.Log method. It adds no filtering,
 * formatting or state, so what a caller passes is exactly what is logged.
 */
package com.huawei.hms.feature.util;

import android.util.Log;

/**
 * Log wrapper of the feature library; every level writes through android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
