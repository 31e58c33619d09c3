/*
 * Runs once the connector has the service. Sends cancelInstall with the package name, session id
 * and version bundle. Completes taskSource with null when the abort callback arrives; any other
 * reply is left to InstallCallback.
 */
package com.huawei.hms.feature.remote2;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.remote.InstallCallback;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

/**
 * Asks the service to cancel an install session; the reply completes the task with null.
 */
class CancelInstallTask extends ConnectorTask {
    /**
     * Supplies the connector and the package name when execute runs.
     */
    final FeatureClient client;
    final TaskCompletionSource<Void> taskSource;
    final int sessionId;

    CancelInstallTask(FeatureClient client, TaskCompletionSource<?> task, int sessionId,
                  TaskCompletionSource<Void> taskSource) {
        // task goes to ConnectorTask, which fails it when execute throws; taskSource is the one
        // the reply completes.
        super(task);
        this.client = client;
        this.sessionId = sessionId;
        this.taskSource = taskSource;
    }

    /**
     * A failed call reaches ConnectorTask.run, which fails the task.
     */
    @Override
    protected void execute() {
        try {
            client.connector.getService().cancelInstall(client.packageName, sessionId,
                FeatureClient.createVersionBundle(), new InstallCallback<Void>(taskSource) {
                    @Override
                    public void onAbortInstallFeature(int id, Bundle bundle) {
                        // The id and bundle in the reply are not compared with sessionId; any
                        // abort callback completes the task.
                        taskSource.trySetResult(null);
                    }
                });
        } catch (RemoteException e) {
            // Made unchecked so the failure leaves execute and reaches ConnectorTask.run.
            throw new IllegalStateException(e);
        }
    }
}
