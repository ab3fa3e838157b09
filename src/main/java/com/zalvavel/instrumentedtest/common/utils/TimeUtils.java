/*
 * Converts time units.
 */
package com.zalvavel.instrumentedtest.common.utils;

import java.util.concurrent.TimeUnit;

/**
 * Time unit conversions.
 */
public final class TimeUtils {

    private TimeUtils() {}

    public static long convertToMilliseconds(int duration, TimeUnit timeUnit) {
        // For example, 2 with SECONDS gives 2000.
        return timeUnit.toMillis(duration);
    }
}
