package com.zalvavel.instrumentedtest.common.utils;

/**
 * Renders throwables as text.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {}

    /**
     * The throwable's own description and stack frames, without its causes.
     */
    public static String buildThrowableStackMessage(Throwable throwable) {
        // Starts with the class name and message, as Throwable.toString gives them.
        StringBuilder sb = new StringBuilder(throwable.toString());
        for (StackTraceElement element : throwable.getStackTrace()) {
            sb.append(System.lineSeparator()).append("\tat ").append(element);
        }
        return sb.toString();
    }

    /**
     * The stack message of the throwable followed by that of each cause, each after "Caused by: ".
     */
    public static String buildThrowableStackMessageWithCausedBy(Throwable throwable) {
        StringBuilder sb = new StringBuilder(buildThrowableStackMessage(throwable));
        // Stops at a cause that is the throwable itself, so a self-referencing cause does not
        // loop. For example, A caused by B caused by C gives three sections.
        for (Throwable cause = throwable.getCause(); cause != null && cause != throwable; cause = cause.getCause()) {
            sb.append(System.lineSeparator()).append("Caused by: ").append(buildThrowableStackMessage(cause));
        }
        return sb.toString();
    }
}
