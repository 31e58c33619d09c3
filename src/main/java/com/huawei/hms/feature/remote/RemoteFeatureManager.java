/*
 * Lazily builds a singleton that looks up a remote dynamic-feature module through a provider query
 * run on a single background thread. If the returned module path exists, it loads the module with
 * a RemoteClassLoader. The query also sets a static remote version, which isRemoteVersionHigher
 * compares with a fixed local version. The context passed to the first getInstance call is the
 * only one used for loading.
 */
package com.huawei.hms.feature.remote;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.feature.util.LibraryUtils;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.util.PathUtils;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * remote dynamic feature module Manager.
 */
public class RemoteFeatureManager {
    private static final String MODULE_NAME = "huawei_module_dynamicfeature";

    static final String PROVIDER_URI = "content://com.huawei.hms";

    static final String TAG = RemoteFeatureManager.class.getSimpleName();

    private static RemoteFeatureManager instance = null;

    /**
     * Null until a queried module path exists on disk; isRemoteExist and isRemoteVersionHigher
     * both depend on it.
     */
    private ClassLoader classLoader;

    /**
     * Static and shared; it stays 0 if the query fails, and Bundle.getInt also gives 0 when the
     * key is missing.
     */
    private static int remoteVersion = 0;

    /**
     * One worker thread with an unbounded queue runs the queries one at a time. Core timeout is
     * enabled before each submit, so the thread may exit after 10 idle seconds.
     */
    private static ThreadPoolExecutor executor
        = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private RemoteFeatureManager() {
    }

    /**
     * Only the dynamic-feature module name has a nonzero local version; any other name yields 0.
     */
    private static int getLocalVersion(String moduleName) {
        if (TextUtils.equals(moduleName, MODULE_NAME)) {
            return 10014301;
        }
        return 0;
    }

    private void loadRemoteModule(Context context) {
        if (context == null) {
            Logger.error(TAG, "context is null.");
            return;
        }

        try {
            Bundle result = queryRemoteVersionByProvider(context, MODULE_NAME);
            if (result == null) {
                Logger.error(TAG, "Get moduleBundle null.");
                return;
            }

            remoteVersion = result.getInt("module_version");
            Logger.info(TAG, "remoteApk version:" + remoteVersion);

            String modulePath = result.getString("module_path");
            Logger.info(TAG, "remoteApk:" + PathUtils.shorten(modulePath, "/", 2));
            // A null module_path makes new File throw, and the catch below absorbs it; a path that
            // does not exist leaves classLoader null.
            if (new File(modulePath).exists()) {
                classLoader = new RemoteClassLoader(modulePath, LibraryUtils.getLibraryPath(context, modulePath,
                        result.getInt("armeabiType")), ClassLoader.getSystemClassLoader());
            }
        } catch (Exception e) {
            Logger.error(TAG, "Query remote dynamic apk error.");
        }

    }

    /**
     * 获取RemoteFeatureManager实例.
     * 
     * @param context
     *            context
     * @return RemoteFeatureManager
     */
    public static synchronized RemoteFeatureManager getInstance(Context context) {
        // The check and creation run under the class lock, so loading happens at most once; a
        // failed load is not retried, because the instance is kept.
        if (instance == null) {
            instance = new RemoteFeatureManager();
            instance.loadRemoteModule(context);
        }
        return instance;
    }

    /**
     * 跨进程Provider查询远端dynamic服务.
     * 
     * @param context
     *            context
     * @param moduleName
     *            远程模块名.
     * @return 返回查询结果.
     */
    public static Bundle queryRemoteVersionByProvider(Context context, String moduleName) {
        ModuleInfoQuery infoQuery = new ModuleInfoQuery(context, moduleName);
        Logger.info(TAG, "begin query remote module:" + moduleName + " asynchronously .");
        executor.allowCoreThreadTimeOut(true);
        Future<Bundle> future = executor.submit(infoQuery);
        try {
            // Waits at most 50 ms. A timeout, an interruption or an exception from the query all
            // yield null, and the pending query is not cancelled.
            return future.get(50, TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            Logger.error(TAG, "Query remote module:" + moduleName + " timed out.");
            return null;
        }
    }

    /**
     * remoteApk是否存在.
     * 
     * @return 返回判断结果.
     */
    public boolean isRemoteExist() {
        return (classLoader != null);
    }

    /**
     * remoteApk是否存在更高的版本.
     * 
     * @param context
     *            context.
     * @return 返回是否更高的版本.
     */
    public boolean isRemoteVersionHigher(Context context) {
        if (classLoader == null || context == null) {
            Logger.warn(TAG, "The remote dynamic feature doesn't exist.");
            return false;
        }

        // Example: a remote version of 10014302 gives true, while an equal or lower one gives
        // false.
        if (remoteVersion > getLocalVersion(MODULE_NAME)) {
            return true;
        }
        return false;
    }

    /**
     * 获取remoteClassLoader.
     * 
     * @return return ClassLoader.
     */
    public ClassLoader remoteClassLoader() {
        return classLoader;
    }

    /**
     * Exception that carries a result bundle from the remote side.
     */
    public static class RemoteFeatureException extends Exception {
        private Bundle bundle;

        public RemoteFeatureException(String message, Bundle bundle) {
            super(message);
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
