/*
 * Abstract base for test start requests. It bundles a zip file storage id, management and user
 * settings, and five groups of details: devices, test execution, installation, pre-execution and
 * post-execution. Concrete subclasses add their own file-name details and pass these values up
 * through the nine-argument constructor, which hands the management id to the parent chain and
 * stores the rest here. The no-argument constructor plus setters allow field-by-field population,
 * leaving any unset field null. Fields are assigned by reference without checks, so the objects
 * passed in are shared with the caller.
 */
package com.zalvavel.instrumentedtest.managementservice.model.processing;

import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;

import java.util.UUID;

public abstract class TestProcessingStartRequest extends ProcessingStartRequest {
    /**
     * Identifier string for the stored zip file, kept exactly as given with no check for null or
     * empty.
     */
    private String zipFileStorageId;

    private ManagementSettings managementSettings;
    private UserSettings userSettings;

    /**
     * The five detail objects are only stored and returned here; subclasses reach them through
     * these getters and setters, not their own fields.
     */
    private DevicesDetails devicesDetails;
    private TestExecutionDetails testExecutionDetails;
    private InstallationDetails installationDetails;
    private PreExecutionDetails preExecutionDetails;
    private PostExecutionDetails postExecutionDetails;

    public TestProcessingStartRequest() {
        super();
    }

    /**
     * Parameter order is managementId, zip storage id, the two settings, then the five details in
     * field order. Subclass constructors place their own file details after userSettings in their
     * own signatures but still call this one in this order.
     */
    public TestProcessingStartRequest(UUID managementId, String zipFileStorageId, ManagementSettings managementSettings, UserSettings userSettings,
                                      DevicesDetails devicesDetails, TestExecutionDetails testExecutionDetails, InstallationDetails installationDetails,
                                      PreExecutionDetails preExecutionDetails, PostExecutionDetails postExecutionDetails) {
        // The management id goes up the ProcessingStartRequest chain because this class has no
        // field for it.
        super(managementId);

        this.zipFileStorageId = zipFileStorageId;
        this.managementSettings = managementSettings;
        this.userSettings = userSettings;
        this.devicesDetails = devicesDetails;
        this.testExecutionDetails = testExecutionDetails;
        this.installationDetails = installationDetails;
        this.preExecutionDetails = preExecutionDetails;
        this.postExecutionDetails = postExecutionDetails;
    }

    public String getZipFileStorageId() {
        return zipFileStorageId;
    }

    public void setZipFileStorageId(String zipFileStorageId) {
        this.zipFileStorageId = zipFileStorageId;
    }

    public ManagementSettings getManagementSettings() {
        return managementSettings;
    }

    public void setManagementSettings(ManagementSettings managementSettings) {
        this.managementSettings = managementSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public DevicesDetails getDevicesDetails() {
        return devicesDetails;
    }

    public void setDevicesDetails(DevicesDetails devicesDetails) {
        this.devicesDetails = devicesDetails;
    }

    public TestExecutionDetails getTestExecutionDetails() {
        return testExecutionDetails;
    }

    public void setTestExecutionDetails(TestExecutionDetails testExecutionDetails) {
        this.testExecutionDetails = testExecutionDetails;
    }

    public InstallationDetails getInstallationDetails() {
        return installationDetails;
    }

    public void setInstallationDetails(InstallationDetails installationDetails) {
        this.installationDetails = installationDetails;
    }

    public PreExecutionDetails getPreExecutionDetails() {
        return preExecutionDetails;
    }

    public void setPreExecutionDetails(PreExecutionDetails preExecutionDetails) {
        this.preExecutionDetails = preExecutionDetails;
    }

    public PostExecutionDetails getPostExecutionDetails() {
        return postExecutionDetails;
    }

    public void setPostExecutionDetails(PostExecutionDetails postExecutionDetails) {
        this.postExecutionDetails = postExecutionDetails;
    }

    /**
     * Lists this class's fields, then a space and the parent chain. zipFileStorageId is wrapped in
     * single quotes, so an unset value prints as 'null', while the settings and details print
     * through their own toString or as null.
     */
    @Override
    public String toString() {
        return "TestProcessingStartRequest" +
                "{zipFileStorageId='" + zipFileStorageId + '\'' +
                ", managementSettings=" + managementSettings +
                ", userSettings=" + userSettings +
                ", devicesDetails=" + devicesDetails +
                ", testExecutionDetails=" + testExecutionDetails +
                ", installationDetails=" + installationDetails +
                ", preExecutionDetails=" + preExecutionDetails +
                ", postExecutionDetails=" + postExecutionDetails + '}' +
                " " + super.toString();
    }
}
