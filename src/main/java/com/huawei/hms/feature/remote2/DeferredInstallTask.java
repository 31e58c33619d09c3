/*
 * Sends deferredInstall with the features converted to bundles and the version bundle. Completes
 * taskSource with null when onDelayedInstallFeature arrives; other replies are left to
 * InstallCallback. The request only schedules the install, so success carries no value.
 */
package com.huawei.hms.feature.remote2;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.remote.InstallCallback;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

import java.util.List;

/**
 * Asks the service to install the modules later; the reply completes the task with null.
 */
class DeferredInstallTask extends ConnectorTask {
    final FeatureClient client;
    final TaskCompletionSource<Void> taskSource;
    /**
     * Held by reference and converted only when execute runs, so changes to the list before then
     * are sent.
     */
    final List<String> features;

    DeferredInstallTask(FeatureClient client, TaskCompletionSource<?> task, List<String> features,
                          TaskCompletionSource<Void> taskSource) {
        // task is the one ConnectorTask fails on error; taskSource is the one the reply completes.
        super(task);
        this.client = client;
        this.features = features;
        this.taskSource = taskSource;
    }

    /**
     * A failed call reaches ConnectorTask.run, which fails the task.
     */
    @Override
    protected void execute() {
        try {
            client.connector.getService().deferredInstall(client.packageName,
                FeatureClient.toFeatureBundles(features), FeatureClient.createVersionBundle(),
                new InstallCallback<Void>(taskSource) {
                    @Override
                    public void onDelayedInstallFeature(Bundle bundle) {
                        // The reply bundle is not read; only the fact that the callback arrived
                        // matters.
                        taskSource.trySetResult(null);
                    }
                });
        } catch (RemoteException e) {
            // Made unchecked so the failure reaches ConnectorTask.run, which fails the task.
            throw new IllegalStateException(e);
        }
    }
}
