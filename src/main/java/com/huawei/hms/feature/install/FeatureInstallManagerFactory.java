/*
 * Picks the FeatureInstallManager for a context. It returns the remote installer proxy when
 * RemoteFeatureManager reports a higher remote version, and a local FeatureInstallManagerImpl
 * otherwise.
 */
package com.huawei.hms.feature.install;

import android.content.Context;

import com.huawei.hms.feature.util.AppSourceUtil;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.remote.RemoteApkInstallerProxy;
import com.huawei.hms.feature.remote.RemoteFeatureManager;

public class FeatureInstallManagerFactory {

    private static final String TAG = FeatureInstallManagerFactory.class.getSimpleName();

    public static FeatureInstallManager create(Context context) {
        Logger.info(TAG, "create remoteMode false");
        boolean appVersionMeetStandard;
        // Any exception from the version check counts as a negative answer, so creation falls back
        // to the local manager instead of failing.
        try {
            appVersionMeetStandard = RemoteFeatureManager
                    .getInstance(context)
                    .isRemoteVersionHigher(context);
        } catch (Exception e) {
            Logger.error(TAG, "query remoteMode fail, use local mode ...");
            appVersionMeetStandard = false;
        }

        if (appVersionMeetStandard) {
            return new RemoteApkInstallerProxy(context);
        } else {
            return createMarketManager(context);
        }
    }

    private static FeatureInstallManager createMarketManager(Context context) {
        // The channel read from the app's source metadata only decides which message is logged;
        // both branches return a FeatureInstallManagerImpl for the same context.
        String channel = AppSourceUtil.getSource(context);
        if (!"hwmarket".equals(channel) && !"hota".equals(channel)) {
            Logger.error(TAG, "unknown app channel:" + channel + " Please check your meta data ");
            return new FeatureInstallManagerImpl(context);
        } else {
            Logger.info(TAG, "Use market channel " + channel);
            return new FeatureInstallManagerImpl(context);
        }
    }
}
