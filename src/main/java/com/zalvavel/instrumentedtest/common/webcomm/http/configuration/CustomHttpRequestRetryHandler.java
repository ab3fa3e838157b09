package com.zalvavel.instrumentedtest.common.webcomm.http.configuration;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

/**
 * Extends the default handler only to pass its own list of exception types that are never retried.
 */
public class CustomHttpRequestRetryHandler extends DefaultHttpRequestRetryHandler {

    /**
     * Creates the request retry handler with the given retry count and request sent retry enabled.
     * Retries will NOT be performed on these exceptions:
     * <pre>
     * {@link java.io.InterruptedIOException}, {@link UnknownHostException}
     * {@link java.net.ConnectException},
     * {@link javax.net.ssl.SSLProtocolException}, {@link javax.net.ssl.SSLKeyException}, {@link javax.net.ssl.SSLPeerUnverifiedException}
     * </pre>
     *
     * @param retryCount              how many times to retry; 0 means no retries
     * @param requestSentRetryEnabled true if it's OK to retry requests that have been sent
     */
    public CustomHttpRequestRetryHandler(Integer retryCount, Boolean requestSentRetryEnabled) {
        // These failures are taken as lasting (no host, refused connection, TLS handshake or trust
        // errors), so retrying would only delay the error. Subclasses of the listed types are also
        // not retried. A null retryCount or flag fails on unboxing.
        super(retryCount, requestSentRetryEnabled,
              Arrays.asList(InterruptedIOException.class,
                            UnknownHostException.class,
                            ConnectException.class,
                            SSLProtocolException.class,
                            SSLKeyException.class,
                            SSLPeerUnverifiedException.class));
    }
}
