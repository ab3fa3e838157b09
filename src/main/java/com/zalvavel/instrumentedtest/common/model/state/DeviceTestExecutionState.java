/*
 * Holds the execution state of one device run within a suite. It carries identifiers (management
 * id, device id, execution id, optional shard index), the device details from the request model,
 * the device info and a growing list of test results. The status, failure messages and times come
 * from ExecutionState. Each constructor fills a different subset of these fields and leaves the
 * rest null. TestSuiteExecutionState keeps these objects in a map, copies them through createCopy
 * and merges retest results into them through addTestResult.
 */
package com.zalvavel.instrumentedtest.common.model.state;

import com.zalvavel.instrumentedtest.common.model.device.DeviceInfo;
import com.zalvavel.instrumentedtest.common.model.request.DeviceDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceTestExecutionState extends ExecutionState{

    private UUID managementId;
    private String deviceId;
    private DeviceDetails deviceDetails;
    private DeviceInfo deviceInfo;
    private String executionId;
    /**
     * Starts as an empty mutable list so addTestResult works on any constructed instance.
     * setTestResults replaces the reference, and getTestResults hands out this same list, so
     * changes made through it alter the state.
     */
    private List<TestResult> testResults = new ArrayList<>();
    /**
     * Boxed so it can stay null when a constructor without a shard index is used.
     */
    private Integer shardIndex;

    public DeviceTestExecutionState() {
    }

    /**
     * Fields a constructor is not given stay null. testResults still starts as an empty list, and
     * the inherited progress status starts at CREATED.
     */
    public DeviceTestExecutionState(UUID managementId, String deviceId) {
        this.managementId = managementId;
        this.deviceId = deviceId;
    }

    public DeviceTestExecutionState(UUID managementId, DeviceDetails deviceDetails) {
        this.managementId = managementId;
        this.deviceDetails = deviceDetails;
    }

    public DeviceTestExecutionState(UUID managementId, DeviceDetails deviceDetails, Integer shardIndex) {
        this.managementId = managementId;
        this.deviceDetails = deviceDetails;
        this.shardIndex = shardIndex;
    }

    public DeviceTestExecutionState(UUID managementId, String deviceId, DeviceDetails deviceDetails, DeviceInfo deviceInfo, String executionId) {
        this.managementId = managementId;
        this.deviceId = deviceId;
        this.deviceDetails = deviceDetails;
        this.deviceInfo = deviceInfo;
        this.executionId = executionId;
    }

    public DeviceTestExecutionState(UUID managementId, String deviceId, DeviceDetails deviceDetails, DeviceInfo deviceInfo, String executionId, Integer shardIndex) {
        this.managementId = managementId;
        this.deviceId = deviceId;
        this.deviceDetails = deviceDetails;
        this.deviceInfo = deviceInfo;
        this.executionId = executionId;
        this.shardIndex = shardIndex;
    }

    public UUID getManagementId() {
        return managementId;
    }

    public void setManagementId(UUID managementId) {
        this.managementId = managementId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getExecutionId() {
        return executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public List<TestResult> getTestResults() {
        return testResults;
    }

    public void setTestResults(List<TestResult> testResults) {
        this.testResults = testResults;
    }

    /**
     * Add execution result to the collection
     */
    public void addTestResult(TestResult result) {
        // Appends without any duplicate check, so merging a retest in TestSuiteExecutionState adds
        // its results after the earlier ones instead of replacing them.
        testResults.add(result);
    }

    public Integer getShardIndex() {
        return shardIndex;
    }

    public void setShardIndex(Integer shardIndex) {
        this.shardIndex = shardIndex;
    }

    /**
     * Alias for the inherited progress status; reading or writing through either name acts on the
     * same base-class field.
     */
    @Deprecated
    public ProgressStatus getTestProgressStatus() {
        return getProgressStatus();
    }

    @Deprecated
    public void setTestProgressStatus(ProgressStatus progressStatus) {
        setProgressStatus(progressStatus);
    }

    @Override
    public DeviceTestExecutionState createCopy(){
        // Starts from the two-argument constructor and fills the remaining fields afterwards. The
        // new instance's private fields can be assigned directly inside this class, while
        // inherited fields go through setters.
        DeviceTestExecutionState deviceTestExecutionState = new DeviceTestExecutionState(managementId, deviceId);
        deviceTestExecutionState.setProgressStatus(getProgressStatus());
        deviceTestExecutionState.setStartTime(getStartTime());
        deviceTestExecutionState.setEndTime(getEndTime());
        deviceTestExecutionState.executionId = executionId;
        deviceTestExecutionState.setUserFailureMessage(getUserFailureMessage());
        deviceTestExecutionState.setDetailedFailureMessage(getDetailedFailureMessage());
        // Details and info are copied through their own createCopy only when present, so a null
        // stays null instead of causing a failure.
        deviceTestExecutionState.deviceDetails = deviceDetails == null ? null : deviceDetails.createCopy();
        deviceTestExecutionState.deviceInfo = deviceInfo == null ? null : deviceInfo.createCopy();
        deviceTestExecutionState.shardIndex = shardIndex;

        // Each result is copied one by one into the copy's own fresh list, so adding results to
        // the copy does not touch this object's list.
        for (TestResult testResult : testResults) {
            deviceTestExecutionState.addTestResult(testResult.createCopy());
        }
        return deviceTestExecutionState;
    }

    @Override
    public String toString() {
        // Appends the base class's toString, so status, messages and times appear after the device
        // fields.
        return "DeviceTestExecutionState{" +
                "managementId=" + managementId +
                ", deviceId='" + deviceId + '\'' +
                ", deviceDetails=" + deviceDetails +
                ", deviceInfo=" + deviceInfo +
                ", executionId='" + executionId + '\'' +
                ", testResults=" + testResults +
                ", shardIndex=" + shardIndex +
                "} " + super.toString();
    }
}
