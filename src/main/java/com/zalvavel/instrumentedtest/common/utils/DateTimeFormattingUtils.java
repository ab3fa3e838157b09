/*
 * Formats dates as text for logs.
 */
package com.zalvavel.instrumentedtest.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates for logs.
 */
public final class DateTimeFormattingUtils {

    private static final String FULL_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private DateTimeFormattingUtils() {}

    public static String formatFullDateTime(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the default time zone and shows milliseconds.
        return new SimpleDateFormat(FULL_DATE_TIME_PATTERN).format(date);
    }
}
