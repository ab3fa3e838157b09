/*
 * Converts between exceptions and the ExceptionInfo pair of user message and detailed message that
 * handleException reads back from HTTP error bodies. constructExceptionInfo turns a throwable into
 * such a pair. handleException goes the other way: it unmarshals the body of a
 * RestClientResponseException and, through reflection, builds the caller's chosen
 * ReasonBusinessLogicException subtype around it. If the body is empty or cannot be unmarshalled,
 * it builds a simpler exception from the response exception alone. Every member is static, and the
 * class keeps no state besides its logger.
 */
package com.zalvavel.instrumentedtest.common.webcomm.api;

import com.zalvavel.instrumentedtest.common.shared.exception.BusinessManagementException;
import com.zalvavel.instrumentedtest.common.shared.exception.ReasonBusinessLogicException;
import com.zalvavel.instrumentedtest.common.utils.ExceptionUtils;
import com.zalvavel.instrumentedtest.common.utils.JsonUtils;
import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;
import com.zalvavel.instrumentedtest.common.webcomm.exception.ExceptionInfo;

import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestClientResponseException;

/**
 * API Exception handler
 */
public final class ApiExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(ApiExceptionHandler.class);

    //~ Methods =============================================================================================================================================

    public static ExceptionInfo constructExceptionInfo(Throwable t) {

        ExceptionInfo exceptionInfo;
        // The detailed message always comes from the whole throwable t, whichever branch picks the
        // user message.
        String detailedMessage = ExceptionUtils.buildThrowableStackMessage(t);

        if (t instanceof ReasonBusinessLogicException) {

            ReasonBusinessLogicException rblException = (ReasonBusinessLogicException) t;
            String userMessage;
            Throwable reason = rblException.getReason();

            // A reason takes priority for the user message. An exception from handleException's
            // enhanced path carries an ApiServiceException reason that holds the remote user
            // message, so that message is reported instead of the local errorMessage.
            if (reason != null) {
                userMessage = reason.getMessage();
            }
            else {
                userMessage = t.getMessage();
            }

            exceptionInfo = new ExceptionInfo(userMessage, detailedMessage);
        }
        else {
            exceptionInfo = new ExceptionInfo(t.getMessage(), detailedMessage);
        }

        return exceptionInfo;
    }

    /**
     * resultExceptionClass needs a public constructor taking (String, Throwable, Throwable), and
     * errorMessage becomes the new exception's message on every path. Example: a body holding user
     * message X and detailed message Y gives reason ApiServiceException(X), with
     * ApiServiceException(Y) appended at the end of the response exception's cause chain. An empty
     * body gives an exception whose cause and reason are both the response exception.
     */
    public static <E extends ReasonBusinessLogicException> E handleException(RestClientResponseException restClientResponseException,
                                                                             Class<E> resultExceptionClass,
                                                                             String errorMessage) {

        E result;
        String originalExceptionResponseBody = restClientResponseException.getResponseBodyAsString();

        if (originalExceptionResponseBody != null && originalExceptionResponseBody.length() > 0) {

            try {

                if (logger.isTraceEnabled()) {
                    logger.trace("Creating enhanced exception instance");
                }

                ExceptionInfo exceptionInfo = JsonUtils.unMarshall(originalExceptionResponseBody, ExceptionInfo.class);
                result = createExceptionInstance(restClientResponseException, resultExceptionClass, errorMessage, exceptionInfo);
            }
            catch (UtilsException e) {

                // If the original exception could not be unmarshalled - then create a simplified exception
                if (logger.isTraceEnabled()) {
                    logger.trace("Failed to marshall the original exception response body - Creating simplified exception instance", e);
                }

                result = createExceptionInstance(restClientResponseException, resultExceptionClass, errorMessage);
            }
        }
        else {

            if (logger.isTraceEnabled()) {
                logger.trace("Original exception response body is null or empty - Creating simplified exception instance");
            }

            // Create simplified exception object
            result = createExceptionInstance(restClientResponseException, resultExceptionClass, errorMessage);
        }

        return result;
    }

    private static <E extends ReasonBusinessLogicException> E createExceptionInstance(RestClientResponseException restClientResponseException,
                                                                                      Class<E> resultExceptionClass,
                                                                                      String errorMessage) {

        if (logger.isTraceEnabled()) {
            logger.trace("Creating exception instance of type " + resultExceptionClass);
        }

        E result;

        try {

            // getConstructor sees only public constructors with exactly these parameter types. A
            // missing constructor, an abstract class or an exception thrown inside the constructor
            // all end in the catch below.
            Constructor<E> constructor = resultExceptionClass.getConstructor(new Class<?>[]{String.class, Throwable.class, Throwable.class});
            // The response exception is passed as both cause and reason, so a later
            // constructExceptionInfo reports its message as the user message.
            result = constructor.newInstance(errorMessage, restClientResponseException, restClientResponseException);
        }
        catch (Exception e) {
            throw new BusinessManagementException("Error creating exception instance", e);
        }

        return result;
    }

    private static <E extends ReasonBusinessLogicException> E createExceptionInstance(RestClientResponseException restClientResponseException,
                                                                                      Class<E> resultExceptionClass,
                                                                                      String errorMessage,
                                                                                      ExceptionInfo exceptionInfo) {

        if (logger.isTraceEnabled()) {
            logger.trace("Creating exception instance of type " + resultExceptionClass);
        }

        E result;

        try {

            // Create enhanced exception object
            ApiServiceException reasonApiServiceException = new ApiServiceException(exceptionInfo.getUserMessage());
            // The detailed text goes into the cause chain, where stack traces show it, while the
            // reason carries only the user-facing text.
            ApiServiceException causeApiServiceException = new ApiServiceException(exceptionInfo.getDetailedMessage());

            // This mutates the caller's response exception in place; the returned reference is the
            // same object.
            restClientResponseException = attachCauseToException(restClientResponseException, causeApiServiceException);

            Constructor<E> constructor = resultExceptionClass.getConstructor(new Class<?>[]{String.class, Throwable.class, Throwable.class});
            result = constructor.newInstance(errorMessage, restClientResponseException, reasonApiServiceException);
        }
        catch (Exception e) {
            throw new BusinessManagementException("Error creating exception instance", e);
        }

        return result;
    }

    /**
     * Walks rootException's getCause chain to its last link, sets causeException as that link's
     * cause and returns rootException itself. Throwable.initCause succeeds only if that link's
     * cause was never set, either by a constructor or by an earlier initCause. Otherwise it throws
     * IllegalStateException, which in createExceptionInstance lands in the catch block.
     */
    static <E extends Exception> E attachCauseToException(E rootException, Exception causeException) {

        // Walk down to the deepest exception in the cause chain
        Throwable nested = rootException;
        while (nested.getCause() != null) {
            nested = nested.getCause();
        }

        nested.initCause(causeException);
        return rootException;
    }
}
