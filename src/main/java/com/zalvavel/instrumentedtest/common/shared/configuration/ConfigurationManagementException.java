package com.zalvavel.instrumentedtest.common.shared.configuration;

import com.zalvavel.instrumentedtest.common.shared.exception.BusinessManagementException;

/**
 * Unchecked failure caused by a configuration the library cannot use.
 */
public class ConfigurationManagementException extends BusinessManagementException {

    /**
     * Unchecked, so a bad configuration surfaces without every caller declaring it.
     */
    public ConfigurationManagementException(String message) {
        super(message);
    }

    /**
     * The cause keeps the underlying failure in the trace.
     */
    public ConfigurationManagementException(String message, Throwable cause) {
        super(message, cause);
    }
}
