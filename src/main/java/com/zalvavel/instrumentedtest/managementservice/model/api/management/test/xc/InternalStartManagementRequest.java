/*
 * Gathers everything needed to start a managed test run as one mutable value: the session,
 * management and user settings, IPA file names, devices, test execution details, and the
 * installation, pre- and post-execution, test parameter and network emulation sections. Callers
 * fill it either through the eleven-argument constructor or through setters after the private
 * no-argument constructor, and nothing validates values on the way in. Getters hand back the
 * stored references, so changes made through them show up in this request and in its hash.
 */
package com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc;

import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.NetworkEmulationDetails;
import com.zalvavel.instrumentedtest.common.model.request.IpaFilesNameDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.test.xc.TestExecutionParameters;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;
import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;

/**
 * Start request without the zipped IPA file; it only holds file names through ipaFilesNameDetails.
 * Every field is dereferenced in equals and hashCode, so all eleven must be non-null before the
 * object is compared or used as a hash key.
 */
public class InternalStartManagementRequest {

    /**
     * These six fields have no initializer, so an instance made by the private constructor holds
     * null in each until its setter runs.
     */
    private ManagementSessionDetails sessionDetails;
    private ManagementSettings managementSettings;
    private UserSettings userSettings;
    private IpaFilesNameDetails ipaFilesNameDetails;
    private DevicesDetails devicesDetails;
    private TestExecutionDetails testExecutionDetails;

    /**
     * These fresh empty defaults matter only on the private constructor path; field initializers
     * run before any constructor body, so the public constructor then replaces each one with its
     * argument, null included.
     */
    private InstallationDetails installationDetails = new InstallationDetails();
    private PreExecutionDetails preExecutionDetails = new PreExecutionDetails();
    private PostExecutionDetails postExecutionDetails = new PostExecutionDetails();
    private TestExecutionParameters testExecutionParameters = new TestExecutionParameters();
    private NetworkEmulationDetails networkEmulationDetails = new NetworkEmulationDetails();

    /**
     * Callable only from this class or by reflection; it keeps the five defaults above and leaves
     * the other six fields null.
     */
    private InternalStartManagementRequest() {
    }

    /**
     * Stores every argument as given, with no copying and no null checks; argument order matches
     * field order, with the five section arguments following testExecutionDetails.
     */
    public InternalStartManagementRequest(ManagementSessionDetails sessionDetails, ManagementSettings managementSettings, UserSettings userSettings, IpaFilesNameDetails ipaFilesNameDetails, DevicesDetails devicesDetails, TestExecutionDetails testExecutionDetails, InstallationDetails installationDetails, PreExecutionDetails preExecutionDetails, PostExecutionDetails postExecutionDetails, TestExecutionParameters testExecutionParameters, NetworkEmulationDetails networkEmulationDetails) {
        this.sessionDetails = sessionDetails;
        this.managementSettings = managementSettings;
        this.userSettings = userSettings;
        this.ipaFilesNameDetails = ipaFilesNameDetails;
        this.devicesDetails = devicesDetails;
        this.testExecutionDetails = testExecutionDetails;
        this.installationDetails = installationDetails;
        this.preExecutionDetails = preExecutionDetails;
        this.postExecutionDetails = postExecutionDetails;
        this.testExecutionParameters = testExecutionParameters;
        this.networkEmulationDetails = networkEmulationDetails;
    }

    /**
     * Like every getter here, returns the held object itself, so mutating it changes this request
     * and any hash already computed from it, which matters if the request sits in a HashSet or
     * serves as a HashMap key.
     */
    public ManagementSessionDetails getSessionDetails() {
        return sessionDetails;
    }

    /**
     * Setters take effect on equality and hash immediately, since both read the current fields.
     */
    public void setSessionDetails(ManagementSessionDetails sessionDetails) {
        this.sessionDetails = sessionDetails;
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

    public IpaFilesNameDetails getIpaFilesNameDetails() {
        return ipaFilesNameDetails;
    }

    public void setIpaFilesNameDetails(IpaFilesNameDetails ipaFilesNameDetails) {
        this.ipaFilesNameDetails = ipaFilesNameDetails;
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

    public TestExecutionParameters getTestExecutionParameters() {
        return testExecutionParameters;
    }

    public void setTestExecutionParameters(TestExecutionParameters testExecutionParameters) {
        this.testExecutionParameters = testExecutionParameters;
    }

    public NetworkEmulationDetails getNetworkEmulationDetails() {
        return networkEmulationDetails;
    }

    public void setNetworkEmulationDetails(NetworkEmulationDetails networkEmulationDetails) {
        this.networkEmulationDetails = networkEmulationDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass of this request never equals a plain instance, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        InternalStartManagementRequest that = (InternalStartManagementRequest) o;

        // Fields are checked in declaration order, and the first mismatch returns false, so later
        // fields are not read once an earlier one differs; for example, two requests with
        // different sessions return false here without touching managementSettings.
        if (!sessionDetails.equals(that.sessionDetails)) return false;
        if (!managementSettings.equals(that.managementSettings)) return false;
        if (!userSettings.equals(that.userSettings)) return false;
        if (!ipaFilesNameDetails.equals(that.ipaFilesNameDetails)) return false;
        if (!devicesDetails.equals(that.devicesDetails)) return false;
        if (!testExecutionDetails.equals(that.testExecutionDetails)) return false;
        if (!installationDetails.equals(that.installationDetails)) return false;
        if (!preExecutionDetails.equals(that.preExecutionDetails)) return false;
        if (!postExecutionDetails.equals(that.postExecutionDetails)) return false;
        if (!testExecutionParameters.equals(that.testExecutionParameters)) return false;
        // Once the first ten fields all match, the last field's own equals decides the result.
        return networkEmulationDetails.equals(that.networkEmulationDetails);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same eleven fields equals uses, so equal requests hash
        // equally. Adding a field means changing both methods and toString. Overflow just wraps,
        // which is expected.
        int result = sessionDetails.hashCode();
        // Worked example: if sessionDetails hashes to 1 and managementSettings to 2, result
        // becomes 31*1+2 = 33; a userSettings hash of 3 then gives 31*33+3 = 1026, so field order
        // changes the final value.
        result = 31 * result + managementSettings.hashCode();
        result = 31 * result + userSettings.hashCode();
        result = 31 * result + ipaFilesNameDetails.hashCode();
        result = 31 * result + devicesDetails.hashCode();
        result = 31 * result + testExecutionDetails.hashCode();
        result = 31 * result + installationDetails.hashCode();
        result = 31 * result + preExecutionDetails.hashCode();
        result = 31 * result + postExecutionDetails.hashCode();
        result = 31 * result + testExecutionParameters.hashCode();
        result = 31 * result + networkEmulationDetails.hashCode();
        return result;
    }

    /**
     * String concatenation prints a null field as "null", so unlike equals and hashCode this
     * method works on a partly filled request; each nested value appears through its own toString.
     */
    @Override
    public String toString() {
        return "InternalStartManagementRequest{" +
                "sessionDetails=" + sessionDetails +
                ", managementSettings=" + managementSettings +
                ", userSettings=" + userSettings +
                ", ipaFilesNameDetails=" + ipaFilesNameDetails +
                ", devicesDetails=" + devicesDetails +
                ", testExecutionDetails=" + testExecutionDetails +
                ", installationDetails=" + installationDetails +
                ", preExecutionDetails=" + preExecutionDetails +
                ", postExecutionDetails=" + postExecutionDetails +
                ", testExecutionParameters=" + testExecutionParameters +
                ", networkEmulationDetails=" + networkEmulationDetails +
                '}';
    }

}
