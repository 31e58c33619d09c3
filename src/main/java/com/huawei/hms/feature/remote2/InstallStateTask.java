/*
 * Sends getSessionState for one session id with the version bundle. Completes taskSource with the
 * InstallState that InstallStateBundles parses from the reply. If the call itself fails,
 * ConnectorTask fails the other task instead.
 */
package com.huawei.hms.feature.remote2;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.install2.InstallStateBundles;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.remote.InstallCallback;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

/**
 * Asks the service for one session's state, read from the reply's typed keys.
 */
class InstallStateTask extends ConnectorTask {
    final FeatureClient client;
    final TaskCompletionSource<InstallState> taskSource;
    /**
     * The id that is asked for; the id in the reply is not compared with it.
     */
    final int sessionId;

    InstallStateTask(FeatureClient client, TaskCompletionSource<?> task, int sessionId,
                     TaskCompletionSource<InstallState> taskSource) {
        // task is the one ConnectorTask fails on error; taskSource receives the parsed state.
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
            client.connector.getService().getSessionState(client.packageName, sessionId,
                FeatureClient.createVersionBundle(), new InstallCallback<InstallState>(taskSource) {
                    @Override
                    public void onGetInstallState(int id, Bundle bundle) {
                        // Parsing runs on the thread that delivers the callback, and the parsed
                        // state becomes the task's result.
                        taskSource.trySetResult(InstallStateBundles.parseSessionState(bundle));
                    }
                });
        } catch (RemoteException e) {
            // Made unchecked so the failure reaches ConnectorTask.run.
            throw new IllegalStateException(e);
        }
    }
}
