/*
 * Checked exception for failed data storage operations, built from a message alone or from a
 * message and its cause.
 */
package com.zalvavel.instrumentedtest.common.management.storage;

/**
 * Checked failure of a data storage operation.
 */
public class DataStorageManagementException extends Exception {

    public DataStorageManagementException(String message) {
        super(message);
    }

    public DataStorageManagementException(String message, Throwable cause) {
        super(message, cause);
    }
}
