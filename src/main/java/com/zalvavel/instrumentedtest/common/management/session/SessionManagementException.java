package com.zalvavel.instrumentedtest.common.management.session;

/**
 * Checked failure of a session management operation.
 */
public class SessionManagementException extends Exception {

    /**
     * Checked; its subclasses let callers tell a terminated session apart.
     */
    public SessionManagementException(String message) {
        super(message);
    }
}
