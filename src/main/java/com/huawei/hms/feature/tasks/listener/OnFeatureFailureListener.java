/*
 * A listener that fires only for a finished, failed task and passes that task's exception to
 * onFailure; setTask must run before needNotify or onFinish, since both read the task.
 */
package com.huawei.hms.feature.tasks.listener;

import com.huawei.hms.feature.tasks.FeatureTask;

/**
 * Told of the exception, only when the task failed.
 */
public abstract class OnFeatureFailureListener<TResult> implements TaskListener<TResult> {

    private FeatureTask<TResult> task;

    public abstract void onFailure(Exception exception);

    @Override
    public boolean needNotify() {
        return task.isComplete() && !task.isSuccessful();
    }

    @Override
    public void onFinish() {
        onFailure(task.getException());
    }

    @Override
    public void setTask(FeatureTask<TResult> featureTask) {
        this.task = featureTask;
    }
}
