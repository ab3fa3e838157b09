/*
 * Collects the state a test session reports while it runs, then prints a final report from it.
 * handleTestResult is called once per status update with the suite state and one device's state.
 * It keeps the latest device state per device index, appends only the test results not seen
 * before, prints them, and records any failure in errorMessage. produceFinalTestReport reads these
 * shared fields to print the summary, a section per device and the report link, and throws when
 * failing the build is enabled and an error was recorded. resetSessionData clears everything,
 * including failBuildOnFailure, so that flag must be set after a reset to take effect.
 */
package com.zalvavel.instrumentedtest.gradleplugin.service;

import com.zalvavel.instrumentedtest.common.model.device.DeviceInfo;
import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.state.DeviceTestExecutionState;
import com.zalvavel.instrumentedtest.common.model.state.ProgressStatus;
import com.zalvavel.instrumentedtest.common.model.state.TestResult;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;
import com.zalvavel.instrumentedtest.common.utils.JsonUtils;
import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;
import com.zalvavel.instrumentedtest.gradleplugin.model.DeviceDetailsWrapper;
import com.zalvavel.instrumentedtest.gradleplugin.utils.Consts;
import com.zalvavel.instrumentedtest.gradleplugin.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * This is a session data manager which knows how to print in a fancy way the data and the
 * final test report to the user as well as store the data of the session in order to help it with
 * the production of the report.
 */
public class SessionDataManagerImpl implements ISessionDataManager {
    /**
     * Every suite state passed in is appended, repeats included; it is read only by
     * printSuiteErrorMessages.
     */
    private List<TestSuiteExecutionState> testSuiteExecutionStates = new LinkedList<>();
    /**
     * Test results per device index, in arrival order; the size of each list is how many of that
     * device's results have already been handled.
     */
    private MultiValueMap<Integer, TestResult> deviceTestResults = new LinkedMultiValueMap<>();
    /**
     * Latest state per device index; a later call for the same index replaces the earlier entry.
     */
    private Map<Integer, DeviceTestExecutionState> deviceTestExecutionStates = new HashMap<>();
    /**
     * Null means no failure has been seen; any non-null value marks the session as failed,
     * whatever its text.
     */
    private String errorMessage = null;
    /**
     * Defaults to false, so a failing run does not fail the build unless this is enabled.
     */
    private boolean failBuildOnFailure;

    /**
     * Saves the given states in the manager and prints the device's test results.
     *
     * @param testSuiteExecutionState  - The test suite execution state.
     * @param deviceTestExecutionState - The device test execution state.
     */
    @Override
    public void handleTestResult(TestSuiteExecutionState testSuiteExecutionState,
                                 DeviceTestExecutionState deviceTestExecutionState) {
        testSuiteExecutionStates.add(testSuiteExecutionState);
        // The state is stored even when device info is null, so such a device still shows up in
        // the summary and device sections.
        deviceTestExecutionStates.put(deviceTestExecutionState.getDeviceDetails().getIndex(), deviceTestExecutionState);

        DeviceInfo deviceInfo = deviceTestExecutionState.getDeviceInfo();
        // Without device info, no results are stored or printed for this call.
        if (deviceInfo != null) {
            List<TestResult> testResults = deviceTestExecutionState.getTestResults();
            String deviceId = deviceInfo.getDeviceId();
            String deviceModel = deviceInfo.getModel();
            String deviceManufacturer = deviceInfo.getManufacturer();
            // Every poll carries all the results so far, so only those past the ones already
            // stored for this device are new: each result is stored and printed once.
            List<TestResult> storedResults = this.deviceTestResults.get(deviceTestExecutionState.getDeviceDetails().getIndex());
            // Example: 3 results stored and a poll carrying 5 gives subList(3, 5), so two are
            // printed; a poll carrying only 2 gives subList(2, 2), which prints nothing.
            int storedCount = storedResults == null ? 0 : storedResults.size();
            for (TestResult testResult : testResults.subList(Math.min(storedCount, testResults.size()), testResults.size())) {
                this.deviceTestResults.add(deviceTestExecutionState.getDeviceDetails().getIndex(), testResult);
                printTestResult(deviceId, deviceModel, deviceManufacturer, testResult);
                if (testResult.getStatus() == TestResult.Status.FAIL) {
                    // Only FAIL sets this; passed and ignored results leave it unchanged.
                    errorMessage = "Tests have failed";
                }
            }
        }

        // A marshalling failure is only logged and does not stop result handling.
        try {
            String marshalledDeviceTestExecutionState = JsonUtils.marshall(deviceTestExecutionState);
            Logger.logDebug("MarshalledDeviceTestExecutionState = " + marshalledDeviceTestExecutionState);
        } catch (UtilsException e) {
            Logger.logError(e);
        }
    }

    private void printTestResult(String deviceId, String deviceModel, String deviceManufacturer, TestResult testResult) {
        // ANSI 256-colour foreground escapes: failed results get one colour and every other status
        // another.
        String color = testResult.getStatus() == TestResult.Status.FAIL ? "\u001b[38;5;175m" : "\u001b[38;5;115m";
        Logger.log("Device: " + deviceId + " " + deviceManufacturer + " " + deviceModel + ": " + extractPrettyTestResultString(testResult), color);
    }

    private String extractPrettyTestResultString(TestResult testResult) {
        StringBuilder sb = new StringBuilder("TestResult{")
                .append("className: ").append(testResult.getClassName()).append(", ")
                .append("methodName: ").append(testResult.getMethodName()).append(", ")
                .append("status: ").append(testResult.getStatus()).append("}");
        return sb.toString();
    }

    /**
     * Produces the final test report and prints it to the user.
     *
     * @param managementResult - The test result as received by the ITMS server.
     */
    @Override
    public void produceFinalTestReport(ManagementResult managementResult) throws Exception {
        // printDeviceMessages may set errorMessage for devices that did not end, so it must run
        // before the check below. printSummary runs first, so its error line reflects only failed
        // tests.
        printSummary();
        printDeviceMessages();
        printTestReportURL(managementResult, "\u001b[38;5;115m");
        // Both conditions are needed: an error without the flag only prints, and the flag without
        // an error does nothing.
        if (failBuildOnFailure && errorMessage != null) {
            throw new Exception("Your build had errors");
        }
    }

    private void printSummary() {
        Logger.log(Consts.DIVIDER);
        Logger.log("TOTAL SUMMARY");
        if (errorMessage != null) {
            System.out.println("Your task finished with errors.");
        }
        // Only ENDED counts as success; any other progress status counts as failed to run.
        long numberOfSuccessfullDevices = deviceTestExecutionStates.keySet().stream().filter(deviceKey ->
                deviceTestExecutionStates.get(deviceKey).getProgressStatus() == ProgressStatus.ENDED).count();

        // Example: 3 stored devices with 2 ENDED prints "FAILED TO RUN ON 1 device" and "RAN
        // SUCCESSFULLY ON 2 devices".
        long numberOfUnsuccessfullDevices = deviceTestExecutionStates.size() - numberOfSuccessfullDevices;
        // Singular only for exactly one; zero prints "devices".
        String deviceOrDevices = (numberOfUnsuccessfullDevices == 1) ? "device" : "devices";
        System.out.println("\u001b[38;5;175m" + String.format("FAILED TO RUN ON %d %s"
                , numberOfUnsuccessfullDevices, deviceOrDevices) + "\u001b[0m");

        deviceOrDevices = (numberOfSuccessfullDevices == 1) ? "device" : "devices";
        System.out.println("\u001b[38;5;115m" + String.format("RAN SUCCESSFULLY ON %d %s"
                , numberOfSuccessfullDevices, deviceOrDevices) + "\u001b[0m");
        Logger.log(Consts.DIVIDER);
    }

    private void printDeviceMessages() {
        // Keys come from a HashMap, so devices are not printed in a set order.
        for (Integer deviceKey : deviceTestExecutionStates.keySet()) {
            DeviceTestExecutionState state = deviceTestExecutionStates.get(deviceKey);
            System.out.println("DEVICE " + deviceKey);
            if (state.getProgressStatus() == ProgressStatus.ENDED) {
                Logger.log("Status: " + "\u001b[38;5;115m" + "OK" + "\u001b[0m");
                Integer shardIndex = state.getShardIndex();
                if (shardIndex != null) {
                    // The shard total shown is the number of devices stored, not a value read from
                    // the state.
                    Logger.log("Shard index: " + shardIndex + " (Out of " + deviceTestExecutionStates.size() + " shards)");
                }
                printDevice(state.getDeviceInfo());
                // Null when the device never had device info or no results were stored;
                // printTestResults then prints nothing.
                List<TestResult> tests = deviceTestResults.get(deviceKey);
                printTestResults(tests);
            } else {
                // Overwrites any earlier message, so the last failing device's text remains; this
                // also makes the build fail when enabled.
                errorMessage = String.format("Test run failed for device: %s with message: %s", state.getDeviceInfo(), state.getUserFailureMessage());
                Logger.log("Status: " + "\u001b[38;5;175m" + "ERROR" + "\u001b[0m");
                printDevice(state.getDeviceInfo());
                printLabel("Desired capabilities:");
                // Shows the requested device details, which help compare what was asked for with
                // what failed.
                Logger.log(new DeviceDetailsWrapper(state.getDeviceDetails()).prettyToString(), "\u001b[38;5;244m");
                printLabel("Failure message:");
                Logger.log(state.getUserFailureMessage(), "\u001b[38;5;244m");
            }
            Logger.log(Consts.DIVIDER);
        }
    }

    private void printDevice(DeviceInfo device) {
        if (device == null) {
            return;
        }
        printLabel("\u001b[38;5;240m" + "Device:" + "\u001b[0m");
        String identifier = device.getDeviceId() + " " + device.getManufacturer() + " " + device.getModel();
        Logger.log("\u001b[38;5;244m" + identifier + "\u001b[0m");
    }

    private void printTestResults(List<TestResult> tests) {
        if (tests != null) {
            // Each count takes its own pass over the list; statuses other than these three are not
            // counted anywhere.
            long numberOfFailedTests = tests.stream().filter(testResult -> testResult.getStatus() == TestResult.Status.FAIL).count();
            long numberOfPassedTests = tests.stream().filter(testResult -> testResult.getStatus() == TestResult.Status.PASS).count();
            long numberOfIgnoredTests = tests.stream().filter(testResult -> testResult.getStatus() == TestResult.Status.IGNORED).count();
            printLabel("Results:");
            System.out.println("\u001b[38;5;175m" + numberOfFailedTests + " FAILED" + "\u001b[0m");
            System.out.println("\u001b[38;5;115m" + numberOfPassedTests + " PASSED" + "\u001b[0m");
            // FAILED and PASSED lines always print, even at zero; IGNORED only when there is at
            // least one.
            if (numberOfIgnoredTests > 0) {
                System.out.println(numberOfIgnoredTests + " IGNORED");
            }
        }
    }

    private void printLabel(String label) {
        System.out.println("\u001b[38;5;240m" + label + "\u001b[0m");
    }

    private void printSuiteErrorMessages() {
        List<String> detailedErrorMessages = new ArrayList<>();
        for (TestSuiteExecutionState state : testSuiteExecutionStates) {
            // Skips states whose user message is null or empty, and prints each distinct detailed
            // message once, since every poll may repeat the same failure.
            if (!TextUtils.isEmpty(state.getUserFailureMessage()) && !detailedErrorMessages.contains(state.getDetailedFailureMessage())) {
                detailedErrorMessages.add(state.getDetailedFailureMessage());
                StringBuilder identifier = new StringBuilder("[");
                identifier.append(state.getManagementId());
                identifier.append("]");
                System.out.println("Got error message for device: " + identifier);
                Logger.logError(state.getUserFailureMessage(), state.getDetailedFailureMessage());
            }
        }
    }

    private void printTestReportURL(ManagementResult managementResult, String color) {
        // A null result or a null URL both fall through to the "Could not generate report" line.
        if (managementResult != null && managementResult.getReportUrl() != null) {
            System.out.println("View the detailed report at:");
            Logger.log(managementResult.getReportUrl());
        } else {
            Logger.log("Could not generate report ", color);
        }
    }

    @Override
    public void setFailBuildOnFailure(boolean failBuildOnFailure) {
        // Read only by produceFinalTestReport, and reset to false by resetSessionData.
        this.failBuildOnFailure = failBuildOnFailure;
    }

    /**
     * Should be called to reset the session data manager.
     */
    @Override
    public void resetSessionData() {
        Logger.logDebug("resetSessionData");
        // Clearing all three collections together keeps the stored result counts in line with the
        // device states for the next session.
        deviceTestExecutionStates.clear();
        testSuiteExecutionStates.clear();
        deviceTestResults.clear();
        errorMessage = null;
        failBuildOnFailure = false;
    }
}
