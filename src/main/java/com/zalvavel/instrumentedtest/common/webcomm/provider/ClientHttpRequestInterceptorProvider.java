/*
 * Single-method factory contract whose type parameter lets callers receive the concrete
 * interceptor class without casting.
 */
package com.zalvavel.instrumentedtest.common.webcomm.provider;

import org.springframework.http.client.ClientHttpRequestInterceptor;

public interface ClientHttpRequestInterceptorProvider<Interceptor extends ClientHttpRequestInterceptor> {

    Interceptor createClientHttpRequestInterceptor();
}
