package com.zalvavel.instrumentedtest.common.management.state;

import com.zalvavel.instrumentedtest.common.shared.exception.BusinessManagementException;

/**
 * Unchecked failure of a state manager's backing store.
 */
public class StateManagementRuntimeException extends BusinessManagementException {

    /**
     * Unchecked, so store failures pass through callers that declare nothing.
     */
    public StateManagementRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
