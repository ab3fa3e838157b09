/*
 * Collects per-device results during polling, keeps the fail-build flag, writes the final report
 * from the management result, and then clears its data.
 */
package com.zalvavel.instrumentedtest.gradleplugin.service;

import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.state.DeviceTestExecutionState;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;

public interface ISessionDataManager {
    /**
     * Receives each device's state together with its suite state, once per device on every poll.
     */
    void handleTestResult(TestSuiteExecutionState testSuiteExecutionState, DeviceTestExecutionState deviceTestExecutionState);

    void produceFinalTestReport(ManagementResult managementResult) throws Exception;
    void setFailBuildOnFailure(boolean failBuildOnFailure);

    void resetSessionData();
}
