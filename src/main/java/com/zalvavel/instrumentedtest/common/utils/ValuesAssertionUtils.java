package com.zalvavel.instrumentedtest.common.utils;

/**
 * Checks on configured values.
 */
public final class ValuesAssertionUtils {

    private ValuesAssertionUtils() {}

    /**
     * @throws IllegalArgumentException with the message, when the value is not above zero
     */
    public static void assertValueIsPositive(int value, String message) {
        // Zero is rejected as well as negatives.
        if (value <= 0) {
            throw new IllegalArgumentException(message);
        }
    }
}
