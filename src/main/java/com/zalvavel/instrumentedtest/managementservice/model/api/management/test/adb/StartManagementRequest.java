/*
 * Gathers what a management session start needs (session id, management and user settings, an APK
 * zip File plus APK file names, devices, test execution, installation, pre- and post-execution and
 * network-emulation details) in one mutable object. equals compares all eleven fields in order and
 * returns at the first mismatch; hashCode folds the same eleven in the same order with multiplier
 * 31, so equal requests hash alike. Only the private constructor keeps the four initialised detail
 * defaults; the public one stores every argument as given.
 */
package com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb;

import com.zalvavel.instrumentedtest.common.model.request.ApkFilesNameDetails;
import com.zalvavel.instrumentedtest.common.model.request.DevicesDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.NetworkEmulationDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.TestExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.settings.ManagementSettings;
import com.zalvavel.instrumentedtest.common.model.settings.UserSettings;
import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;

import java.io.File;

public class StartManagementRequest {

    private ManagementSessionDetails sessionDetails;
    private ManagementSettings managementSettings;
    private UserSettings userSettings;
    /**
     * Held as a java.io.File, so equals and hashCode compare its abstract path, not the archive's
     * bytes: two requests pointing at the same path are equal even if the file changed between
     * them.
     */
    private File apkZipFile;
    private ApkFilesNameDetails apkFilesNameDetails;
    private DevicesDetails devicesDetails;
    private TestExecutionDetails testExecutionDetails;
    /**
     * Field initialisers run before the constructor body; they give the no-argument path empty
     * detail objects and are overwritten by the eleven-argument constructor.
     */
    private InstallationDetails installationDetails = new InstallationDetails();
    private PreExecutionDetails preExecutionDetails = new PreExecutionDetails();
    private PostExecutionDetails postExecutionDetails = new PostExecutionDetails();
    private NetworkEmulationDetails networkEmulationDetails = new NetworkEmulationDetails();

    /**
     * Only the four detail fields above get values here; the other seven stay null, and since
     * equals and hashCode dereference each field, they must be set through the setters first.
     */
    private StartManagementRequest() {}

    /**
     * Stores each of the eleven references unchanged and without checks, so a null argument
     * overrides a field default.
     */
    public StartManagementRequest(ManagementSessionDetails sessionDetails,
                                  ManagementSettings managementSettings,
                                  UserSettings userSettings,
                                  File apkZipFile,
                                  ApkFilesNameDetails apkFilesNameDetails,
                                  DevicesDetails devicesDetails,
                                  TestExecutionDetails testExecutionDetails,
                                  InstallationDetails installationDetails,
                                  PreExecutionDetails preExecutionDetails,
                                  PostExecutionDetails postExecutionDetails,
                                  NetworkEmulationDetails networkEmulationDetails) {
        this.sessionDetails = sessionDetails;
        this.managementSettings = managementSettings;
        this.userSettings = userSettings;
        this.apkZipFile = apkZipFile;
        this.apkFilesNameDetails = apkFilesNameDetails;
        this.devicesDetails = devicesDetails;
        this.testExecutionDetails = testExecutionDetails;
        // From here on, passed values replace the defaults built at the field declarations,
        // including null if null was passed.
        this.installationDetails = installationDetails;
        this.preExecutionDetails = preExecutionDetails;
        this.postExecutionDetails = postExecutionDetails;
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
     * Returns the same File object the request holds; File is immutable, so sharing it cannot
     * alter this request's equality.
     */
    public File getApkZipFile() {
        return apkZipFile;
    }

    /**
     * Like every setter, calling this after the request is placed in a hash-based set or map
     * changes its hashCode, and lookups would then miss it.
     */
    public void setApkZipFile(File apkZipFile) {
        this.apkZipFile = apkZipFile;
    }

    public ApkFilesNameDetails getApkFilesNameDetails() {
        return apkFilesNameDetails;
    }

    public void setApkFilesNameDetails(ApkFilesNameDetails apkFilesNameDetails) {
        this.apkFilesNameDetails = apkFilesNameDetails;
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

    public NetworkEmulationDetails getNetworkEmulationDetails() {
        return networkEmulationDetails;
    }

    public void setNetworkEmulationDetails(NetworkEmulationDetails networkEmulationDetails) {
        this.networkEmulationDetails = networkEmulationDetails;
    }

    /**
     * Uses getClass rather than instanceof, so equality holds only between two objects of exactly
     * this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StartManagementRequest that = (StartManagementRequest) o;

        // Returns false at the first differing field; fields after it are not examined.
        if (!sessionDetails.equals(that.sessionDetails)) return false;
        if (!managementSettings.equals(that.managementSettings)) return false;
        if (!userSettings.equals(that.userSettings)) return false;
        if (!apkZipFile.equals(that.apkZipFile)) return false;
        if (!apkFilesNameDetails.equals(that.apkFilesNameDetails)) return false;
        if (!devicesDetails.equals(that.devicesDetails)) return false;
        if (!testExecutionDetails.equals(that.testExecutionDetails)) return false;
        if (!installationDetails.equals(that.installationDetails)) return false;
        if (!preExecutionDetails.equals(that.preExecutionDetails)) return false;
        if (!postExecutionDetails.equals(that.postExecutionDetails)) return false;
        // Reached only when the first ten fields matched, so its result decides the whole
        // comparison.
        return networkEmulationDetails.equals(that.networkEmulationDetails);

    }

    @Override
    public int hashCode() {
        // Worked steps: with field hashes of 1, 2 and 3 for the first three fields, result goes 1,
        // then 31 * 1 + 2 = 33, then 31 * 33 + 3 = 1026; larger values wrap around on int
        // overflow.
        int result = sessionDetails.hashCode();
        result = 31 * result + managementSettings.hashCode();
        result = 31 * result + userSettings.hashCode();
        // The File's hash comes from its path, matching how equals compares it, so the pair stays
        // consistent.
        result = 31 * result + apkZipFile.hashCode();
        result = 31 * result + apkFilesNameDetails.hashCode();
        result = 31 * result + devicesDetails.hashCode();
        result = 31 * result + testExecutionDetails.hashCode();
        result = 31 * result + installationDetails.hashCode();
        result = 31 * result + preExecutionDetails.hashCode();
        result = 31 * result + postExecutionDetails.hashCode();
        result = 31 * result + networkEmulationDetails.hashCode();
        return result;
    }

    /**
     * Builds a one-line dump of all eleven fields in declaration order; the File prints as its
     * path and null fields print as "null".
     */
    @Override
    public String toString() {
        return "StartManagementRequest{" +
                "sessionDetails=" + sessionDetails +
                ", managementSettings=" + managementSettings +
                ", userSettings=" + userSettings +
                ", apkZipFile=" + apkZipFile +
                ", apkFilesNameDetails=" + apkFilesNameDetails +
                ", devicesDetails=" + devicesDetails +
                ", testExecutionDetails=" + testExecutionDetails +
                ", installationDetails=" + installationDetails +
                ", preExecutionDetails=" + preExecutionDetails +
                ", postExecutionDetails=" + postExecutionDetails +
                ", networkEmulationDetails=" + networkEmulationDetails +
                '}';
    }
}
