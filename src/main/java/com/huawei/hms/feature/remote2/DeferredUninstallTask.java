/*
 * Sends deferredUninstall with the modules converted to bundles and the version bundle. Completes
 * taskSource with null when onDelayedUninstallFeature arrives; other replies are left to
 * InstallCallback. The request only schedules removal, so success carries no value.
 */
package com.huawei.hms.feature.remote2;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.remote.InstallCallback;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

import java.util.List;

/**
 * Asks the service to uninstall the modules later; the reply completes the task with null.
 */
class DeferredUninstallTask extends ConnectorTask {
    final FeatureClient client;
    final TaskCompletionSource<Void> taskSource;
    /**
     * Held by reference and turned into bundles only when execute runs, so it is sent as it stands
     * then.
     */
    final List<String> modules;

    DeferredUninstallTask(FeatureClient client, TaskCompletionSource<?> task, List<String> modules,
                           TaskCompletionSource<Void> taskSource) {
        // task is the one ConnectorTask fails on error; taskSource is the one the reply completes.
        super(task);
        this.client = client;
        this.modules = modules;
        this.taskSource = taskSource;
    }

    /**
     * A failed call reaches ConnectorTask.run, which fails the task.
     */
    @Override
    protected void execute() {
        try {
            client.connector.getService().deferredUninstall(client.packageName,
                FeatureClient.toFeatureBundles(modules), FeatureClient.createVersionBundle(),
                new InstallCallback<Void>(taskSource) {
                    @Override
                    public void onDelayedUninstallFeature(Bundle bundle) {
                        // The reply bundle is not read; the callback's arrival is the success.
                        taskSource.trySetResult(null);
                    }
                });
        } catch (RemoteException e) {
            // Made unchecked so the failure reaches ConnectorTask.run, which fails the task.
            throw new IllegalStateException(e);
        }
    }
}
