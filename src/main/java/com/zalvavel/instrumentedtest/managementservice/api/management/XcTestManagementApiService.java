/*
 * An HTTP client for a remote xc test management API, covering five calls: acquire a management
 * id, start a session by uploading an IPA zip, query its status, end it for a result, and abort
 * it. Each method builds a versioned URL from the inherited baseUrl and sends the request through
 * the inherited restTemplate, and no other state is shared. Every request except the id fetch goes
 * as multipart form data. Error responses are turned into ManagementApiServiceException by
 * ApiExceptionHandler, and other client failures are wrapped directly.
 */
package com.zalvavel.instrumentedtest.managementservice.api.management;

import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;
import com.zalvavel.instrumentedtest.common.webcomm.api.ApiExceptionHandler;
import com.zalvavel.instrumentedtest.common.webcomm.api.ApiServiceException;
import com.zalvavel.instrumentedtest.common.webcomm.client.rest.BaseRestClient;
import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.AbortManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.EndManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.InternalStartManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.ManagementStatusRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.StartManagementRequest;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.client.RestTemplate;

/**
 * http client for the xc test management api service
 */
public class XcTestManagementApiService extends BaseRestClient implements IXcTestManagementApiService {

    private static final Logger logger = LoggerFactory.getLogger(XcTestManagementApiService.class);

    /**
     * Appended to every base URL, both at construction and in setBaseUrl, so callers pass only the
     * server root; a root R becomes R/itms/api/management/test/xc.
     */
    private static final String MAPPING_URL = "/itms/api/management/test/xc";

    /**
     * Constructor for XcTestManagementApiService
     *
     * @param baseUrl      - api url
     * @param restTemplate - rest template to send the requests
     */
    public XcTestManagementApiService(String baseUrl, RestTemplate restTemplate) {
        // The mapping path is added before the URL reaches BaseRestClient, so baseUrl already
        // holds the full path for every method below.
        super(baseUrl + MAPPING_URL, restTemplate);
    }


    @Override
    public void setBaseUrl(String baseUrl) {
        // Expects the root, not an already extended URL, because the mapping path is appended
        // again on every call.
        super.setBaseUrl(baseUrl + MAPPING_URL);
    }

    @Override
    public UUID acquireManagementId() throws ApiServiceException {
        // The guard skips building the message when trace logging is off.
        if (logger.isTraceEnabled()) {
            logger.trace("Running acquire management id");
        }
        // Fixed at 1, giving the "/v1" segment of the URL.
        final Integer version = 1;
        try {
            // With the extended base B this gives B/v1/acquireManagementId.
            String url = baseUrl + "/v" + version + "/acquireManagementId";
            // A GET whose response body is converted straight to a UUID.
            UUID managementId = restTemplate.getForObject(url, UUID.class);

            if (logger.isTraceEnabled()) {
                logger.trace("Completed acquire management id " + managementId);
            }
            return managementId;
        } catch (RestClientResponseException e) {
            // Must stay before the broader catch, since RestClientResponseException is a subclass
            // of RestClientException. It covers replies with an error status, and
            // ApiExceptionHandler builds the exception from that response.
            throw ApiExceptionHandler.handleException(
                    e, ManagementApiServiceException.class, "Error acquiring the management id"
            );
        } catch (RestClientException e) {
            // Reached for client failures that carry no HTTP response, such as connection or I/O
            // errors.
            throw new ManagementApiServiceException("Error acquiring the management id", e, e);
        }
    }

    @Override
    public void startManagement(StartManagementRequest startManagementRequest) throws ApiServiceException {
        // Read before the try block because both catch blocks put the session details into their
        // error messages.
        final ManagementSessionDetails sessionDetails = startManagementRequest.getSessionDetails();
        if (logger.isTraceEnabled()) {
            logger.trace("Running start management with " + startManagementRequest + " for " + sessionDetails);
        }
        final Integer version = 1;
        try {
            // Copies every request field except the IPA zip file, which travels as its own
            // multipart part below.
            final InternalStartManagementRequest internalStartManagementRequest = new InternalStartManagementRequest(sessionDetails, startManagementRequest.getManagementSettings(), startManagementRequest.getUserSettings(),
                    startManagementRequest.getIpaFilesNameDetails(), startManagementRequest.getDevicesDetails(), startManagementRequest.getTestExecutionDetails(),
                    startManagementRequest.getInstallationDetails(), startManagementRequest.getPreExecutionDetails(), startManagementRequest.getPostExecutionDetails(),
                    startManagementRequest.getTestExecutionParameters(), startManagementRequest.getNetworkEmulationDetails());

            // The file is wrapped as a resource, so its content is read when the request body is
            // written, not here.
            Resource resource = new FileSystemResource(startManagementRequest.getIpaZipFile());
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            // The request object and the file go under these two part names, each converted by the
            // template's message converters.
            multiValueMap.add("startManagementRequest", internalStartManagementRequest);
            multiValueMap.add("ipaZipFile", resource);

            HttpHeaders headers = new HttpHeaders();
            // Multipart is needed here because the body mixes a serialized object with a file.
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(multiValueMap, headers);

            String url = baseUrl + "/v" + version + "/startManagement";
            // A PUT with no response body, so success is shown only by the absence of an
            // exception.
            restTemplate.put(url, requestEntity);

            if (logger.isTraceEnabled()) {
                logger.trace("Completed start management with " + startManagementRequest + " for " + sessionDetails);
            }
        } catch (RestClientResponseException e) {
            // The message includes both the request and its session details, so the failing
            // session can be told apart in logs.
            throw ApiExceptionHandler.handleException(
                    e, ManagementApiServiceException.class, "Error starting the management with " + startManagementRequest + " for " + sessionDetails
            );
        } catch (RestClientException e) {
            // Same wrapping as in acquireManagementId, for failures without an HTTP response.
            throw new ManagementApiServiceException("Error starting the management with " + startManagementRequest + " for " + sessionDetails, e, e);
        }
    }

    @Override
    public TestSuiteExecutionState managementStatus(ManagementStatusRequest managementStatusRequest) throws ApiServiceException {
        // Taken outside the try block so the catch blocks can refer to it.
        final ManagementSessionDetails sessionDetails = managementStatusRequest.getSessionDetails();
        if (logger.isTraceEnabled()) {
            logger.trace("Running management status with " + managementStatusRequest + " for " + sessionDetails);
        }
        final Integer version = 1;
        try {
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            // Even without a file, the request is sent as a single named multipart part rather
            // than a plain JSON body.
            multiValueMap.add("managementStatusRequest", managementStatusRequest);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(multiValueMap, headers);

            String url = baseUrl + "/v" + version + "/managementStatus";
            // A POST whose response body is converted to the current TestSuiteExecutionState of
            // the session.
            TestSuiteExecutionState testSuiteExecutionState = restTemplate.postForObject(url, requestEntity, TestSuiteExecutionState.class);

            if (logger.isTraceEnabled()) {
                logger.trace("Completed management status with " + managementStatusRequest + " for " + sessionDetails);
            }
            return testSuiteExecutionState;
        } catch (RestClientResponseException e) {
            // Error responses from the status call are mapped the same way as in the other
            // methods, with a message naming this request.
            throw ApiExceptionHandler.handleException(
                    e, ManagementApiServiceException.class, "Error managing the status with " + managementStatusRequest + " for " + sessionDetails
            );
        } catch (RestClientException e) {
            throw new ManagementApiServiceException("Error managing the status with " + managementStatusRequest + " for " + sessionDetails, e, e);
        }
    }

    @Override
    public ManagementResult endManagement(EndManagementRequest endManagementRequest) throws ApiServiceException {
        // Held outside the try block for use in the error messages.
        ManagementSessionDetails sessionDetails = endManagementRequest.getSessionDetails();
        if (logger.isTraceEnabled()) {
            logger.trace("Running end management with " + endManagementRequest + " for " + sessionDetails);
        }
        final Integer version = 1;
        try {
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            // Sent as one multipart part named endManagementRequest.
            multiValueMap.add("endManagementRequest", endManagementRequest);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(multiValueMap, headers);

            String url = baseUrl + "/v" + version + "/endManagement";
            // Unlike abort, ending returns a body, converted here to the ManagementResult of the
            // session.
            ManagementResult managementResult = restTemplate.postForObject(url, requestEntity, ManagementResult.class);

            if (logger.isTraceEnabled()) {
                logger.trace("Completed end management with " + endManagementRequest + " for " + sessionDetails);
            }
            return managementResult;
        } catch (RestClientResponseException e) {
            // The error status and body of the response are handed to ApiExceptionHandler to build
            // the thrown exception.
            throw ApiExceptionHandler.handleException(
                    e, ManagementApiServiceException.class, "Error ending the management with " + endManagementRequest + " for " + sessionDetails
            );
        } catch (RestClientException e) {
            throw new ManagementApiServiceException("Error ending the management with " + endManagementRequest + " for " + sessionDetails, e, e);
        }
    }

    @Override
    public void abortManagement(AbortManagementRequest abortManagementRequest) throws ApiServiceException {
        // Held outside the try block for the error messages.
        ManagementSessionDetails sessionDetails = abortManagementRequest.getSessionDetails();
        if (logger.isTraceEnabled()) {
            logger.trace("Running abort management with " + abortManagementRequest + " for " + sessionDetails);
        }
        final Integer version = 1;
        try {
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            // The whole abort request is the only part of the multipart body.
            multiValueMap.add("abortManagementRequest", abortManagementRequest);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(multiValueMap, headers);

            String url = baseUrl + "/v" + version + "/abortManagement";
            // A PUT like startManagement, so nothing is returned and failures surface only as
            // exceptions.
            restTemplate.put(url, requestEntity);

            if (logger.isTraceEnabled()) {
                logger.trace("Completed abort management with " + abortManagementRequest + " for " + sessionDetails);
            }
        } catch (RestClientResponseException e) {
            // Maps error responses from the abort call, keeping the request and session details in
            // the message.
            throw ApiExceptionHandler.handleException(
                    e, ManagementApiServiceException.class, "Error aborting the management with " + abortManagementRequest + " for " + sessionDetails
            );
        } catch (RestClientException e) {
            // Wraps failures that arrive without any HTTP response.
            throw new ManagementApiServiceException("Error aborting the management with " + abortManagementRequest + " for " + sessionDetails, e, e);
        }
    }
}
