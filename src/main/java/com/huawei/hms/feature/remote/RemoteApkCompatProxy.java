/*
 * Loads RemoteApkCompatFacade through the remote class loader and turns the instance into an
 * IRemoteApkCompat with asInterface. It caches that interface in a static field, and install then
 * passes the wrapped Context to it. A missing loader, a failed load or a RemoteException each ends
 * in false rather than an exception.
 */
package com.huawei.hms.feature.remote;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.feature.IRemoteApkCompat;
import com.huawei.hms.feature.util.Logger;

public class RemoteApkCompatProxy {
    private static final String LOG_TAG = RemoteApkCompatProxy.class.getSimpleName();

    /**
     * Shared by every caller in the process; it is set only after a successful load, so a failed
     * attempt is retried on the next install call.
     */
    private static IRemoteApkCompat remoteFacade;

    /**
     * install
     *
     * @param ctx context passed to the remote compat facade
     * @return whether the remote install call succeeded
     */
    public static boolean install(Context ctx) {
        if (remoteFacade == null) {
            ClassLoader remoteClassLoader = RemoteFeatureManager.getInstance(ctx).remoteClassLoader();
            if (remoteClassLoader == null) {
                Logger.error(LOG_TAG, "The remoteClassLoader is null.");
                return false;
            }
            try {
                remoteFacade = IRemoteApkCompat.Stub.asInterface((IBinder) remoteClassLoader
                        .loadClass("com.huawei.hms.feature.remote.RemoteApkCompatFacade")
                        .newInstance());
            } catch (Exception ex) {
                Logger.error(LOG_TAG, "Get mRemoteDynamicCompat failed.");
                return false;
            }
        }
        if (remoteFacade != null) {
            try {
                remoteFacade.install(ObjectWrapperHelper.wrap(ctx));
            } catch (RemoteException ex) {
                Logger.error(LOG_TAG, "mRemoteDynamicCompat install failed.");
                return false;
            }
            Logger.info(LOG_TAG, "mRemoteDynamicCompat install success.");
            return true;
        }
        return false;
    }
}
