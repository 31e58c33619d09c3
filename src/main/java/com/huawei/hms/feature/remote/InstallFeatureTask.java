/*
 * Runnable that starts a remote install. It converts the request's module names to a bundle and
 * calls installFeature on the connector's binder, passing an InstallFeatureResultListener that
 * forwards the reply to the proxy.
 */
package com.huawei.hms.feature.remote;

import android.os.RemoteException;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

class InstallFeatureTask implements Runnable {
    final TaskCompletionSource source;
    /**
     * Kept so the result listener can give the original request back to the proxy.
     */
    final FeatureInstallRequest request;
    final RemoteApkInstallerProxy proxy;

    InstallFeatureTask(RemoteApkInstallerProxy proxy,
        FeatureInstallRequest request, TaskCompletionSource source) {
        this.proxy = proxy;
        this.request = request;
        this.source = source;
    }
    @Override
    public void run() {
        try {
            proxy.connector.getBinderInterface().installFeature(
                InstallStateBundles.moduleNamesToBundle(request.getModuleNames()),
                new InstallFeatureResultListener(this, source));
        } catch (RemoteException ex) {
            Logger.warn(RemoteApkInstallerProxy.LOG_TAG,
                "mRemoteApkConnector getBinderInterface installFeature failed.");
            // A failed binder call fails the source right away, wrapped as a RuntimeException.
            source.trySetException(new RuntimeException(ex));
        }
    }
}
