package com.zalvavel.instrumentedtest.common.model.state;

/**
 * Lifecycle of a suite or device run; CREATED is the default and the other values are set by
 * callers.
 */
public enum ProgressStatus {
    CREATED,    // default
    RUNNING,    // start of execution
    FAILED,     // test or general execution failure
    CANCELED,   // execution stopped by request
    ABORTED,    // execution aborted by timeout
    ENDED       // execution completed successfully
}
