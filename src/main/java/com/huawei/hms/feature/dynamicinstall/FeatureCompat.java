/*
 * Relies on reflection to reach the two platform methods. Any failure to look one up or call it is
 * passed to the caller as a ReflectiveOperationException, so the install stops partway.
 */
package com.huawei.hms.feature.dynamicinstall;

import android.content.Context;
import android.content.res.AssetManager;

import dalvik.system.BaseDexClassLoader;

import java.lang.reflect.Method;

/**
 * Makes the feature splits installed with the app usable in the running process: the code of each
 * split is added to the app's class loader and its resources to the app's assets.
 */
public class FeatureCompat {
    public static void install(Context context) throws ReflectiveOperationException {
        String[] splitDirs = context.getApplicationInfo().splitSourceDirs;
        // Null when the app has no splits, which leaves nothing to add.
        if (splitDirs == null) {
            return;
        }
        // Both methods are looked up once and reused for every split.
        Method addDexPath = BaseDexClassLoader.class.getMethod("addDexPath", String.class);
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        for (String splitDir : splitDirs) {
            // The context's class loader must be a BaseDexClassLoader, otherwise invoke throws.
            addDexPath.invoke(context.getClassLoader(), splitDir);
            // Each split's path goes to the class loader and the assets in the same pass, so its
            // code and resources become available together.
            addAssetPath.invoke(context.getAssets(), splitDir);
        }
    }
}
