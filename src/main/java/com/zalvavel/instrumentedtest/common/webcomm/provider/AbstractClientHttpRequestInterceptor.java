/*
 * Abstract base for Spring request interceptors that adds nothing to ClientHttpRequestInterceptor
 * except a private static logger, so concrete subclasses still implement intercept.
 */
package com.zalvavel.instrumentedtest.common.webcomm.provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;

public abstract class AbstractClientHttpRequestInterceptor implements ClientHttpRequestInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(AbstractClientHttpRequestInterceptor.class);
}
