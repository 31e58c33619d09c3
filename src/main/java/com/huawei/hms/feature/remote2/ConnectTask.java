/*
 * Passes a caller's task to the connector's connect logic, so the task runs at once, waits in the
 * queue, or starts a bind.
 */
package com.huawei.hms.feature.remote2;

class ConnectTask extends ConnectorTask {

    final RemoteServiceConnector connector;
    final ConnectorTask task;

    ConnectTask(RemoteServiceConnector connector, ConnectorTask task) {
        this.connector = connector;
        this.task = task;
    }

    @Override
    protected void execute() {
        connector.connect(task);
    }
}
