package com.zalvavel.instrumentedtest.common.utils.exception;

/**
 * Checked failure of one of the common utilities.
 */
public class UtilsException extends Exception {

    /**
     * Always carries the underlying cause, which callers can unwrap.
     */
    public UtilsException(String message, Throwable cause) {
        super(message, cause);
    }
}
