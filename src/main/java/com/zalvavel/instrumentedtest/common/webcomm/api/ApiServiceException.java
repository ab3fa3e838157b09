/*
 * Exception that ApiExceptionHandler uses to carry remote user and detailed messages. Both
 * constructors pass their arguments straight to ReasonBusinessLogicException.
 */
package com.zalvavel.instrumentedtest.common.webcomm.api;

import com.zalvavel.instrumentedtest.common.shared.exception.ReasonBusinessLogicException;

/**
 * Api service exception
 */
public class ApiServiceException extends ReasonBusinessLogicException {

    public ApiServiceException(String message) {
        super(message);
    }

    public ApiServiceException(String message, Throwable cause, Throwable reason) {
        super(message, cause, reason);
    }

}
