package com.zalvavel.instrumentedtest.common.utils;

import java.util.concurrent.TimeUnit;

/**
 * Thread helpers.
 */
public final class ThreadUtils {

    private ThreadUtils() {}

    /**
     * Sets the current thread's interrupt flag again, for code that caught the interruption.
     */
    public static void markThreadAsInterrupted() {
        Thread.currentThread().interrupt();
    }

    public static void sleepWithInterruptionException(long duration, TimeUnit timeUnit) throws InterruptedException {
        timeUnit.sleep(duration);
    }
}
