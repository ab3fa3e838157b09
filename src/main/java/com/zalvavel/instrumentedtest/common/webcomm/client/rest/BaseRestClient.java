/*
 * Base for REST clients. The base URL goes to BaseClient's constructor, and the RestTemplate is
 * kept here in a protected field for subclasses. The template comes from the two-argument
 * constructor or later from setRestTemplate.
 */
package com.zalvavel.instrumentedtest.common.webcomm.client.rest;

import com.zalvavel.instrumentedtest.common.webcomm.client.BaseClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Base class for all REST-based clients
 */
public abstract class BaseRestClient extends BaseClient implements IRestClient {

    private static final Logger logger = LoggerFactory.getLogger(BaseRestClient.class);

    //~ Instance fields ======================================================================================================================================

    protected RestTemplate restTemplate;

    //~ Constructors =========================================================================================================================================

    public BaseRestClient(String baseUrl) {
        // With this constructor the template stays null until setRestTemplate is called, so a
        // subclass must be given one before it makes any call.
        super(baseUrl);
    }

    public BaseRestClient(String baseUrl, RestTemplate restTemplate) {
        super(baseUrl);
        this.restTemplate = restTemplate;
    }

    //~ Methods =============================================================================================================================================

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
