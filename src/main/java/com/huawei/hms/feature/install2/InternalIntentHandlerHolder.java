/*
 * Process-wide slot for the internal intent handler; once a handler is stored, compareAndSet makes
 * later setHandler calls leave it unchanged.
 */
package com.huawei.hms.feature.install2;

import java.util.concurrent.atomic.AtomicReference;

public class InternalIntentHandlerHolder {
    private static final AtomicReference<InternalIntentHandler> handlerRef = new AtomicReference<>();

    public static InternalIntentHandler getHandler() {
        return handlerRef.get();
    }

    public static void setHandler(InternalIntentHandler handler) {
        handlerRef.compareAndSet(null, handler);
    }
}
