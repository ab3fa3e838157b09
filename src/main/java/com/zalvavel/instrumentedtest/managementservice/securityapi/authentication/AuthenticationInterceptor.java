/*
 * Client-side HTTP interceptor. For every outgoing request it passes the configured token and the
 * request to the aggregation-insert collaborator, then continues the execution chain with the
 * original body. The collaborator comes from field injection or its setter, while the token is set
 * only through its setter, so it must be set before requests are sent. An authentication failure
 * is rethrown as IOException to fit the intercept signature.
 */
package com.zalvavel.instrumentedtest.managementservice.securityapi.authentication;

import com.zalvavel.instrumentedtest.common.webcomm.provider.AbstractClientHttpRequestInterceptor;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpResponse;

public class AuthenticationInterceptor extends AbstractClientHttpRequestInterceptor {
    private static final Logger logger = LoggerFactory.getLogger(AuthenticationInterceptor.class);

    @Autowired
    private IAuthenticationAggregationInsert authenticationAggregationInsert;
    private IAuthenticationToken authenticationToken;

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        try {
            // Runs before execute, so the request is never sent when insertion throws.
            authenticationAggregationInsert.insert(authenticationToken, request);

            return execution.execute(request, body);
        } catch (AuthenticationErrorAuthenticationManagementException e) {
            throw new IOException("Failed to aggregate/insert the authentication token " + authenticationToken, e);
        }
    }

    public void setAuthenticationAggregationInsert(IAuthenticationAggregationInsert authenticationAggregationInsert) {
        this.authenticationAggregationInsert = authenticationAggregationInsert;
    }

    public void setAuthenticationToken(IAuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
    }
}
