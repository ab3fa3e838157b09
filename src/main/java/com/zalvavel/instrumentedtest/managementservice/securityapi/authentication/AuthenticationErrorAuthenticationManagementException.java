package com.zalvavel.instrumentedtest.managementservice.securityapi.authentication;

/**
 * Thrown when an authentication token cannot be put into a request.
 */
public class AuthenticationErrorAuthenticationManagementException extends Exception {

    /**
     * The message says why the token could not be inserted.
     */
    public AuthenticationErrorAuthenticationManagementException(String message) {
        super(message);
    }
}
