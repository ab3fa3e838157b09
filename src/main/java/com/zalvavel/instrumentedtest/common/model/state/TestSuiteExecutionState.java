/*
 * Holds the state of a whole test suite run: a management id, the devices details and a map from
 * an integer index to a per-device DeviceTestExecutionState, plus the inherited status, messages
 * and times. putDeviceTestExecutionState stores or replaces a device entry.
 * mergeDeviceTestExecutionState updates an existing entry in place with a retest's status, times
 * and messages and appends its results. createCopy builds a separate snapshot by copying every
 * device entry through DeviceTestExecutionState.createCopy.
 */
package com.zalvavel.instrumentedtest.common.model.state;

import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TestSuiteExecutionState extends ExecutionState {

    private UUID managementId;
    private DevicesDetails devicesDetails;
    /**
     * Holds one entry per index: a second put with the same index replaces the first.
     * getDeviceTestExecutionStates returns this live map.
     */
    private Map<Integer, DeviceTestExecutionState> deviceTestExecutionStates = new HashMap<>();

    public TestSuiteExecutionState() {
    }

    public TestSuiteExecutionState(UUID managementId) {
        this.managementId = managementId;
    }

    public UUID getManagementId() {
        return managementId;
    }

    public void setManagementId(UUID managementId) {
        this.managementId = managementId;
    }

    public DevicesDetails getDevicesDetails() {
        return devicesDetails;
    }

    public void setDevicesDetails(DevicesDetails devicesDetails) {
        this.devicesDetails = devicesDetails;
    }

    public Map<Integer, DeviceTestExecutionState> getDeviceTestExecutionStates() {
        return deviceTestExecutionStates;
    }

    public void setDeviceTestExecutionStates(Map<Integer, DeviceTestExecutionState> deviceTestExecutionStates) {
        this.deviceTestExecutionStates = deviceTestExecutionStates;
    }

    /**
     * Deprecated alias of the inherited progress status; both names read and write the same field.
     */
    @Deprecated
    public ProgressStatus getSuiteProgressStatus() {
        return getProgressStatus();
    }

    @Deprecated
    public void setSuiteProgressStatus(ProgressStatus progressStatus) {
        setProgressStatus(progressStatus);
    }

    /**
     * Create copy of this object
     * @return deep copy of the object
     */
    @Override
    public TestSuiteExecutionState createCopy(){
        // Base fields are set through setters on a new instance rather than through
        // super.createCopy, which would return a plain ExecutionState.
        TestSuiteExecutionState testSuiteExecutionState = new TestSuiteExecutionState(managementId);
        testSuiteExecutionState.setProgressStatus(getProgressStatus());
        testSuiteExecutionState.setStartTime(getStartTime());
        testSuiteExecutionState.setEndTime(getEndTime());
        testSuiteExecutionState.setUserFailureMessage(getUserFailureMessage());
        testSuiteExecutionState.setDetailedFailureMessage(getDetailedFailureMessage());
        // Devices details are copied through their own createCopy only when present, leaving null
        // as null.
        testSuiteExecutionState.devicesDetails = this.devicesDetails == null ? null : this.devicesDetails.createCopy();
        // Each device entry is copied under the same key. For example, entries at 0 and 1 give a
        // copy with keys 0 and 1 whose values are separate DeviceTestExecutionState objects.
        for (Map.Entry<Integer, DeviceTestExecutionState> deviceTestExecutionStateEntry : this.deviceTestExecutionStates.entrySet()) {
            Integer index = deviceTestExecutionStateEntry.getKey();
            DeviceTestExecutionState deviceTestExecutionState = deviceTestExecutionStateEntry.getValue();
            testSuiteExecutionState.putDeviceTestExecutionState(index, deviceTestExecutionState.createCopy());
        }
        return testSuiteExecutionState;
    }

    /**
     * Set the new requested shard state (overrides)
     */
    public void putDeviceTestExecutionState(Integer index, DeviceTestExecutionState deviceTestExecutionState) {
        // Replaces whatever state the index held before, including its accumulated test results.
        deviceTestExecutionStates.put(index, deviceTestExecutionState);
    }

    /**
     * Merge (retests) the new requested shard state data into the existing shard state
     */
    public void mergeDeviceTestExecutionState(Integer index, DeviceTestExecutionState deviceTestExecutionState) {
        // The index must already hold a state, because HashMap.get returns null otherwise and the
        // following setter call then throws NullPointerException.
        DeviceTestExecutionState currentDeviceTestExecutionState = deviceTestExecutionStates.get(index);
        // Status, times and messages are overwritten with the new values even when those are null.
        // The existing entry keeps its device id, details, info, execution id and shard index.
        currentDeviceTestExecutionState.setStartTime(deviceTestExecutionState.getStartTime());
        currentDeviceTestExecutionState.setEndTime(deviceTestExecutionState.getEndTime());
        currentDeviceTestExecutionState.setUserFailureMessage(deviceTestExecutionState.getUserFailureMessage());
        currentDeviceTestExecutionState.setDetailedFailureMessage(deviceTestExecutionState.getDetailedFailureMessage());
        currentDeviceTestExecutionState.setProgressStatus(deviceTestExecutionState.getProgressStatus());

        // Results are appended as copies made by createCopy rather than as the same objects. For
        // example, an entry holding 3 results ends with 5 after merging a retest that brings 2.
        List<TestResult> testResults = deviceTestExecutionState.getTestResults();
        for (TestResult testResult : testResults) {
            currentDeviceTestExecutionState.addTestResult(testResult.createCopy());
        }
    }

    @Override
    public String toString() {
        return "TestSuiteExecutionState{" +
                "managementId=" + managementId +
                ", devicesDetails=" + devicesDetails +
                ", deviceTestExecutionStates=" + deviceTestExecutionStates +
                "} " + super.toString();
    }
}
