package com.zalvavel.instrumentedtest.managementservice.securityapi.authentication;

/**
 * Marker type for the credentials a request is sent with.
 */
public interface IAuthenticationToken {
}
