package com.huawei.hms.feature.remote;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import com.huawei.hms.feature.IRemoteApkInstaller;
import com.huawei.hms.feature.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteApkConnector {
    private static final String LOG_TAG = RemoteApkConnector.class.getSimpleName();

    private String connectorName;

    /**
     * Shared across all connectors: connectors with the same name post to one handler thread, so
     * their requests run in order.
     */
    private static final Map<String, Handler> handlers = Collections.synchronizedMap(new HashMap<>());

    private IRemoteApkInstaller binderInterface;

    public RemoteApkConnector(Context ctx, String connectorName) {
        this.connectorName = connectorName;
        ClassLoader remoteClassLoader = RemoteFeatureManager.getInstance(ctx).remoteClassLoader();
        // On failure, a failed create included, binderInterface is null and every later
        // getBinderInterface call returns null.
        if (remoteClassLoader == null) {
            Logger.error(LOG_TAG, "The remoteClassLoader is null.");
            return;
        }
        try {
            binderInterface = IRemoteApkInstaller.Stub.asInterface((IBinder) remoteClassLoader
                    .loadClass("com.huawei.hms.feature.remote.RemoteApkInstallerFacade").newInstance());
            binderInterface.create(ObjectWrapperHelper.wrap(ctx));
        } catch (Exception ex) {
            Logger.error(LOG_TAG, "Get mRemoteDynamicInstall failed.");
            binderInterface = null;
        }
    }

    private Handler obtainHandler() {
        // Check and insert must be atomic or two callers could start two threads for one name.
        synchronized (handlers) {
            if (!handlers.containsKey(connectorName)) {
                // The thread is never quit and lives as long as the process.
                HandlerThread handlerThread = new HandlerThread(connectorName, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                handlers.put(connectorName, new Handler(handlerThread.getLooper()));
            }
            return handlers.get(connectorName);
        }
    }

    /**
     * do request
     *
     * @param task task to run on the connector's handler thread
     */
    public final void doRequest(Runnable task) {
        obtainHandler().post(task);
    }

    /**
     * get binder interface
     *
     * @return the remote installer interface
     */
    public IRemoteApkInstaller getBinderInterface() {
        return binderInterface;
    }
}
