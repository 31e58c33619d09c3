/*
 * Receives the system's binding callbacks for one bind and updates the connector's shared state. A
 * connection is passed to the handler thread only when the component passes isTrustedService. The
 * other callbacks reset the connector directly on the calling thread and unbind.
 */
package com.huawei.hms.feature.remote2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.hms.feature.util.Logger;

class ServiceConnectionListener
        implements ServiceConnection {

    final RemoteServiceConnector connector;

    ServiceConnectionListener(RemoteServiceConnector connector) {
        this.connector = connector;
    }

    public void onBindingDied(ComponentName componentName) {
        Logger.warn(RemoteServiceConnector.TAG, "onBindingDied");
        // unbindService comes first inside the try, so if it throws, binding and remoteService
        // keep their old values.
        try {
            this.connector.context.unbindService(this);
            this.connector.binding = false;
            this.connector.remoteService = null;
        } catch (Exception e) {
            Logger.warn(RemoteServiceConnector.TAG, "onBindingDied exception");
        }
    }

    /**
     * Handled like onBindingDied: the service gave no binder, so nothing is posted to the handler
     * thread.
     */
    public void onNullBinding(ComponentName componentName) {
        Logger.warn(RemoteServiceConnector.TAG, "onNullBinding");
        try {
            this.connector.context.unbindService(this);
            this.connector.binding = false;
            this.connector.remoteService = null;
        } catch (Exception e) {
            Logger.warn(RemoteServiceConnector.TAG, "onNullBinding exception");
        }
    }

    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        Logger.debug(RemoteServiceConnector.TAG, "onServiceConnected");
        // If the component does not match, the binder is ignored and binding stays true, so the
        // pending tasks stay queued.
        if (this.connector.isTrustedService(componentName)) {
            Logger.debug(RemoteServiceConnector.TAG, "onServiceConnected successed , check permission successed");
            this.connector.getHandler().post(new ServiceConnectedRunnable(this, binder));
        } else {
            Logger.warn(RemoteServiceConnector.TAG, "onServiceConnected successed,but check permission failed ,componentName : " + componentName);
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        Logger.warn(RemoteServiceConnector.TAG, "onServiceDisconnected");
        // Unlinking happens before the service is cleared, because it needs the current proxy.
        this.connector.unlinkFromDeath();
        this.connector.remoteService = null;
        this.connector.binding = false;
        // The dead binding is given up, since the next request binds afresh.
        this.connector.context.unbindService(this);
    }
}
