/*
 * Clears a connector's service and connection when the remote binder dies, so a later connect
 * finds no service and binds again.
 */
package com.huawei.hms.feature.remote2;

import android.os.IBinder;

class BinderDeathRecipient
        implements IBinder.DeathRecipient {

    BinderDeathRecipient(RemoteServiceConnector connector) {
        this.owner = connector;
    }

    final RemoteServiceConnector owner;

    @Override
    public void binderDied() {
        this.owner.remoteService = null;
        this.owner.serviceConnection = null;
    }
}
