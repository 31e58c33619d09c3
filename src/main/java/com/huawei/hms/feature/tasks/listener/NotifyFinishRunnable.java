package com.huawei.hms.feature.tasks.listener;

class NotifyFinishRunnable implements Runnable {
    final com.huawei.hms.feature.tasks.listener.ExecutorListenerEntry owner;

    NotifyFinishRunnable(com.huawei.hms.feature.tasks.listener.ExecutorListenerEntry executorListenerEntry) {
        this.owner = executorListenerEntry;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Holds the entry lock so onFinish cannot run concurrently with the null check in
        // notifyIfNeeded.
        synchronized (this.owner.lock) {
            this.owner.listener.onFinish();
        }
    }
}
