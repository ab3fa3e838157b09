/*
 * Client for a remote REST management API for ADB test runs. Each method builds a v1 endpoint URL
 * under a fixed mapping path, sends its request through the RestTemplate inherited from
 * BaseRestClient, and returns the decoded response body. Start and abort use PUT, while status and
 * end use POST; these four send multipart form data with the request object as a named part.
 * Transport and HTTP failures are turned into ManagementApiServiceException before reaching the
 * caller.
 */
package com.zalvavel.instrumentedtest.managementservice.api.management;

import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;
import com.zalvavel.instrumentedtest.common.webcomm.api.ApiExceptionHandler;
import com.zalvavel.instrumentedtest.common.webcomm.api.ApiServiceException;
import com.zalvavel.instrumentedtest.common.webcomm.client.rest.BaseRestClient;
import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.AbortManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.EndManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.InternalStartManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.ManagementStatusRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.StartManagementRequest;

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

public class AdbTestManagementApiService extends BaseRestClient implements IAdbTestManagementApiService {

    private static final Logger logger = LoggerFactory.getLogger(AdbTestManagementApiService.class);

    /**
     * Appended to every base URL this client receives, both in the constructor and in setBaseUrl.
     * For example, base B gives B/itms/api/management/test/adb, so acquireManagementId calls
     * B/itms/api/management/test/adb/v1/acquireManagementId.
     */
    private static final String MAPPING_URL = "/itms/api/management/test/adb";

    public AdbTestManagementApiService(String baseUrl, RestTemplate restTemplate) {
        // Callers pass only the root URL; the mapping suffix is added here.
        super(baseUrl + MAPPING_URL, restTemplate);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        // Suffixes the same way as the constructor, so passing a URL that already ends with the
        // mapping path would repeat it.
        super.setBaseUrl(baseUrl + MAPPING_URL);
    }

    @Override
    public UUID acquireManagementId() throws ApiServiceException {
        // The guard skips building the log string, and so the toString calls, when trace logging
        // is off; every method uses the same pattern.
        if (logger.isTraceEnabled()) {
            logger.trace("Running acquire management id");
        }
        // Only API version 1 is used, and it becomes the "/v1" path segment.
        Integer version = 1;
        try {
            String url = baseUrl + "/v" + version + "/acquireManagementId";
            // GET with no request body; the reply is converted to a UUID, and an empty body yields
            // null.
            UUID managementId = restTemplate.getForObject(url, UUID.class);
            if (logger.isTraceEnabled()) {
                logger.trace("Completed acquire management id " + managementId);
            }
            return managementId;
        } catch (RestClientResponseException e) {
            throw ApiExceptionHandler.handleException(e, ManagementApiServiceException.class,
                    "Error acquiring the management id");
        } catch (RestClientException e) {
            // Any other client failure, such as a connection or conversion error, is wrapped
            // directly with the caught exception as both cause and reason.
            throw new ManagementApiServiceException("Error acquiring the management id", e, e);
        }
    }

    @Override
    public void startManagement(StartManagementRequest startManagementRequest) throws ApiServiceException {
        ManagementSessionDetails sessionDetails = startManagementRequest.getSessionDetails();
        if (logger.isTraceEnabled()) {
            logger.trace("Running start management with " + startManagementRequest + " for " + sessionDetails);
        }
        Integer version = 1;
        try {
            // Copies every field of the caller's request except the APK zip file into the internal
            // request, which travels as its own part.
            InternalStartManagementRequest internalStartManagementRequest = new InternalStartManagementRequest(
                    sessionDetails, startManagementRequest.getManagementSettings(), startManagementRequest.getUserSettings(),
                    startManagementRequest.getApkFilesNameDetails(), startManagementRequest.getDevicesDetails(),
                    startManagementRequest.getTestExecutionDetails(), startManagementRequest.getInstallationDetails(),
                    startManagementRequest.getPreExecutionDetails(), startManagementRequest.getPostExecutionDetails(),
                    startManagementRequest.getNetworkEmulationDetails());
            // The zip is only wrapped here; its content is streamed when RestTemplate writes the
            // multipart body.
            Resource resource = new FileSystemResource(startManagementRequest.getApkZipFile());
            // Part names are the keys the server reads, and LinkedMultiValueMap keeps the request
            // part ahead of the file part.
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            multiValueMap.add("startManagementRequest", internalStartManagementRequest);
            multiValueMap.add("apkZipFile", resource);
            HttpHeaders headers = new HttpHeaders();
            // With multipart content type, RestTemplate encodes each map entry as a separate form
            // part.
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(multiValueMap, headers);
            String url = baseUrl + "/v" + version + "/startManagement";
            // PUT returns no body, so success means only that no exception was thrown.
            restTemplate.put(url, requestEntity);
            if (logger.isTraceEnabled()) {
                logger.trace("Completed start management with " + startManagementRequest + " for " + sessionDetails);
            }
        } catch (RestClientResponseException e) {
            throw ApiExceptionHandler.handleException(e, ManagementApiServiceException.class,
                    "Error starting the management with " + startManagementRequest + " for " + sessionDetails);
        } catch (RestClientException e) {
            throw new ManagementApiServiceException(
                    "Error starting the management with " + startManagementRequest + " for " + sessionDetails, e, e);
        }
    }

    @Override
    public TestSuiteExecutionState managementStatus(ManagementStatusRequest managementStatusRequest)
        throws ApiServiceException {
        ManagementSessionDetails sessionDetails = managementStatusRequest.getSessionDetails();
        if (logger.isTraceEnabled()) {
            logger.trace("Running management status with " + managementStatusRequest + " for " + sessionDetails);
        }
        Integer version = 1;
        try {
            // Even without a file, the status request is sent as a single multipart part named
            // managementStatusRequest rather than as a plain body.
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            multiValueMap.add("managementStatusRequest", managementStatusRequest);
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(multiValueMap, headers);
            String url = baseUrl + "/v" + version + "/managementStatus";
            // The POST reply is decoded into a TestSuiteExecutionState and returned as is, or null
            // if the server sends no body.
            TestSuiteExecutionState testSuiteExecutionState = restTemplate.postForObject(url, requestEntity,
                    TestSuiteExecutionState.class);
            if (logger.isTraceEnabled()) {
                logger.trace("Completed management status with " + managementStatusRequest + " for " + sessionDetails);
            }
            return testSuiteExecutionState;
        } catch (RestClientResponseException e) {
            throw ApiExceptionHandler.handleException(e, ManagementApiServiceException.class,
                    "Error managing the status with " + managementStatusRequest + " for " + sessionDetails);
        } catch (RestClientException e) {
            throw new ManagementApiServiceException(
                    "Error managing the status with " + managementStatusRequest + " for " + sessionDetails, e, e);
        }
    }

    @Override
    public ManagementResult endManagement(EndManagementRequest endManagementRequest)
        throws ApiServiceException {
        ManagementSessionDetails sessionDetails = endManagementRequest.getSessionDetails();
        if (logger.isTraceEnabled()) {
            logger.trace("Running end management with " + endManagementRequest + " for " + sessionDetails);
        }
        Integer version = 1;
        try {
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            // Same single-part multipart shape as managementStatus, under the part name
            // endManagementRequest.
            multiValueMap.add("endManagementRequest", endManagementRequest);
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(multiValueMap, headers);
            String url = baseUrl + "/v" + version + "/endManagement";
            // The decoded ManagementResult is the only value the caller gets back from ending a
            // session.
            ManagementResult managementResult = restTemplate.postForObject(url, requestEntity, ManagementResult.class);
            if (logger.isTraceEnabled()) {
                logger.trace("Completed end management with " + endManagementRequest + " for " + sessionDetails);
            }
            return managementResult;
        } catch (RestClientResponseException e) {
            throw ApiExceptionHandler.handleException(e, ManagementApiServiceException.class,
                    "Error ending the management with " + endManagementRequest + " for " + sessionDetails);
        } catch (RestClientException e) {
            throw new ManagementApiServiceException(
                    "Error ending the management with " + endManagementRequest + " for " + sessionDetails, e, e);
        }
    }

    @Override
    public void abortManagement(AbortManagementRequest abortManagementRequest)
        throws ApiServiceException {
        ManagementSessionDetails sessionDetails = abortManagementRequest.getSessionDetails();
        if (logger.isTraceEnabled()) {
            logger.trace("Running abort management with " + abortManagementRequest + " for " + sessionDetails);
        }
        Integer version = 1;
        try {
            MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<>();
            multiValueMap.add("abortManagementRequest", abortManagementRequest);
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(multiValueMap, headers);
            String url = baseUrl + "/v" + version + "/abortManagement";
            // Like startManagement this is a PUT with no returned body, but it carries no file
            // part.
            restTemplate.put(url, requestEntity);
            if (logger.isTraceEnabled()) {
                logger.trace("Completed abort management with " + abortManagementRequest + " for " + sessionDetails);
            }
        } catch (RestClientResponseException e) {
            throw ApiExceptionHandler.handleException(e, ManagementApiServiceException.class,
                    "Error aborting the management with " + abortManagementRequest + " for " + sessionDetails);
        } catch (RestClientException e) {
            throw new ManagementApiServiceException(
                    "Error aborting the management with " + abortManagementRequest + " for " + sessionDetails, e, e);
        }
    }
}
