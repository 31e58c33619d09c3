/*
 * Builds the native library search path for a class loader that loads a module apk.
 */
package com.huawei.hms.feature.util;

import android.content.Context;

import java.io.File;

/**
 * Native library paths for a module apk loaded through a class loader.
 */
public class LibraryUtils {

    private static final int ABI_TYPE_64 = 64;

    /**
     * The apk's own lib folder for the ABI (abiType 64 is arm64-v8a, any other value armeabi-v7a),
     * then the app's native library folder.
     */
    public static String getLibraryPath(Context context, String apkPath, int abiType) {
        String abi = abiType == ABI_TYPE_64 ? "arm64-v8a" : "armeabi-v7a";
        // E.g. "/m.apk" with 64 gives "/m.apk!/lib/arm64-v8a:" followed by the app's native
        // library folder, because File.pathSeparator is ':' on Android.
        return apkPath + "!/lib/" + abi + File.pathSeparator + context.getApplicationInfo().nativeLibraryDir;
    }
}
