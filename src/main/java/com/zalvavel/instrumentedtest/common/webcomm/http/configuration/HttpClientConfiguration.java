/*
 * Spring configuration that defines two Apache HTTP clients, one for API calls and one for client
 * calls. They are built the same way, but each has its own retry count and request-sent retry flag
 * read from properties. These placeholders have no default, so all four properties must be
 * defined. Both beans are lazy, so each client is built only when first injected or looked up, and
 * Spring closes each one when the context shuts down.
 */
package com.zalvavel.instrumentedtest.common.webcomm.http.configuration;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Http client configuration
 */
@Configuration
public class HttpClientConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(HttpClientConfiguration.class);

    //~ Instance fields ======================================================================================================================================

    @Value("${itc.webcomm.api.http.client.retryCount}")
    private Integer apiRetryCount;

    @Value("${itc.webcomm.api.http.client.requestSentRetryEnabled}")
    private Boolean apiRequestSentRetryEnabled;

    @Value("${itc.webcomm.client.http.client.retryCount}")
    private Integer clientRetryCount;

    @Value("${itc.webcomm.client.http.client.requestSentRetryEnabled}")
    private Boolean clientRequestSentRetryEnabled;

    //~ Methods =============================================================================================================================================

    @Bean(destroyMethod = "close")
    @Lazy
    public HttpClient apiHttpClient() {
        // The returned object is a CloseableHttpClient, which is where Spring finds the close
        // method named as destroyMethod, even though the declared type is HttpClient.
        return createHttpClient(apiRetryCount, apiRequestSentRetryEnabled);
    }

    @Bean(destroyMethod = "close")
    @Lazy
    public HttpClient clientHttpClient() {
        return createHttpClient(clientRetryCount, clientRequestSentRetryEnabled);
    }

    private HttpClient createHttpClient(Integer retryCount, Boolean requestSentRetryEnabled) {

        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();

        // Makes the builder take settings such as proxy and SSL configuration from JVM system
        // properties.
        httpClientBuilder.useSystemProperties();
        // Retries are capped at retryCount, and the handler never retries the interruption,
        // unknown-host, connect and SSL failures it lists.
        httpClientBuilder.setRetryHandler(new CustomHttpRequestRetryHandler(retryCount, requestSentRetryEnabled));
        CloseableHttpClient httpClient = httpClientBuilder.build();

        if (logger.isTraceEnabled()) {
            logger.trace("Created http client " + httpClient);
        }

        return httpClient;
    }

}
