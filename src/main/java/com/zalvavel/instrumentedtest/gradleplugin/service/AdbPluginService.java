/*
 * Implements the session calls over the ADB test management API. getManagementId builds an
 * authentication token from the configured cloud URL and security token, optionally points the
 * client factory at a configured server URL, creates the API client and asks it for an id. The
 * client is kept in a field. Each later call wraps the id in a new ManagementSessionDetails inside
 * the matching start, status, end or abort request.
 */
package com.zalvavel.instrumentedtest.gradleplugin.service;

import com.zalvavel.instrumentedtest.common.model.request.ApkFilesNameDetails;
import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;
import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;
import com.zalvavel.instrumentedtest.common.webcomm.api.ApiServiceException;
import com.zalvavel.instrumentedtest.common.webcomm.client.rest.AbstractBaseRestClientFactory;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.managementservice.api.management.IAdbTestManagementApiService;
import com.zalvavel.instrumentedtest.managementservice.api.management.IAdbTestManagementApiServiceFactory;
import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.AbortManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.EndManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.ManagementStatusRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb.StartManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.keycloak.KeyCloakAuthenticationToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

public class AdbPluginService extends AbstractPluginService {
    /**
     * Injected by Spring; it creates the API client that every call uses.
     */
    @Autowired
    private IAdbTestManagementApiServiceFactory adbTestManagementApiServiceFactory;
    /**
     * Null until getManagementId runs, so the other overrides depend on being called after it, as
     * execute does.
     */
    private IAdbTestManagementApiService adbTestManagementApiService;

    @Override
    protected void startManagement(File appFile, File testFile, File zipFile, DevicesDetails devicesDetails,
                                   TestExecutionDetails testExecutionDetails, ManagementSessionDetails sessionDetails,
                                   ManagementSettings managementSettings, UserSettings userSettings,
                                   IGradlePluginConfigurationWrapper configuration) throws ApiServiceException {
        // Only the names of the app and test files go in the request; their contents travel in the
        // zip.
        ApkFilesNameDetails apkFilesNameDetails = new ApkFilesNameDetails(appFile.getName(), testFile.getName());
        // Installation, pre-execution, post-execution and network emulation settings pass through
        // from the configuration unchanged.
        StartManagementRequest startManagementRequest = new StartManagementRequest(sessionDetails, managementSettings,
                userSettings, zipFile, apkFilesNameDetails, devicesDetails, testExecutionDetails,
                configuration.getInstallationDetails(),
                configuration.getPreExecution(),
                configuration.getPostExecution(),
                configuration.getNetworkEmulationDetails());
        adbTestManagementApiService.startManagement(startManagementRequest);
    }

    @Override
    protected void abortManagement(UUID managementId) throws ApiServiceException {
        // A new session details object is built from the id for each request, and none is cached.
        AbortManagementRequest abortManagementRequest = new AbortManagementRequest(new ManagementSessionDetails(managementId));
        adbTestManagementApiService.abortManagement(abortManagementRequest);
    }

    @Override
    protected ManagementResult endManagement(UUID managementId) throws ApiServiceException {
        EndManagementRequest endManagementRequest = new EndManagementRequest(new ManagementSessionDetails(managementId));
        // Returns the management result that the base class hands to the final report.
        return adbTestManagementApiService.endManagement(endManagementRequest);
    }

    @Override
    protected UUID getManagementId(IGradlePluginConfigurationWrapper configuration) throws FileNotFoundException, ApiServiceException, UtilsException {
        KeyCloakAuthenticationToken keyCloakAuthenticationToken = new KeyCloakAuthenticationToken(configuration.getCloudURL(), configuration.getSecurityToken());
        // Sets the base URL on the factory before the client is created, so the new client uses
        // it. The cast requires the injected factory to extend AbstractBaseRestClientFactory.
        if (configuration.getItmsServerUrl() != null) {
            ((AbstractBaseRestClientFactory) adbTestManagementApiServiceFactory).setBaseUrl(configuration.getItmsServerUrl());
        }
        // Creates a fresh client on each call, replacing any one kept from an earlier execute.
        adbTestManagementApiService = adbTestManagementApiServiceFactory.createAdbTestManagementApiService(keyCloakAuthenticationToken);
        return adbTestManagementApiService.acquireManagementId();
    }

    @Override
    protected TestSuiteExecutionState getTestSuiteExecutionState(UUID managementId) throws ApiServiceException {
        ManagementStatusRequest managementStatusRequest = new ManagementStatusRequest(new ManagementSessionDetails(managementId));
        // Returns the state whose progress status decides whether the base class keeps polling.
        return adbTestManagementApiService.managementStatus(managementStatusRequest);
    }
}
