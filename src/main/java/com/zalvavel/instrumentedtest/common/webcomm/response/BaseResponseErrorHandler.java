package com.zalvavel.instrumentedtest.common.webcomm.response;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * Turns every 4xx and 5xx response into an {@link HttpErrorException} that keeps the status,
 * headers and body, so the body can be read back as an error description.
 */
public class BaseResponseErrorHandler extends DefaultResponseErrorHandler {

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        // This replaces the parent's per-status exceptions. The body is read here, while the
        // response is still open, and kept with its charset for later decoding.
        throw new HttpErrorException(response.getStatusCode(), response.getStatusText(), response.getHeaders(),
                getResponseBody(response), getCharset(response));
    }
}
