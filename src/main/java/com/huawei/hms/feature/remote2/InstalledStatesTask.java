/*
 * Sends getSessionStates for the package with the version bundle. Completes taskSource with the
 * list that InstallStateBundles parses from the reply. Other replies are left to InstallCallback,
 * and call failures go to ConnectorTask.
 */
package com.huawei.hms.feature.remote2;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.install2.InstallStateBundles;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.remote.InstallCallback;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

import java.util.List;

/**
 * Asks the service for the states of all of the app's sessions.
 */
class InstalledStatesTask extends ConnectorTask {
    final FeatureClient client;
    /**
     * Typed for the parsed list, unlike the untyped task handed to the parent.
     */
    final TaskCompletionSource<List<InstallState>> taskSource;

    InstalledStatesTask(FeatureClient client, TaskCompletionSource<?> task,
                        TaskCompletionSource<List<InstallState>> taskSource) {
        // task is the one ConnectorTask fails on error; taskSource receives the list.
        super(task);
        this.client = client;
        this.taskSource = taskSource;
    }

    /**
     * A failed call reaches ConnectorTask.run, which fails the task.
     */
    @Override
    protected void execute() {
        try {
            client.connector.getService().getSessionStates(client.packageName,
                FeatureClient.createVersionBundle(), new InstallCallback<List<InstallState>>(taskSource) {
                    @Override
                    public void onGetAllInstallStates(Bundle bundle) {
                        // The whole reply is parsed in one step on the callback's thread and
                        // becomes the task's result.
                        taskSource.trySetResult(InstallStateBundles.parseSessionStateList(bundle));
                    }
                });
        } catch (RemoteException e) {
            // Made unchecked so the failure reaches ConnectorTask.run.
            throw new IllegalStateException(e);
        }
    }
}
