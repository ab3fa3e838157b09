/*
 * Error type the ADB client raises for failed calls; the three-argument constructor forwards a
 * cause and a separate reason to ApiServiceException.
 */
package com.zalvavel.instrumentedtest.managementservice.api.management;

import com.zalvavel.instrumentedtest.common.webcomm.api.ApiServiceException;

public class ManagementApiServiceException extends ApiServiceException {

    public ManagementApiServiceException(String message) {
        super(message);
    }

    /**
     * The ADB client passes the same caught exception as both cause and reason.
     */
    public ManagementApiServiceException(String message, Throwable cause, Throwable reason) {
        super(message, cause, reason);
    }

}
