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

/**
 * factory for creating http client for the xc test management api service
 */
public class XcTestManagementApiServiceFactory extends AbstractBaseRestClientFactory implements IXcTestManagementApiServiceFactory {

    private static final Logger logger = LoggerFactory.getLogger(XcTestManagementApiServiceFactory.class);

    /**
     * Eagerly created singleton; its autowired fields are set only if a container processes this
     * instance or the setters are called, otherwise they stay null.
     */
    private static final XcTestManagementApiServiceFactory instance = new XcTestManagementApiServiceFactory();

    @Autowired
    private RestTemplateProvider apiRestTemplateProvider;                                                           //provider for the rest template

    @Autowired
    private AuthenticationInterceptorProvider authenticationInterceptorProvider;                                    //authentication interceptor provider for the rest template

    /**
     * return singleton object for the class
     *
     * @return - XcTestManagementApiServiceFactory
     */
    public static XcTestManagementApiServiceFactory getInstance() {
        return instance;
    }

    @Override
    public IXcTestManagementApiService createXcTestManagementApiService(IAuthenticationToken authenticationToken) {
        // An empty relative url means the client talks to the factory's own base url with no extra
        // path.
        return createXcTestManagementApiService("", authenticationToken);
    }

    @Override
    public IXcTestManagementApiService createXcTestManagementApiService(String baseUrl, IAuthenticationToken authenticationToken) {
        // A fresh rest template is built per client, because the interceptor added below is bound
        // to one token; sharing a template would stack interceptors from different tokens. It is
        // kept local, so concurrent calls never share one.
        RestTemplate restTemplate = apiRestTemplateProvider.createRestTemplate();
        return createXcTestManagementApiService(baseUrl, restTemplate, authenticationToken);
    }

    /**
     * create the xc test management client with the relevant rest template and url
     *
     * @param baseUrl             - management api url
     * @param restTemplate        - rest template to interact with the url
     * @param authenticationToken - authentication token for login
     * @return - the created xc test management client
     */
    IXcTestManagementApiService createXcTestManagementApiService(String baseUrl, RestTemplate restTemplate, IAuthenticationToken authenticationToken) {
        AuthenticationInterceptor authenticationInterceptor = authenticationInterceptorProvider.createAuthenticationInterceptor();
        // Every request sent through this rest template will carry this token, so the client is
        // tied to one identity for its lifetime.
        authenticationInterceptor.setAuthenticationToken(authenticationToken);
        restTemplate.getInterceptors().add(authenticationInterceptor);

        String url = this.baseUrl + baseUrl;
        if (logger.isTraceEnabled()) {
            logger.trace("Creating XcTestManagementApiService (Url: " + url + ")");
        }
        return new XcTestManagementApiService(url, restTemplate);
    }

    /**
     * set the rest template provider
     *
     * @param apiRestTemplateProvider - new provider to use
     */
    public void setApiRestTemplateProvider(RestTemplateProvider apiRestTemplateProvider) {
        this.apiRestTemplateProvider = apiRestTemplateProvider;
    }

    /**
     * set the authentication interceptor provider
     *
     * @param authenticationInterceptorProvider - new provider to use
     */
    public void setAuthenticationInterceptorProvider(AuthenticationInterceptorProvider authenticationInterceptorProvider) {
        this.authenticationInterceptorProvider = authenticationInterceptorProvider;
    }

}
