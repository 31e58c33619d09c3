/*
 * Completes a bind on the connector's handler thread: it converts the binder, stores the result,
 * links a death recipient and runs the queued tasks in order.
 */
package com.huawei.hms.feature.remote2;

import android.os.IBinder;
import android.os.IInterface;

import java.util.Iterator;

class ServiceConnectedRunnable implements Runnable {

    final ServiceConnectionListener connection;
    final IBinder binder;

    ServiceConnectedRunnable(ServiceConnectionListener connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {

        connection.connector.remoteService = (IInterface) connection.connector.binderConverter.asInterface(binder);


        connection.connector.linkToDeath();

        // Cleared before the tasks run, so a connect reached from one of them goes straight to the
        // service instead of into the list being iterated.
        connection.connector.binding = false;

        for (Iterator iterator = connection.connector.pendingTasks.iterator(); iterator.hasNext(); ) {
            ConnectorTask task = (ConnectorTask) iterator.next();
            task.run();
        }

        connection.connector.pendingTasks.clear();
    }
}
