package com.zalvavel.instrumentedtest.common.webcomm.client;

/**
 * Base class for all clients: holds the URL every call is built on.
 */
public abstract class BaseClient implements IClient {

    /**
     * Protected, so subclasses can build their request URLs from it.
     */
    protected String baseUrl;

    /**
     * Assigns the field directly rather than through setBaseUrl, which subclasses override to
     * append their mapping path to a bare URL.
     */
    public BaseClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
