/*
 * FIFO of listener entries, with the deque created lazily on the first enqueue.
 */
package com.huawei.hms.feature.tasks;

import com.huawei.hms.feature.tasks.listener.ExecutorListenerEntry;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue {
    private Queue<ExecutorListenerEntry> listeners;

    private boolean running;

    private final Object lock = new Object();

    // Polls entries one at a time and notifies each outside the lock; the running flag keeps a single drainer.
    public final void drain() {
        synchronized (this.lock) {
            // A null queue means nothing was ever enqueued. A second caller arriving mid-drain
            // returns at once, because the active drainer keeps polling until the queue is empty.
            if (this.listeners == null || this.running) {
                return;
            }
            this.running = true;
        }
        while (true) {
            ExecutorListenerEntry entry;
            synchronized (this.lock) {
                entry = this.listeners.poll();
                if (entry == null) {
                    this.running = false;
                    return;
                }
            }
            // Each polled entry is removed, so one enqueue produces at most one notifyIfNeeded
            // call.
            entry.notifyIfNeeded();
        }
    }

    public void enqueue(ExecutorListenerEntry entry) {
        synchronized (this.lock) {
            if (this.listeners == null) {
                this.listeners = new ArrayDeque<>();
            }
            this.listeners.add(entry);
        }
    }
}
