/*
 * Holds the full input for starting a managed test run: the same fields as
 * InternalStartManagementRequest, in the same order, plus ipaZipFile, a java.io.File for the
 * zipped IPA that sits next to the names in ipaFilesNameDetails. Values come in through the
 * twelve-argument constructor or through setters after the private constructor, with no checks.
 * equals and hashCode read all twelve fields in declaration order and dereference each one, so
 * every field must be non-null before the object is compared, hashed or stored in a hash-based
 * collection. toString lists the same twelve fields.
 */
package com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc;

import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.IpaFilesNameDetails;
import com.zalvavel.instrumentedtest.common.model.request.NetworkEmulationDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.test.xc.TestExecutionParameters;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;
import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;

import java.io.File;

public class StartManagementRequest {

    private ManagementSessionDetails sessionDetails;
    private ManagementSettings managementSettings;
    private UserSettings userSettings;
    /**
     * Compared and hashed through File.equals and File.hashCode, which work on the abstract path
     * name, so two requests pointing at the same path are equal even if the file's contents differ
     * or the file does not exist.
     */
    private File ipaZipFile;
    private IpaFilesNameDetails ipaFilesNameDetails;
    private DevicesDetails devicesDetails;
    private TestExecutionDetails testExecutionDetails;

    /**
     * Field initializers run before the constructor body, so these empty defaults survive only
     * when the private constructor is used; the public constructor overwrites them with its
     * arguments, null included.
     */
    private InstallationDetails installationDetails = new InstallationDetails();
    private PreExecutionDetails preExecutionDetails = new PreExecutionDetails();
    private PostExecutionDetails postExecutionDetails = new PostExecutionDetails();
    private TestExecutionParameters testExecutionParameters = new TestExecutionParameters();
    private NetworkEmulationDetails networkEmulationDetails = new NetworkEmulationDetails();

    /**
     * Only this class or reflection can call it; ipaZipFile and the other six uninitialized fields
     * stay null until set.
     */
    private StartManagementRequest() {
    }

    /**
     * Assigns each argument unchanged; the File comes fourth, between userSettings and
     * ipaFilesNameDetails, matching field order.
     */
    public StartManagementRequest(ManagementSessionDetails sessionDetails, ManagementSettings managementSettings, UserSettings userSettings, File ipaZipFile, IpaFilesNameDetails ipaFilesNameDetails, DevicesDetails devicesDetails, TestExecutionDetails testExecutionDetails, InstallationDetails installationDetails, PreExecutionDetails preExecutionDetails, PostExecutionDetails postExecutionDetails, TestExecutionParameters testExecutionParameters, NetworkEmulationDetails networkEmulationDetails) {
        this.sessionDetails = sessionDetails;
        this.managementSettings = managementSettings;
        this.userSettings = userSettings;
        this.ipaZipFile = ipaZipFile;
        this.ipaFilesNameDetails = ipaFilesNameDetails;
        this.devicesDetails = devicesDetails;
        this.testExecutionDetails = testExecutionDetails;
        this.installationDetails = installationDetails;
        this.preExecutionDetails = preExecutionDetails;
        this.postExecutionDetails = postExecutionDetails;
        this.testExecutionParameters = testExecutionParameters;
        this.networkEmulationDetails = networkEmulationDetails;
    }

    public ManagementSessionDetails getSessionDetails() {
        return sessionDetails;
    }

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

    /**
     * Returns the stored File object itself; a File cannot be changed after creation, so the path
     * seen here is the one equals and hashCode use.
     */
    public File getIpaZipFile() {
        return ipaZipFile;
    }

    /**
     * Changing the file changes both equality and hash, so a request already stored in a HashSet
     * would afterwards be looked up under its old hash.
     */
    public void setIpaZipFile(File ipaZipFile) {
        this.ipaZipFile = ipaZipFile;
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
        // The getClass check means a subclass instance never equals this class, which keeps the
        // relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        StartManagementRequest that = (StartManagementRequest) o;

        // Short-circuits on the first differing field in declaration order; fields after it are
        // neither compared nor dereferenced, so a null later field goes unnoticed when an earlier
        // field already differs.
        if (!sessionDetails.equals(that.sessionDetails)) return false;
        if (!managementSettings.equals(that.managementSettings)) return false;
        if (!userSettings.equals(that.userSettings)) return false;
        if (!ipaZipFile.equals(that.ipaZipFile)) return false;
        if (!ipaFilesNameDetails.equals(that.ipaFilesNameDetails)) return false;
        if (!devicesDetails.equals(that.devicesDetails)) return false;
        if (!testExecutionDetails.equals(that.testExecutionDetails)) return false;
        if (!installationDetails.equals(that.installationDetails)) return false;
        if (!preExecutionDetails.equals(that.preExecutionDetails)) return false;
        if (!postExecutionDetails.equals(that.postExecutionDetails)) return false;
        if (!testExecutionParameters.equals(that.testExecutionParameters)) return false;
        return networkEmulationDetails.equals(that.networkEmulationDetails);

    }

    @Override
    public int hashCode() {
        // Worked example: if every field hash is 0 except networkEmulationDetails at 7, the result
        // is 7, while the same 7 in sessionDetails would be multiplied by 31 eleven times, with
        // int overflow wrapping, so position matters.
        int result = sessionDetails.hashCode();
        result = 31 * result + managementSettings.hashCode();
        result = 31 * result + userSettings.hashCode();
        result = 31 * result + ipaZipFile.hashCode();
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
     * Null fields print as "null" through string concatenation, so this works before the object is
     * fully filled, unlike equals and hashCode; ipaZipFile prints as its path via File.toString.
     */
    @Override
    public String toString() {
        return "StartManagementRequest{" +
                "sessionDetails=" + sessionDetails +
                ", managementSettings=" + managementSettings +
                ", userSettings=" + userSettings +
                ", ipaZipFile=" + ipaZipFile +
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
