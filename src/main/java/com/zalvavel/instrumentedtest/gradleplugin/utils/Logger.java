package com.zalvavel.instrumentedtest.gradleplugin.utils;

import com.zalvavel.instrumentedtest.common.utils.ExceptionUtils;

/**
 * Prints the plugin's messages to the build's console, in the ANSI colours the callers pass.
 */
public final class Logger {

    private static final String RESET = "\u001b[0m";
    /**
     * Every error's user message is printed in this colour. The reset after each message stops the
     * colour spreading to later output.
     */
    private static final String ERROR_COLOUR = "\u001b[38;5;175m";

    /**
     * When set, debug messages and the details of errors are printed too.
     */
    public static boolean DEBUG = false;

    private Logger() {}

    public static void log(String message) {
        System.out.println(message);
    }

    public static void log(String message, String colour) {
        System.out.println(colour + message + RESET);
    }

    public static void logDebug(String message) {
        if (DEBUG) {
            log(message);
        }
    }

    /**
     * The user message is always printed. The detail is printed only when it is not null and DEBUG
     * is on.
     */
    public static void logError(String userMessage, String detailedMessage) {
        log(userMessage, ERROR_COLOUR);
        if (detailedMessage != null) {
            logDebug(detailedMessage);
        }
    }

    public static void logError(Throwable throwable) {
        logError(throwable.getMessage(), ExceptionUtils.buildThrowableStackMessageWithCausedBy(throwable));
    }
}
