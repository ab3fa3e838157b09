/*
 * Builds authenticated AdbTestManagementApiService instances. Each create call gets a fresh
 * RestTemplate from the provider, attaches a new authentication interceptor carrying the given
 * token, and joins the factory's own base URL with an optional caller suffix. Both provider fields
 * must be set, by injection or by the setters, before any create call, because both are
 * dereferenced there. getInstance exposes a shared instance.
 */
package com.zalvavel.instrumentedtest.managementservice.api.management;

import com.zalvavel.instrumentedtest.common.webcomm.client.rest.AbstractBaseRestClientFactory;
import com.zalvavel.instrumentedtest.common.webcomm.provider.RestTemplateProvider;
import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.AuthenticationInterceptor;
import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.AuthenticationInterceptorProvider;
import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.IAuthenticationToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

public class AdbTestManagementApiServiceFactory extends AbstractBaseRestClientFactory
        implements IAdbTestManagementApiServiceFactory {

    private static final Logger logger = LoggerFactory.getLogger(AdbTestManagementApiServiceFactory.class);

    /**
     * Created eagerly; its provider fields are filled only by injection or the setters.
     */
    private static final AdbTestManagementApiServiceFactory instance = new AdbTestManagementApiServiceFactory();

    @Autowired
    private RestTemplateProvider apiRestTemplateProvider;
    @Autowired
    private AuthenticationInterceptorProvider authenticationInterceptorProvider;

    public static AdbTestManagementApiServiceFactory getInstance() {
        return instance;
    }

    @Override
    public IAdbTestManagementApiService createAdbTestManagementApiService(IAuthenticationToken authenticationToken) {
        // An empty suffix makes the service target the factory's base URL itself.
        return createAdbTestManagementApiService("", authenticationToken);
    }

    @Override
    public IAdbTestManagementApiService createAdbTestManagementApiService(final String baseUrl,
            IAuthenticationToken authenticationToken) {
        // A new RestTemplate is created for each service and kept local, so concurrent calls never
        // share one.
        RestTemplate restTemplate = apiRestTemplateProvider.createRestTemplate();
        return createAdbTestManagementApiService(baseUrl, restTemplate, authenticationToken);
    }

    IAdbTestManagementApiService createAdbTestManagementApiService(final String baseUrl,
            RestTemplate restTemplate, IAuthenticationToken authenticationToken) {
        // One interceptor per service keeps each token tied to its own RestTemplate.
        AuthenticationInterceptor authenticationInterceptor = authenticationInterceptorProvider.createAuthenticationInterceptor();
        authenticationInterceptor.setAuthenticationToken(authenticationToken);
        // This adds to the template's interceptor list, so a template passed in twice would carry
        // two interceptors.
        restTemplate.getInterceptors().add(authenticationInterceptor);
        // The factory base comes first, then the caller suffix, and the service constructor then
        // appends its mapping path.
        String url = this.baseUrl + baseUrl;
        if (logger.isTraceEnabled()) {
            logger.trace("Creating AdbTestManagementApiService (Url: " + url + ")");
        }
        return new AdbTestManagementApiService(url, restTemplate);
    }

    public void setApiRestTemplateProvider(RestTemplateProvider apiRestTemplateProvider) {
        this.apiRestTemplateProvider = apiRestTemplateProvider;
    }

    public void setAuthenticationInterceptorProvider(AuthenticationInterceptorProvider authenticationInterceptorProvider) {
        this.authenticationInterceptorProvider = authenticationInterceptorProvider;
    }
}
