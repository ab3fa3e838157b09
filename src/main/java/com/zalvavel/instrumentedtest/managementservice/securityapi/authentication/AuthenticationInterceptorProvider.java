package com.zalvavel.instrumentedtest.managementservice.securityapi.authentication;

import com.zalvavel.instrumentedtest.common.webcomm.provider.ClientHttpRequestInterceptorProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

/**
 * Creates a new authentication interceptor per call, with its dependencies injected by Spring, so
 * that each client holds its own token.
 */
public class AuthenticationInterceptorProvider implements ClientHttpRequestInterceptorProvider<AuthenticationInterceptor> {

    /**
     * Spring injects this, so the provider must itself be created by Spring for the field to be
     * set.
     */
    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    public AuthenticationInterceptor createAuthenticationInterceptor() {
        return createClientHttpRequestInterceptor();
    }

    @Override
    public AuthenticationInterceptor createClientHttpRequestInterceptor() {
        // createBean builds a new instance with its fields autowired on each call, so two clients
        // never share an interceptor or its token.
        return beanFactory.createBean(AuthenticationInterceptor.class);
    }
}
