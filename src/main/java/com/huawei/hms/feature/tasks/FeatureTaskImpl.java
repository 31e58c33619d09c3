/*
 * One-shot task whose completed flag, result and exception are guarded by a private lock. The
 * first call to trySetResult or trySetException wins, and later calls return false without
 * changing anything. Listeners wait in a ListenerQueue that is drained after completion.
 * addOnListener also drains right away, so a listener added after completion is still dispatched.
 */
package com.huawei.hms.feature.tasks;

import com.huawei.hms.feature.tasks.listener.ExecutorListenerEntry;
import com.huawei.hms.feature.tasks.listener.TaskListener;
import com.huawei.hms.feature.util.Logger;

import java.util.concurrent.Executor;

public class FeatureTaskImpl<TResult> extends FeatureTask<TResult> {
    private static final String TAG = "FeatureTaskImpl";

    private boolean completed;

    private Exception exception;

    private final ListenerQueue listeners = new ListenerQueue();

    private final Object lock = new Object();

    private TResult result;

    /**
     * Before completion this returns without draining, leaving the entry queued until a trySet
     * call drains it.
     */
    private void dispatchListeners() {
        synchronized (this.lock) {
            if (!this.completed) {
                return;
            }
        }
        this.listeners.drain();
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    @Override
    public final TResult getResult() throws IllegalStateException {
        synchronized (this.lock) {
            if (!this.completed) {
                throw new IllegalStateException("FeatureTask is not yet complete");
            }
            if (this.exception == null) {
                return this.result;
            } else {
                // A failed task does not rethrow its exception; the caller gets an
                // IllegalStateException carrying only its message.
                throw new IllegalStateException("FeatureTask encounter error ,msg :" + this.exception.getMessage());
            }
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.completed;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            return this.completed && this.exception == null;
        }
    }

    /**
     * A null argument throws IllegalArgumentException even when the task is already complete.
     */
    public final boolean trySetException(Exception exception) {
        if (exception != null) {
            synchronized (this.lock) {
                if (this.completed) {
                    return false;
                }
                this.completed = true;
                this.exception = exception;
            }
            this.listeners.drain();
            return true;
        }
        throw new IllegalArgumentException("Exception must not be null");
    }

    public final boolean trySetResult(TResult result) {
        // The result's toString is logged before the completed check, so rejected calls are logged
        // too.
        Logger.info(TAG, "notifyResult result " + result);
        synchronized (this.lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.result = result;
        }
        // Draining after the lock is released means listener code never runs while the task lock
        // is held.
        this.listeners.drain();
        return true;
    }

    @Override
    public final FeatureTask<TResult> addOnListener(TaskListener<TResult> taskListener) {
        Logger.info(TAG, "addOnSuccessListener singleThread");
        return addOnListener(TaskExecutors.DEFAULT_EXECUTOR, taskListener);
    }

    @Override
    public FeatureTask<TResult> addOnListener(Executor executor, TaskListener<TResult> taskListener) {
        // The listener gets its task before it is queued, so it already holds a reference when
        // needNotify or onFinish run.
        taskListener.setTask(this);
        this.listeners.enqueue(new ExecutorListenerEntry(executor, taskListener));
        dispatchListeners();
        return this;
    }
}
