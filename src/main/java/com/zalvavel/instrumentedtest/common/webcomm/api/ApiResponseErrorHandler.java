/*
 * Response error handler for API calls. It adds no behaviour of its own and inherits all handling
 * from BaseResponseErrorHandler.
 */
package com.zalvavel.instrumentedtest.common.webcomm.api;

import com.zalvavel.instrumentedtest.common.webcomm.response.BaseResponseErrorHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default API response error handler
 */
public class ApiResponseErrorHandler extends BaseResponseErrorHandler {

    private static final Logger logger = LoggerFactory.getLogger(ApiResponseErrorHandler.class);

}
