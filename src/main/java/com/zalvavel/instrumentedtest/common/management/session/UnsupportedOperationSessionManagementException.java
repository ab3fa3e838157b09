package com.zalvavel.instrumentedtest.common.management.session;

import com.zalvavel.instrumentedtest.common.shared.exception.BusinessManagementException;

/**
 * Thrown, unchecked, when an operation is asked of a session that no longer allows it.
 */
public class UnsupportedOperationSessionManagementException extends BusinessManagementException {

    /**
     * Unchecked, so a catch of SessionManagementException does not catch it.
     */
    public UnsupportedOperationSessionManagementException(String message) {
        super(message);
    }
}
