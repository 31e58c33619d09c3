/*
 * Holds one process-wide SplitsSource. getInstance returns null until a non-null source is set,
 * and compareAndSet keeps that first one and ignores later calls.
 */
package com.huawei.hms.feature.install.splits;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 持有全局的 SplitsSource，只设置一次
 */
public class SplitsRegistry {

    private static final AtomicReference<SplitsSource> splitsRef = new AtomicReference<>();

    public static SplitsSource getInstance() {
        return splitsRef.get();
    }

    public static void setInstance(SplitsSource splitsSource) {
        splitsRef.compareAndSet(null, splitsSource);
    }
}
