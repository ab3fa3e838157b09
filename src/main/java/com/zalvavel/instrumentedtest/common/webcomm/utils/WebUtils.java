/*
 * Static helpers that classify a RestClientResponseException by its numeric status code, so
 * callers can branch on 404 or 502 without catching specific subclasses.
 */
package com.zalvavel.instrumentedtest.common.webcomm.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestClientResponseException;

@SuppressWarnings("PMD.UtilityClassWithoutPrivateConstructor")
public final class WebUtils {

    private static final Logger logger = LoggerFactory.getLogger(WebUtils.class);

    /**
     * The private constructor blocks instantiation, since the class holds only static methods.
     */
    private WebUtils() {
    }

    public static boolean isBadGatewayException(RestClientResponseException exception) {
        // Compares the raw int code, so an exception whose status is not in the HttpStatus enum
        // yields false instead of failing to resolve.
        return exception.getRawStatusCode() == HttpStatus.BAD_GATEWAY.value();
    }

    public static boolean isNotFoundException(RestClientResponseException exception) {
        return exception.getRawStatusCode() == HttpStatus.NOT_FOUND.value();
    }
}
