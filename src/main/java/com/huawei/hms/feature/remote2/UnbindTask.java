/*
 * Drops an established connection on the handler thread: it unbinds with the stored listener and
 * clears the connector's service, binding flag and listener.
 */
package com.huawei.hms.feature.remote2;

import com.huawei.hms.feature.util.Logger;

class UnbindTask extends ConnectorTask {

    final RemoteServiceConnector connector;

    UnbindTask(RemoteServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    protected void execute() {
        // With no service held, for example while a bind is still in progress, this does nothing.
        if (connector.remoteService != null) {
            Logger.debug(RemoteServiceConnector.TAG, "forget");
            connector.context.unbindService(connector.serviceConnection);
            connector.binding = false;
            connector.remoteService = null;
            connector.serviceConnection = null;
        }
    }
}
