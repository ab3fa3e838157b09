package com.zalvavel.instrumentedtest.managementservice.securityapi.authentication;

import org.springframework.http.HttpRequest;

/**
 * Puts an authentication token into an outgoing request.
 */
public interface IAuthenticationAggregationInsert {

    void insert(IAuthenticationToken authenticationToken, HttpRequest request) throws AuthenticationErrorAuthenticationManagementException;
}
