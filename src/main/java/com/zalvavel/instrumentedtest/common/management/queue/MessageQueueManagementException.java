/*
 * Checked exception for failed message queue operations, built from a message alone or a message
 * with its cause.
 */
package com.zalvavel.instrumentedtest.common.management.queue;

/**
 * Checked failure of a message queue operation.
 */
public class MessageQueueManagementException extends Exception {

    public MessageQueueManagementException(String message) {
        super(message);
    }

    public MessageQueueManagementException(String message, Throwable cause) {
        super(message, cause);
    }
}
