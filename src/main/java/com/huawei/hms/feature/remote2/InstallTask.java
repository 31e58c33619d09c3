/*
 * Sends startInstall with the modules and languages converted to bundles, plus the version bundle.
 * The reply, together with the original request data, goes to FeatureClient.onResult, which
 * decides how taskSource completes. The session id from the service is passed through, not stored
 * here.
 */
package com.huawei.hms.feature.remote2;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.remote.InstallCallback;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

import java.util.Collection;

/**
 * Asks the service to install the modules and languages; FeatureClient.onResult reads the reply.
 */
class InstallTask extends ConnectorTask {
    final FeatureClient client;
    final TaskCompletionSource<Integer> taskSource;
    final Collection<String> modules;
    final Collection<String> languages;
    /**
     * Kept so onResult receives the time the request was made alongside the reply.
     */
    final long startTime;

    InstallTask(FeatureClient client, TaskCompletionSource<?> task, Collection<String> modules,
                Collection<String> languages, TaskCompletionSource<Integer> taskSource, long startTime) {
        super(task);
        this.client = client;
        // The original collections are kept, not just their bundles, because onResult needs them.
        this.modules = modules;
        this.languages = languages;
        this.startTime = startTime;
        this.taskSource = taskSource;
    }

    /**
     * A failed call reaches ConnectorTask.run, which fails the task.
     */
    @Override
    protected void execute() {
        try {
            client.connector.getService().startInstall(client.packageName,
                FeatureClient.toFeatureBundles(modules), FeatureClient.toLanguageBundles(languages),
                FeatureClient.createVersionBundle(), new InstallCallback<Integer>(taskSource) {
                    @Override
                    public void onInstallFeature(int sessionId, Bundle bundle) {
                        // Only the session id and bundle come from the service; startTime, modules
                        // and languages are the values this task was built with.
                        client.onResult(sessionId, bundle, taskSource, startTime, modules, languages);
                    }
                });
        } catch (RemoteException e) {
            // Made unchecked so the failure reaches ConnectorTask.run, which fails the task.
            throw new IllegalStateException(e);
        }
    }
}
