/*
 * Factory for tasks already completed at creation. Listeners added later are dispatched
 * immediately by addOnListener, and forException(null) throws IllegalArgumentException.
 */
package com.huawei.hms.feature.tasks;

public class Tasks {
    public static <TResult> FeatureTask<TResult> forException(Exception exception) {
        FeatureTaskImpl<TResult> task = new FeatureTaskImpl<>();
        task.trySetException(exception);
        return task;
    }

    public static <TResult> FeatureTask<TResult> forResult(TResult result) {
        FeatureTaskImpl<TResult> task = new FeatureTaskImpl<>();
        task.trySetResult(result);
        return task;
    }
}
