/*
 * Pairs a listener with the executor meant to run it. When the listener's needNotify agrees, it
 * posts a NotifyFinishRunnable to that executor.
 */
package com.huawei.hms.feature.tasks.listener;

import java.util.concurrent.Executor;

public class ExecutorListenerEntry<TResult> {
    private Executor executor;

    /**
     * Shared with NotifyFinishRunnable, so onFinish calls made through the same entry never
     * overlap.
     */
    final Object lock = new Object();

    TaskListener<TResult> listener;

    public ExecutorListenerEntry(Executor executor, TaskListener<TResult> taskListener) {
        this.listener = taskListener;
        this.executor = executor;
    }

    public void notifyIfNeeded() {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        if (this.listener.needNotify()) {
            if (this.executor != null) {
                // With a null executor, onFinish is silently never called.
                this.executor.execute(new NotifyFinishRunnable(this));
            }
        }
    }
}
