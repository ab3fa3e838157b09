/*
 * Unchecked HTTP error carrying a status, optional status text, response headers, body bytes and
 * the body charset. Each constructor passes its arguments straight to Spring's
 * HttpStatusCodeException, which stores them and builds the message. As a
 * RestClientResponseException subtype, it can be tested with the status helpers in WebUtils.
 */
package com.zalvavel.instrumentedtest.common.webcomm.response;

import java.nio.charset.Charset;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;

public class HttpErrorException extends HttpStatusCodeException {

    public HttpErrorException(HttpStatus statusCode) {
        super(statusCode);
    }

    public HttpErrorException(HttpStatus statusCode, String statusText) {
        super(statusCode, statusText);
    }

    public HttpErrorException(HttpStatus statusCode, String statusText, byte[] responseBody, Charset responseCharset) {
        super(statusCode, statusText, responseBody, responseCharset);
    }

    public HttpErrorException(HttpStatus statusCode, String statusText, HttpHeaders responseHeaders, byte[] responseBody, Charset responseCharset) {
        super(statusCode, statusText, responseHeaders, responseBody, responseCharset);
    }
}
