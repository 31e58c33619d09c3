/*
 * Producer side of a task: it owns a FeatureTaskImpl, hands it out through getTask, and forwards
 * completion attempts with the same first-call-wins rule.
 */
package com.huawei.hms.feature.tasks;

public class TaskCompletionSource<TResult> {
    private final FeatureTaskImpl<TResult> taskImpl = new FeatureTaskImpl<>();

    public final FeatureTask<TResult> getTask() {
        return this.taskImpl;
    }

    public final boolean trySetException(Exception exception) {
        return this.taskImpl.trySetException(exception);
    }

    public final boolean trySetResult(TResult result) {
        return this.taskImpl.trySetResult(result);
    }
}
