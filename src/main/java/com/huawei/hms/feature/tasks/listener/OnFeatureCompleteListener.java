/*
 * setTask hands the task in, and onFinish later passes it to onComplete.
 */
package com.huawei.hms.feature.tasks.listener;

import com.huawei.hms.feature.tasks.FeatureTask;

/**
 * Told once the task completes, whether it succeeded or failed.
 */
public abstract class OnFeatureCompleteListener<TResult> implements TaskListener<TResult> {

    /**
     * Null until setTask is called, so an onFinish before that passes null.
     */
    private FeatureTask<TResult> task;

    public abstract void onComplete(FeatureTask<TResult> featureTask);

    @Override
    public boolean needNotify() {
        // Answers true for any outcome; the task is not inspected.
        return true;
    }

    @Override
    public void onFinish() {
        onComplete(task);
    }

    @Override
    public void setTask(FeatureTask<TResult> featureTask) {
        this.task = featureTask;
    }
}
