package com.zalvavel.instrumentedtest.common.webcomm.client.rest;

import com.zalvavel.instrumentedtest.common.webcomm.client.IClient;

/**
 * Marker interface for all types of rest clients
 */
public interface IRestClient extends IClient {
}
