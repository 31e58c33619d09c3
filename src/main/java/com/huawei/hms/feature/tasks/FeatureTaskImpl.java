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
     * Only drains once completed; listeners added earlier wait for trySetResult or trySetException
     * to drain them.
     */
    private void dispatchListeners() {
        synchronized (this.lock) {
            if (!this.completed) {
                return;
            }
        }
        this.listeners.drain();
    }

    @Override // com.huawei.hms.feature.tasks.FeatureTask
    public final Exception getException() {
        Exception exc;
        synchronized (this.lock) {
            exc = this.exception;
        }
        return exc;
    }

    @Override // com.huawei.hms.feature.tasks.FeatureTask
    public final TResult getResult() throws IllegalStateException {
        TResult tresult;
        synchronized (this.lock) {
            if (!this.completed) {
                throw new IllegalStateException("FeatureTask is not yet complete");
            }
            if (this.exception == null) {
                tresult = this.result;
            } else {
                // A failed task throws here rather than returning null; check isSuccessful or
                // getException first.
                throw new IllegalStateException("FeatureTask encounter error ,msg :" + this.exception.getMessage());
            }
        }
        return tresult;
    }

    @Override // com.huawei.hms.feature.tasks.FeatureTask
    public final boolean isComplete() {
        boolean z11;
        synchronized (this.lock) {
            z11 = this.completed;
        }
        return z11;
    }

    @Override // com.huawei.hms.feature.tasks.FeatureTask
    public final boolean isSuccessful() {
        boolean z11 = false;
        synchronized (this.lock) {
            if (this.completed && this.exception == null) {
                z11 = true;
            }
        }
        return z11;
    }

    /**
     * Null is rejected so that a completed task always keeps the invariant "exception == null
     * means success".
     */
    public final boolean trySetException(Exception exc) {
        if (exc != null) {
            synchronized (this.lock) {
                if (this.completed) {
                    return false;
                }
                this.completed = true;
                this.exception = exc;
            }
            // Listeners drain outside the lock so callbacks cannot deadlock against task state
            // readers.
            this.listeners.drain();
            return true;
        }
        throw new IllegalArgumentException("Exception must not be null");
    }

    /**
     * A null result is accepted and counts as success.
     */
    public final boolean trySetResult(TResult tresult) {
        Logger.info(TAG, "notifyResult result " + tresult);
        synchronized (this.lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.result = tresult;
        }
        this.listeners.drain();
        return true;
    }

    @Override // com.huawei.hms.feature.tasks.FeatureTask
    public final FeatureTask<TResult> addOnListener(TaskListener<TResult> taskListener) {
        Logger.info(TAG, "addOnSuccessListener singleThread");
        return addOnListener(TaskExecutors.DEFAULT_EXECUTOR, taskListener);
    }

    @Override // com.huawei.hms.feature.tasks.FeatureTask
    public FeatureTask<TResult> addOnListener(Executor executor, TaskListener<TResult> taskListener) {
        taskListener.setTask(this);
        this.listeners.enqueue(new ExecutorListenerEntry(executor, taskListener));
        dispatchListeners();
        return this;
    }
}
