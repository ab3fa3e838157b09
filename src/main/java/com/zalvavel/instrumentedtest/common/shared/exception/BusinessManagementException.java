/*
 * Root of the unchecked exceptions for configuration, state and session failures. Both
 * constructors pass straight to RuntimeException.
 */
package com.zalvavel.instrumentedtest.common.shared.exception;

/**
 * Unchecked failure of a management operation.
 */
public class BusinessManagementException extends RuntimeException {

    public BusinessManagementException(String message) {
        super(message);
    }

    public BusinessManagementException(String message, Throwable cause) {
        super(message, cause);
    }
}
