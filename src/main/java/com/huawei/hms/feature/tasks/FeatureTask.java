/*
 * Read side of an asynchronous operation. Callers check completion and success, then read the
 * result or the exception. Alternatively they register a listener, with or without an executor.
 */
package com.huawei.hms.feature.tasks;

import com.huawei.hms.feature.tasks.listener.TaskListener;

import java.util.concurrent.Executor;

/**
 * Result of an asynchronous feature operation; listeners hear of it once it completes.
 */
public abstract class FeatureTask<TResult> {

    public abstract Exception getException();

    public abstract TResult getResult() throws IllegalStateException;

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * Notifies the listener on the main thread.
     */
    public abstract FeatureTask<TResult> addOnListener(TaskListener<TResult> taskListener);

    /**
     * The given executor decides which thread runs the listener.
     */
    public abstract FeatureTask<TResult> addOnListener(Executor executor, TaskListener<TResult> taskListener);
}
