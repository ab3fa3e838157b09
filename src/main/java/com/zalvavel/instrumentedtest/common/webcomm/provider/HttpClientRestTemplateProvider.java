package com.zalvavel.instrumentedtest.common.webcomm.provider;

import org.apache.http.client.HttpClient;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * Builds a new RestTemplate per call, all over one shared HTTP client and error handler, so that
 * interceptors added to one template never reach another.
 */
public class HttpClientRestTemplateProvider implements RestTemplateProvider {

    /**
     * This client is shared by every template this provider creates. Set it and the handler
     * through the setters before the first createRestTemplate call.
     */
    private HttpClient httpClient;
    private ResponseErrorHandler responseErrorHandler;

    @Override
    public RestTemplate createRestTemplate() {
        RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory(httpClient));
        // The handler is set on each new template, so every template this returns treats error
        // responses the same way.
        restTemplate.setErrorHandler(responseErrorHandler);
        return restTemplate;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void setResponseErrorHandler(ResponseErrorHandler responseErrorHandler) {
        this.responseErrorHandler = responseErrorHandler;
    }
}
