/*
 * Declares the same five calls as the ADB contract: acquire an id, start, poll status, end for a
 * ManagementResult, and abort. Its request types come from the xc model package rather than the
 * adb one, so the two contracts cannot be swapped. Every method declares ApiServiceException.
 */
package com.zalvavel.instrumentedtest.managementservice.api.management;

import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;
import com.zalvavel.instrumentedtest.common.webcomm.api.ApiServiceException;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.AbortManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.EndManagementRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.ManagementStatusRequest;
import com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc.StartManagementRequest;

import java.util.UUID;

public interface IXcTestManagementApiService {

    UUID acquireManagementId() throws ApiServiceException;

    void startManagement(StartManagementRequest startManagementRequest) throws ApiServiceException;

    TestSuiteExecutionState managementStatus(ManagementStatusRequest managementStatusRequest) throws ApiServiceException;

    ManagementResult endManagement(EndManagementRequest endManagementRequest) throws ApiServiceException;

    void abortManagement(AbortManagementRequest abortManagementRequest) throws ApiServiceException;
}
