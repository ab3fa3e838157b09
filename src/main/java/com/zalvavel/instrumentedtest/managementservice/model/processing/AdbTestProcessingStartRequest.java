/*
 * Start request for the Adb variant. It holds the settings and details inherited from
 * TestProcessingStartRequest plus the APK file-name details. The no-argument constructor leaves
 * every field null so setters can fill them in. The full constructor forwards the nine shared
 * values to the parent and keeps only apkFilesNameDetails here.
 */
package com.zalvavel.instrumentedtest.managementservice.model.processing;

import com.zalvavel.instrumentedtest.common.model.request.ApkFilesNameDetails;
import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;

import java.util.UUID;

public class AdbTestProcessingStartRequest extends TestProcessingStartRequest {
    private ApkFilesNameDetails apkFilesNameDetails;

    public AdbTestProcessingStartRequest() {
        super();
    }

    /**
     * Argument order differs from the parent's: apkFilesNameDetails sits between userSettings and
     * devicesDetails, so positional callers must follow this signature rather than the parent's.
     */
    public AdbTestProcessingStartRequest(UUID managementId, String zipFileStorageId, ManagementSettings managementSettings,
                                         UserSettings userSettings, ApkFilesNameDetails apkFilesNameDetails, DevicesDetails devicesDetails,
                                         TestExecutionDetails testExecutionDetails, InstallationDetails installationDetails,
                                         PreExecutionDetails preExecutionDetails, PostExecutionDetails postExecutionDetails) {
        super(managementId, zipFileStorageId, managementSettings, userSettings, devicesDetails, testExecutionDetails,
                installationDetails, preExecutionDetails, postExecutionDetails);

        this.apkFilesNameDetails = apkFilesNameDetails;
    }

    public ApkFilesNameDetails getApkFilesNameDetails() {
        return apkFilesNameDetails;
    }

    public void setApkFilesNameDetails(ApkFilesNameDetails apkFilesNameDetails) {
        this.apkFilesNameDetails = apkFilesNameDetails;
    }

    /**
     * Prints this class's field first, then a space and the parent chain, e.g.
     * AdbTestProcessingStartRequest{apkFilesNameDetails=...} TestProcessingStartRequest{...}
     * ProcessingStartRequest{} ProcessingRequest{managementId=...}.
     */
    @Override
    public String toString() {
        return "AdbTestProcessingStartRequest{" +
                "apkFilesNameDetails=" + apkFilesNameDetails +
                "} " + super.toString();
    }
}
