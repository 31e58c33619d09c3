/*
 * Shortens paths for log lines by walking back over separators from the end of the path.
 */
package com.huawei.hms.feature.util;

/**
 * Path helpers for log lines.
 */
public class PathUtils {

    /**
     * Keeps only the last segments of a path, e.g. ("/data/app/x/base.apk", "/", 2) gives
     * ".../x/base.apk". A null path gives null; a path with no more segments is kept whole.
     */
    public static String shorten(String path, String separator, int keep) {
        if (path == null) {
            return null;
        }
        int index = path.length();
        for (int i = 0; i < keep; i++) {
            // Each pass searches before the previous hit; e.g. for "/data/app/x/base.apk" the hits
            // are 11 and then 9, and substring(9) gives "/x/base.apk".
            index = path.lastIndexOf(separator, index - 1);
            if (index <= 0) {
                return path;
            }
        }
        // With keep 0 or less the loop never runs, and the result is just "...".
        return "..." + path.substring(index);
    }
}
