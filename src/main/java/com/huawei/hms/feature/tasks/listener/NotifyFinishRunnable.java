/*
 * Calls the owning entry's listener onFinish while holding that entry's lock, which serialises
 * calls for one entry.
 */
package com.huawei.hms.feature.tasks.listener;

class NotifyFinishRunnable implements Runnable {
    final ExecutorListenerEntry owner;

    NotifyFinishRunnable(ExecutorListenerEntry owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (this.owner.lock) {
            this.owner.listener.onFinish();
        }
    }
}
