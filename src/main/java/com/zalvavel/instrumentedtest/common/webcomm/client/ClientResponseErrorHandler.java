/*
 * Response error handler for client calls, kept as its own type. All handling is inherited
 * unchanged from BaseResponseErrorHandler.
 */
package com.zalvavel.instrumentedtest.common.webcomm.client;

import com.zalvavel.instrumentedtest.common.webcomm.response.BaseResponseErrorHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default client response error handler
 */
public class ClientResponseErrorHandler extends BaseResponseErrorHandler {

    private static final Logger logger = LoggerFactory.getLogger(ClientResponseErrorHandler.class);

}
