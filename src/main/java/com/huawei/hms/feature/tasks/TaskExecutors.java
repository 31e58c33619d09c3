/*
 * Provides a shared Executor that posts work to the main looper, for running task listeners there.
 */
package com.huawei.hms.feature.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors for task listeners.
 */
public final class TaskExecutors {

    /**
     * Runs listeners on the main thread.
     */
    public static final Executor DEFAULT_EXECUTOR = new MainThreadExecutor();

    private TaskExecutors() {
    }

    static final class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper when it is created, so execute can be called from any thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // The runnable is queued, not run at once, even when execute is called on the main
            // thread.
            handler.post(runnable);
        }
    }
}
