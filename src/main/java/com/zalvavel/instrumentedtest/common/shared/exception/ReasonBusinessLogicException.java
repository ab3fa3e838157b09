package com.zalvavel.instrumentedtest.common.shared.exception;

/**
 * Checked business exception that carries, beside its cause, a reason: the throwable whose message
 * is meant for the user.
 */
public class ReasonBusinessLogicException extends Exception {

    /**
     * Null when the exception is built with the message alone.
     */
    private Throwable reason;

    /**
     * Leaves the cause unset, so that it can still be attached later with initCause.
     */
    public ReasonBusinessLogicException(String message) {
        super(message);
    }

    public ReasonBusinessLogicException(String message, Throwable cause, Throwable reason) {
        super(message, cause);
        this.reason = reason;
    }

    /**
     * May return null. The reason is kept apart from getCause and can differ from it.
     */
    public Throwable getReason() {
        return reason;
    }
}
