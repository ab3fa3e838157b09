/*
 * Runs one remote instrumented-test session from a plugin configuration. It gets a management id,
 * starts the session with a zip of the app file and the optional test file, and polls the status
 * until it reports ENDED or FAILED. It then ends the session and hands the result to the session
 * data manager, which builds the final report. Subclasses supply the remote calls, and
 * getManagementId runs before all of them. After interruption, file, utility or API errors, a
 * session that was already acquired is aborted on a best-effort basis. Session data is reset
 * whenever the flow leaves its try block.
 */
package com.zalvavel.instrumentedtest.gradleplugin.service;

import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;
import com.zalvavel.instrumentedtest.common.model.state.DeviceTestExecutionState;
import com.zalvavel.instrumentedtest.common.model.state.ProgressStatus;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;
import com.zalvavel.instrumentedtest.common.utils.ExceptionUtils;
import com.zalvavel.instrumentedtest.common.utils.FileManagementUtils;
import com.zalvavel.instrumentedtest.common.utils.ThreadUtils;
import com.zalvavel.instrumentedtest.common.utils.ZipFilesUtils;
import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;
import com.zalvavel.instrumentedtest.common.webcomm.api.ApiServiceException;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.gradleplugin.service.locator.ServiceLocator;
import com.zalvavel.instrumentedtest.gradleplugin.utils.Logger;
import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.TextUtils;

/**
 * execute fixes the order of the remote calls, and subclasses implement each call against a
 * concrete API.
 */
public abstract class AbstractPluginService implements IPluginService {
    /**
     * Seconds to sleep after each status poll, including the last one.
     */
    private int iterationSleepDuration;
    /**
     * execute replaces this with the locator's instance, so a value passed to
     * setSessionDataManager is overwritten before execute uses it.
     */
    private ISessionDataManager sessionDataManager;
    /**
     * Holds the distinct user failure messages already logged. It must be supplied through
     * setFailureMessages before polling, because pollManagementService both reads it and appends
     * to it.
     */
    private List<String> failureMessages;

    @Override
    public void execute(IGradlePluginConfigurationWrapper configuration) throws Exception {
        // Rejects a missing configuration before the session data manager is touched.
        if (configuration == null) {
            throw new NullPointerException("No plugin configuration acquired");
        }
        // Stays null until getManagementId returns, so the error handlers skip abortManagement
        // when acquiring the id itself failed.
        UUID managementId = null;
        sessionDataManager = ServiceLocator.getInstance().locatePluginSessionDataManager();
        // Set before any results arrive so the manager already has the flag when the final report
        // is produced.
        sessionDataManager.setFailBuildOnFailure(configuration.isFailBuildOnFailure());
        try {
            // Must come first: in AdbPluginService the API client used by every later call is
            // created here.
            managementId = getManagementId(configuration);
            startManagement(managementId, configuration);
            Logger.log("Your management id is: " + managementId);
            TestSuiteExecutionState testSuiteExecutionState;
            // Polls at least once, feeding device results to the session data manager on each pass
            // and then sleeping. For example, with 10 seconds and a suite that reports ENDED on
            // the third poll, the loop makes three polls and waits about 30 seconds in total.
            do {
                testSuiteExecutionState = pollManagementService(managementId);
                ThreadUtils.sleepWithInterruptionException(iterationSleepDuration, TimeUnit.SECONDS);
            } while (testSuiteNotFinishedOrFailed(testSuiteExecutionState));
            // Reached after both ENDED and FAILED, so the session is ended either way. Exceptions
            // from the report step are not caught here and propagate after the finally block.
            ManagementResult managementResult = endManagement(managementId);
            sessionDataManager.produceFinalTestReport(managementResult);
        } catch (InterruptedException e) {
            try {
                if (managementId != null) {
                    abortManagement(managementId);
                }
            } catch (Exception e1) {
                //ignore
            }
            ThreadUtils.markThreadAsInterrupted();
        } catch (FileNotFoundException | UtilsException e) {
            try {
                if (managementId != null) {
                    abortManagement(managementId);
                }
            } catch (Exception e1) {
                //ignore
            }
            throw e;
        } catch (ApiServiceException e) {
            try {
                if (managementId != null) {
                    abortManagement(managementId);
                }
            } catch (Exception e1) {
                //ignore
            }
            if (!configuration.isDebug()) {
                throw new PluginServiceException("Task perfecto failed with message: " + e.getReason().getMessage());
            } else {
                throw new PluginServiceException("Task perfecto failed with message: " +
                        ExceptionUtils.buildThrowableStackMessageWithCausedBy(e));
            }
        } finally {
            // Runs on success, on every caught error and on uncaught exceptions, so the manager
            // holds no data from this session afterwards.
            sessionDataManager.resetSessionData();
        }
        Logger.log("Finished flow execution");
    }

    /**
     * True for every status except ENDED and FAILED, so any other state keeps the loop polling.
     */
    private boolean testSuiteNotFinishedOrFailed(TestSuiteExecutionState testSuiteExecutionState) {
        ProgressStatus progressStatus = testSuiteExecutionState.getProgressStatus();
        return progressStatus != ProgressStatus.ENDED && progressStatus != ProgressStatus.FAILED;
    }

    /**
     * Assembles the request parts from the configuration, zips the files and passes everything,
     * with the new management id, to the subclass's startManagement.
     */
    private void startManagement(UUID managementId, IGradlePluginConfigurationWrapper configuration)
            throws ApiServiceException, UtilsException, FileNotFoundException {
        ManagementSettings managementSettings = new ManagementSettings(configuration.getCloudURL(),
                configuration.getSecurityToken());
        UserSettings userSettings = configureUserSettings(configuration);
        File appFile = getFileIfExists(configuration.getAppPath());
        File testFile = getFileIfExists(configuration.getTestAppPath());
        Logger.log("Loaded files: " + appFile + " " + (testFile == null ? "" : testFile));
        // The temp zip is removed once the start returns or throws.
        File zipFile = compressFiles(appFile, testFile);
        DevicesDetails devicesDetails = new DevicesDetails();
        // The devices array is wrapped as a fixed-size list view.
        devicesDetails.setDeviceDetailsList(Arrays.asList(configuration.getDevices()));
        TestExecutionDetails testExecutionDetails = configureTestExecutionDetails(configuration);
        ManagementSessionDetails sessionDetails = new ManagementSessionDetails(managementId);
        try {
            startManagement(appFile, testFile, zipFile, devicesDetails, testExecutionDetails, sessionDetails,
                    managementSettings, userSettings, configuration);
        } finally {
            FileManagementUtils.removeFileQuietly(zipFile);
        }
    }

    /**
     * A null path gives a null file, while a path that does not exist fails before anything is
     * zipped.
     */
    private File getFileIfExists(String filePath) throws FileNotFoundException {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException("file: " + filePath + " does not exist");
        }
        return file;
    }

    /**
     * Creates a randomly named .zip in the temporary folder holding the app file, plus the test
     * file when there is one. The caller is responsible for deleting it.
     */
    private File compressFiles(File appFile, File testFile) throws UtilsException {
        File zipFile = FileManagementUtils.acquireTemporaryFolderFile(FileManagementUtils.generateRandomFileName(".zip"));
        if (testFile != null) {
            ZipFilesUtils.zipFiles(zipFile, appFile, testFile);
        } else {
            ZipFilesUtils.zipFiles(zipFile, appFile);
        }
        return zipFile;
    }


    /**
     * Logs a user failure message, with its detailed message, only the first time that text
     * appears. Every device state is passed to the session data manager on each poll, so the
     * manager receives the same devices again on later polls.
     */
    private TestSuiteExecutionState pollManagementService(UUID managementId) throws ApiServiceException {
        TestSuiteExecutionState testSuiteExecutionState = getTestSuiteExecutionState(managementId);
        Map<Integer, DeviceTestExecutionState> deviceTestExecutionStates = testSuiteExecutionState.getDeviceTestExecutionStates();
        if (!TextUtils.isEmpty(testSuiteExecutionState.getUserFailureMessage()) &&
                !failureMessages.contains(testSuiteExecutionState.getUserFailureMessage())) {
            Logger.logError(testSuiteExecutionState.getUserFailureMessage(), testSuiteExecutionState.getDetailedFailureMessage());
            failureMessages.add(testSuiteExecutionState.getUserFailureMessage());
        }
        for (DeviceTestExecutionState deviceTestExecutionState : deviceTestExecutionStates.values()) {
            sessionDataManager.handleTestResult(testSuiteExecutionState, deviceTestExecutionState);
        }
        return testSuiteExecutionState;
    }

    /**
     * Copies the test selection (size, classes, methods, packages, instrumentation arguments)
     * straight from the configuration.
     */
    private TestExecutionDetails configureTestExecutionDetails(IGradlePluginConfigurationWrapper configuration) {
        TestExecutionDetails testExecutionDetails = new TestExecutionDetails();
        testExecutionDetails.setTestSize(configuration.getTestSize());
        testExecutionDetails.setClassesNames(configuration.getTestClassNames());
        testExecutionDetails.setMethodsNames(configuration.getTestMethodNames());
        testExecutionDetails.setInstrumentationArgs(configuration.getInstrumentationArgs());
        testExecutionDetails.setPackagesNames(configuration.getPackageTestNames());
        return testExecutionDetails;
    }

    /**
     * Copies the run options from the configuration field by field, with no validation here.
     */
    private UserSettings configureUserSettings(IGradlePluginConfigurationWrapper configuration) {
        UserSettings userSettings = new UserSettings();
        userSettings.setUserTags(configuration.getTags());
        userSettings.setProjectName(configuration.getProjectName());
        userSettings.setProjectVersion(configuration.getProjectVersion());
        userSettings.setBranch(configuration.getBranch());
        userSettings.setAcquireDeviceRetryInterval(configuration.getAcquireDeviceRetryInterval());
        userSettings.setAcquireDeviceRetryNumber(configuration.getAcquireDeviceRetryNumber());
        userSettings.setRecordNetworkTraffic(configuration.getNetworkTrafficRecord());
        userSettings.setStopExecutionOnTestFail(configuration.getStopExecutionOnTestFail());
        userSettings.setJobName(configuration.getJobName());
        userSettings.setJobNumber(configuration.getJobNumber());
        userSettings.setTakeScreenshotOnTestFailure(configuration.getTakeScreenshotOnTestFailure());
        userSettings.setTakeScreenshotOnTestEnd(configuration.getTakeScreenshotOnTestEnd());
        userSettings.setShardExecutionEnabled(configuration.getShard());
        userSettings.setTunnelId(configuration.getTunnelId());
        return userSettings;
    }


    public int getIterationSleepDuration() {
        return iterationSleepDuration;
    }

    public void setIterationSleepDuration(int iterationSleepDuration) {
        this.iterationSleepDuration = iterationSleepDuration;
    }

    public void setSessionDataManager(ISessionDataManager sessionDataManager) {
        this.sessionDataManager = sessionDataManager;
    }

    public List<String> getFailureMessages() {
        return failureMessages;
    }

    public void setFailureMessages(List<String> failureMessages) {
        this.failureMessages = failureMessages;
    }

    /**
     * Receives the original files as well as the zip. The zip is deleted as soon as this returns
     * or throws, so implementations must finish using it within the call.
     */
    protected abstract void startManagement(File appFile, File testFile, File zipFile, DevicesDetails devicesDetails,
                                            TestExecutionDetails testExecutionDetails, ManagementSessionDetails sessionDetails,
                                            ManagementSettings managementSettings, UserSettings userSettings,
                                            IGradlePluginConfigurationWrapper configuration) throws ApiServiceException;

    /**
     * Called once per poll, and the progress status it returns decides whether polling continues.
     */
    abstract TestSuiteExecutionState getTestSuiteExecutionState(UUID managementId) throws ApiServiceException;

    /**
     * Called only from the error handlers and only when a management id exists, and any exception
     * it throws is ignored.
     */
    protected abstract void abortManagement(UUID managementId) throws ApiServiceException;

    protected abstract ManagementResult endManagement(UUID managementId) throws ApiServiceException;

    /**
     * Called first in execute, and the id it returns is passed to every other call.
     */
    protected abstract UUID getManagementId(IGradlePluginConfigurationWrapper configuration) throws FileNotFoundException, ApiServiceException, UtilsException;

}
