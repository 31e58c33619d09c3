/*
 * Receives the remote reply to an install started by InstallFeatureTask. It hands the request id
 * and bundle to the proxy, together with that task's source and request.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.tasks.TaskCompletionSource;

class InstallFeatureResultListener extends InstallCallback<Integer> {
    final InstallFeatureTask outer;

    InstallFeatureResultListener(InstallFeatureTask outer,
        TaskCompletionSource source) {
        super(source);
        this.outer = outer;
    }
    @Override
    public void onInstallFeature(int requestId, Bundle bundle)
        throws RemoteException {
        super.onInstallFeature(requestId, bundle);
        // The proxy, not this listener, decides how the source is completed.
        outer.proxy.onInstallResult(
            requestId, bundle, outer.source, outer.request);
    }
}
