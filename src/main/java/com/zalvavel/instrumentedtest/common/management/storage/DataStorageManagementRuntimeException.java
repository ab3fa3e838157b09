/*
 * A business management exception for data storage errors that carries a message and, optionally,
 * the cause.
 */
package com.zalvavel.instrumentedtest.common.management.storage;

import com.zalvavel.instrumentedtest.common.shared.exception.BusinessManagementException;

public class DataStorageManagementRuntimeException extends BusinessManagementException {

    public DataStorageManagementRuntimeException(String message) {
        super(message);
    }

    public DataStorageManagementRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
