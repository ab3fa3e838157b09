package com.zalvavel.instrumentedtest.common.management.queue;

import com.zalvavel.instrumentedtest.common.shared.exception.BusinessManagementException;

/**
 * Exception thrown whenever an error occurs during the run-time of the MessageQueueManagement
 *
 */
public class MessageQueueManagementRuntimeException extends BusinessManagementException {

    /**
     * Wraps queue management failures that are reported at run time rather than declared.
     */
    public MessageQueueManagementRuntimeException(final String message) {
        super(message);
    }

    public MessageQueueManagementRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
