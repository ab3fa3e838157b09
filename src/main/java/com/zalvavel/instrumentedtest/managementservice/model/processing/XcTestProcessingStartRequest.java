/*
 * Start request for the Xc variant. Alongside the fields inherited from
 * TestProcessingStartRequest, it holds the ipa file-name details and a TestExecutionParameters
 * object from the xc request package. Its full constructor forwards nine values to the parent and
 * keeps the remaining two here. The no-argument constructor leaves everything null for
 * setter-based filling.
 */
package com.zalvavel.instrumentedtest.managementservice.model.processing;

import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.IpaFilesNameDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.test.xc.TestExecutionParameters;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;

import java.util.UUID;

public class XcTestProcessingStartRequest extends TestProcessingStartRequest {
    private IpaFilesNameDetails ipaFilesNameDetails;
    /**
     * Separate from the inherited testExecutionDetails; the two are stored, exposed and printed
     * independently.
     */
    private TestExecutionParameters testExecutionParameters;

    public XcTestProcessingStartRequest() {
        super();
    }

    /**
     * Eleven arguments: ipaFilesNameDetails sits between userSettings and devicesDetails and
     * testExecutionParameters comes last, so positional callers must not assume the parent's
     * order.
     */
    public XcTestProcessingStartRequest(UUID managementId, String zipFileStorageId, ManagementSettings managementSettings,
                                        UserSettings userSettings, IpaFilesNameDetails ipaFilesNameDetails, DevicesDetails devicesDetails,
                                        TestExecutionDetails testExecutionDetails, InstallationDetails installationDetails,
                                        PreExecutionDetails preExecutionDetails, PostExecutionDetails postExecutionDetails, TestExecutionParameters testExecutionParameters) {
        super(managementId, zipFileStorageId, managementSettings, userSettings, devicesDetails, testExecutionDetails,
                installationDetails, preExecutionDetails, postExecutionDetails);

        this.ipaFilesNameDetails = ipaFilesNameDetails;
        this.testExecutionParameters = testExecutionParameters;
    }

    public IpaFilesNameDetails getIpaFilesNameDetails() {
        return ipaFilesNameDetails;
    }

    public void setIpaFilesNameDetails(IpaFilesNameDetails ipaFilesNameDetails) {
        this.ipaFilesNameDetails = ipaFilesNameDetails;
    }

    public TestExecutionParameters getTestExecutionParameters() {
        return testExecutionParameters;
    }

    public void setTestExecutionParameters(TestExecutionParameters testExecutionParameters) {
        this.testExecutionParameters = testExecutionParameters;
    }

    /**
     * Shows the two fields held here, then a space and the inherited chain, which ends in
     * ProcessingRequest{managementId=...}.
     */
    @Override
    public String toString() {
        return "XcTestProcessingStartRequest" +
                "{ipaFilesNameDetails=" + ipaFilesNameDetails +
                ", testExecutionParameters=" + testExecutionParameters +
                "} " + super.toString();
    }
}
