/*
 * Holds the base URL shared by client factories. setBaseUrl sets it, and subclasses read it
 * directly through the protected field. Nothing here checks or defaults the value, so it stays
 * null until the setter runs.
 */
package com.zalvavel.instrumentedtest.common.webcomm.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all client factories.
 */
public abstract class AbstractBaseClientFactory {

    private static final Logger logger = LoggerFactory.getLogger(AbstractBaseClientFactory.class);

    //~ Instance fields ======================================================================================================================================

    protected String baseUrl;

    //~ Methods =============================================================================================================================================

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

}
