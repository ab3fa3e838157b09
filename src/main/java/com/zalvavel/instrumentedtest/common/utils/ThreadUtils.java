package com.zalvavel.instrumentedtest.common.utils;

import java.util.concurrent.TimeUnit;

/**
 * Thread helpers.
 */
public final class ThreadUtils {

    private ThreadUtils() {}

    public static void sleepWithInterruptionException(long duration, TimeUnit timeUnit) throws InterruptedException {
        timeUnit.sleep(duration);
    }
}
