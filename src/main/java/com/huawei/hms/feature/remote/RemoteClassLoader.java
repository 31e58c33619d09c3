/*
 * A PathClassLoader over the remote module's apk and native library paths that asks the given
 * parent first.
 */
package com.huawei.hms.feature.remote;

import dalvik.system.PathClassLoader;

/**
 * Class loader for the remote module's apk and its native libraries.
 */
public class RemoteClassLoader extends PathClassLoader {
    public RemoteClassLoader(String dexPath, String libraryPath, ClassLoader parent) {
        super(dexPath, libraryPath, parent);
    }
}
