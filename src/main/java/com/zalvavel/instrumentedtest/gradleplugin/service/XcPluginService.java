package com.zalvavel.instrumentedtest.gradleplugin.service;

import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.IpaFilesNameDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.test.xc.TestExecutionParameters;
import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;
import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;
import com.zalvavel.instrumentedtest.common.webcomm.api.ApiServiceException;
import com.zalvavel.instrumentedtest.common.webcomm.client.rest.AbstractBaseRestClientFactory;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.managementservice.api.management.IXcTestManagementApiService;
import com.zalvavel.instrumentedtest.managementservice.api.management.IXcTestManagementApiServiceFactory;
import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.AbortManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.EndManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.ManagementStatusRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.StartManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.keycloak.KeyCloakAuthenticationToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * This is the plugin's test management service for ios xc tests.
 */
public class XcPluginService extends AbstractPluginService {

    /**
     * This factory is injected, but the API service it creates is only built in getManagementId.
     */
    @Autowired
    private IXcTestManagementApiServiceFactory xcTestManagementApiServiceFactory;

    /**
     * This stays null until getManagementId runs, so it must be called before start, abort, end or
     * status, or those calls throw a NullPointerException.
     */
    private IXcTestManagementApiService xcTestManagementApiService;

    /**
     * Starts the test management session with the given files, devices and settings.
     * Assumes that a management id has already been acquired.
     *
     * @param appFile               - The app file which represents the app under test.
     * @param testFile              - The test file which represents the test app.
     * @param zipFile               - The zip file which represents both the app and test app for xc.
     * @param devicesDetails        - The devices details.
     * @param testExecutionDetails  - The test execution program details.
     * @param sessionDetails        - The user session details.
     * @param managementSettings    - The ITMS server settings.
     * @param userSettings          - The user settings for the Perfecto cloud environment.
     * @param configuration         - The plugin configuration wrapper.
     */
    @Override
    protected void startManagement(File appFile, File testFile, File zipFile, DevicesDetails devicesDetails, TestExecutionDetails testExecutionDetails, ManagementSessionDetails sessionDetails, ManagementSettings managementSettings, UserSettings userSettings, IGradlePluginConfigurationWrapper configuration) throws ApiServiceException {
        // Only the file names are sent here; the files themselves travel inside zipFile. A null
        // app or test file leaves the matching name unset.
        IpaFilesNameDetails ipaFilesNameDetails = new IpaFilesNameDetails();
        if (appFile != null) {
            ipaFilesNameDetails.setAppIpaFileName(appFile.getName());

        }
        if (testFile != null) {
            ipaFilesNameDetails.setTestIpaFileName(testFile.getName());
        }
        StartManagementRequest startManagementRequest = new StartManagementRequest(
                sessionDetails,
                managementSettings,
                userSettings,
                zipFile,
                ipaFilesNameDetails,
                devicesDetails,
                testExecutionDetails,
                configuration.getInstallationDetails(),
                configuration.getPreExecution(),
                configuration.getPostExecution(),
                new TestExecutionParameters(
                    configuration.getRunUiTests(),
                    configuration.getRunUnitTests()
                ),
                configuration.getNetworkEmulationDetails()
        );
        // This relies on the service created by getManagementId, which is the reason a management
        // id must be acquired first.
        xcTestManagementApiService.startManagement(startManagementRequest);
    }

    /**
     * This is the test management service abort method which aborts a test session.
     *
     * @param managementId - The session id which was acquired from an earlier call to acquireManagementId method.
     */
    @Override
    protected void abortManagement(UUID managementId) throws ApiServiceException {
        // Abort, end and status all send a request that carries only the management id.
        AbortManagementRequest abortManagementRequest = new AbortManagementRequest(new ManagementSessionDetails(managementId));
        xcTestManagementApiService.abortManagement(abortManagementRequest);
    }

    /**
     * This is the test management service method which ends a test session.
     *
     * @param managementId - The session id which was acquired from an earlier call to acquireManagementId method.
     * @return - The management result of the ended session.
     */
    @Override
    protected ManagementResult endManagement(UUID managementId) throws ApiServiceException {
        EndManagementRequest endManagementRequest = new EndManagementRequest(new ManagementSessionDetails(managementId));
        return xcTestManagementApiService.endManagement(endManagementRequest);
    }

    /**
     * This is the test management service method which acquires a session id from the test management server.
     *
     * @param configuration - The plugin configuration wrapper.
     * @return - The acquired management id.
     */
    @Override
    protected UUID getManagementId(IGradlePluginConfigurationWrapper configuration) throws FileNotFoundException, ApiServiceException, UtilsException {
        // The token is built from the cloud URL and the security token, and this is the token used
        // to create the API service.
        KeyCloakAuthenticationToken keyCloakAuthenticationToken = new KeyCloakAuthenticationToken(configuration.getCloudURL(), configuration.getSecurityToken());
        // A configured server URL replaces the factory's base URL before the service is created;
        // this needs the factory to actually be an AbstractBaseRestClientFactory, or the cast
        // throws ClassCastException.
        if (configuration.getItmsServerUrl() != null) {
            ((AbstractBaseRestClientFactory) xcTestManagementApiServiceFactory).setBaseUrl(configuration.getItmsServerUrl());
        }
        // Each call builds a new service and overwrites the field, so every later call uses the
        // service from the most recent acquisition.
        xcTestManagementApiService = xcTestManagementApiServiceFactory.createXcTestManagementApiService(keyCloakAuthenticationToken);
        return xcTestManagementApiService.acquireManagementId();
    }

    /**
     * This is the test management service method which requests the current state for a test execution session.
     *
     * @param managementId - the test execution session identifier.
     */
    @Override
    protected TestSuiteExecutionState getTestSuiteExecutionState(UUID managementId) throws ApiServiceException {
        ManagementStatusRequest managementStatusRequest = new ManagementStatusRequest(new ManagementSessionDetails(managementId));
        return xcTestManagementApiService.managementStatus(managementStatusRequest);
    }
}
