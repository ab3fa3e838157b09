package com.zalvavel.instrumentedtest.gradleplugin.shared;

/**
 * Builds the "name: value" lines of the plugin's pretty printing.
 */
public final class TextUtils {

    private TextUtils() {}

    /**
     * Appends one line for the value, or nothing when it is null.
     */
    public static void appendNotNull(StringBuilder sb, String name, Object value) {
        if (value != null) {
            // The value is printed through its toString. Each line ends with the platform's line
            // separator.
            sb.append(name).append(": ").append(value).append(System.lineSeparator());
        }
    }
}
