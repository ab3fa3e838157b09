package com.zalvavel.instrumentedtest.common.management.session;

/**
 * Thrown when a session asked for is already terminated.
 */
public class SessionTerminatedSessionManagementException extends SessionManagementException {

    /**
     * A catch of SessionManagementException also catches this.
     */
    public SessionTerminatedSessionManagementException(String message) {
        super(message);
    }
}
