/*
 * Writes a KeyCloak token's security token into the outgoing request's header named by
 * IAuthenticationConstants.PERFECTO_AUTHORIZATION, prefixed with "Bearer ".
 */
package com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.keycloak;

import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.AuthenticationErrorAuthenticationManagementException;
import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.IAuthenticationAggregationInsert;
import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.IAuthenticationConstants;
import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.IAuthenticationToken;

import org.springframework.http.HttpRequest;

/**
 * Sends the security token of a {@link KeyCloakAuthenticationToken} as a bearer token in the
 * Authorization header.
 */
public class KeyCloakAuthenticationAggregationInsert implements IAuthenticationAggregationInsert {

    @Override
    public void insert(IAuthenticationToken authenticationToken, HttpRequest request) throws AuthenticationErrorAuthenticationManagementException {
        // Three cases are refused before the request is touched: a token of another type, a null
        // token (instanceof is false for null), and a KeyCloak token whose security token is null.
        // The message uses the token's toString, which for a KeyCloak token names only the cloud.
        if (!(authenticationToken instanceof KeyCloakAuthenticationToken)
                || ((KeyCloakAuthenticationToken) authenticationToken).getSecurityToken() == null) {
            throw new AuthenticationErrorAuthenticationManagementException("No security token to insert: " + authenticationToken);
        }
        // set replaces any value already in that header rather than adding a second one.
        request.getHeaders().set(IAuthenticationConstants.PERFECTO_AUTHORIZATION,
                "Bearer " + ((KeyCloakAuthenticationToken) authenticationToken).getSecurityToken());
    }
}
