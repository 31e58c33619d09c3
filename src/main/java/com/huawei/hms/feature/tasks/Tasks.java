package com.huawei.hms.feature.tasks;

public class Tasks {
    /**
     * Returns a task already failed; a null exception throws IllegalArgumentException.
     */
    public static <TResult> FeatureTask<TResult> forException(Exception exc) {
        FeatureTaskImpl featureTaskImpl = new FeatureTaskImpl();
        featureTaskImpl.trySetException(exc);
        return featureTaskImpl;
    }

    /**
     * Returns a task already successful with the given value, null included.
     */
    public static <TResult> FeatureTask<TResult> forResult(TResult tresult) {
        FeatureTaskImpl featureTaskImpl = new FeatureTaskImpl();
        featureTaskImpl.trySetResult(tresult);
        return featureTaskImpl;
    }
}
