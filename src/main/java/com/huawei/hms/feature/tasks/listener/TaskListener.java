/*
 * setTask receives the task on registration, and needNotify decides whether onFinish gets
 * dispatched.
 */
package com.huawei.hms.feature.tasks.listener;

import com.huawei.hms.feature.tasks.FeatureTask;

public interface TaskListener<TResult> {
    boolean needNotify();

    void onFinish();

    void setTask(FeatureTask<TResult> featureTask);
}
