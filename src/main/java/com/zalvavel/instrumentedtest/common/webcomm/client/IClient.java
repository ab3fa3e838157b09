package com.zalvavel.instrumentedtest.common.webcomm.client;

/**
 * Marker interface for all client types
 */
public interface IClient {
}
