/*
 * Adds a RestTemplate to the base client factory, so REST client factories hold both a base URL
 * and the template that makes calls. Both values come in through setters and reach subclasses as
 * protected fields. Neither is validated or defaulted, so each stays null until its setter is
 * called.
 */
package com.zalvavel.instrumentedtest.common.webcomm.client.rest;

import com.zalvavel.instrumentedtest.common.webcomm.client.AbstractBaseClientFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Base class for all rest-based client factories.
 */
public abstract class AbstractBaseRestClientFactory extends AbstractBaseClientFactory {

    private static final Logger logger = LoggerFactory.getLogger(AbstractBaseRestClientFactory.class);

    //~ Instance fields ======================================================================================================================================

    protected RestTemplate restTemplate;

    //~ Methods =============================================================================================================================================

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

}
