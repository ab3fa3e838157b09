/*
 * Bundles what starting a management session needs (its id, management and user settings, APK file
 * names, devices, test execution, installation, pre- and post-execution and network-emulation
 * details) into one mutable object with getters and setters. Equality goes field by field over all
 * ten fields and stops at the first mismatch, and hashCode folds the same fields in the same
 * order, so the two stay consistent. The four detail objects with initialisers keep their fresh
 * empty instances only on the private constructor's path; the public constructor replaces them
 * with whatever is passed, null included.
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

/**
 * Start request with the same fields as StartManagementRequest except the APK zip file, so only
 * file names, not the archive itself, travel with it.
 */
public class InternalStartManagementRequest {

    /**
     * Session identity; the first field equals checks and the first folded into hashCode.
     */
    private ManagementSessionDetails sessionDetails;
    private ManagementSettings managementSettings;
    private UserSettings userSettings;
    private ApkFilesNameDetails apkFilesNameDetails;
    private DevicesDetails devicesDetails;
    private TestExecutionDetails testExecutionDetails;
    /**
     * These four initialisers run before any constructor body, so the no-argument path keeps
     * non-null defaults, while the ten-argument constructor overwrites them in its assignments.
     */
    private InstallationDetails installationDetails = new InstallationDetails();
    private PreExecutionDetails preExecutionDetails = new PreExecutionDetails();
    private PostExecutionDetails postExecutionDetails = new PostExecutionDetails();
    private NetworkEmulationDetails networkEmulationDetails = new NetworkEmulationDetails();

    /**
     * Leaves the six fields without initialisers null; since equals and hashCode call each field
     * directly, those must be filled through the setters before the object is compared or hashed.
     */
    private InternalStartManagementRequest() {}

    /**
     * Takes all ten fields in declaration order and stores each reference as given, with no
     * copying or checks, so an argument passed as null replaces the default of its field.
     */
    public InternalStartManagementRequest(ManagementSessionDetails sessionDetails,
                                          ManagementSettings managementSettings,
                                          UserSettings userSettings,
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
        this.apkFilesNameDetails = apkFilesNameDetails;
        this.devicesDetails = devicesDetails;
        this.testExecutionDetails = testExecutionDetails;
        // Overwrites the default InstallationDetails built at the field; the same holds for the
        // next three assignments.
        this.installationDetails = installationDetails;
        this.preExecutionDetails = preExecutionDetails;
        this.postExecutionDetails = postExecutionDetails;
        this.networkEmulationDetails = networkEmulationDetails;
    }

    /**
     * Getters hand out the stored reference, so the caller and this request share one object.
     */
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
     * Two requests are equal only when each of the ten fields is equal by its own equals; the
     * getClass check means a subclass instance never equals one of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InternalStartManagementRequest that = (InternalStartManagementRequest) o;

        // Each check returns false at the first differing field, so later fields are not compared;
        // the order changes only how much work is done, not the outcome.
        if (!sessionDetails.equals(that.sessionDetails)) return false;
        if (!managementSettings.equals(that.managementSettings)) return false;
        if (!userSettings.equals(that.userSettings)) return false;
        if (!apkFilesNameDetails.equals(that.apkFilesNameDetails)) return false;
        if (!devicesDetails.equals(that.devicesDetails)) return false;
        if (!testExecutionDetails.equals(that.testExecutionDetails)) return false;
        if (!installationDetails.equals(that.installationDetails)) return false;
        if (!preExecutionDetails.equals(that.preExecutionDetails)) return false;
        if (!postExecutionDetails.equals(that.postExecutionDetails)) return false;
        // The last field's result is returned directly, so true means all ten matched.
        return networkEmulationDetails.equals(that.networkEmulationDetails);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over the same ten fields that equals compares, in the same
        // order. Int overflow just wraps. Any field added to equals must be added here too.
        int result = sessionDetails.hashCode();
        // One fold step as an example: if sessionDetails hashes to 1 and managementSettings to 2,
        // result becomes 31 * 1 + 2 = 33 here.
        result = 31 * result + managementSettings.hashCode();
        result = 31 * result + userSettings.hashCode();
        result = 31 * result + apkFilesNameDetails.hashCode();
        result = 31 * result + devicesDetails.hashCode();
        result = 31 * result + testExecutionDetails.hashCode();
        result = 31 * result + installationDetails.hashCode();
        result = 31 * result + preExecutionDetails.hashCode();
        result = 31 * result + postExecutionDetails.hashCode();
        // Because each step multiplies the running total by 31, swapping two fields with different
        // hashes usually changes the result, so field order matters here even though it does not
        // for equals.
        result = 31 * result + networkEmulationDetails.hashCode();
        return result;
    }

    /**
     * Prints every field through its own toString; a null field appears as "null" under string
     * concatenation rules.
     */
    @Override
    public String toString() {
        return "InternalStartManagementRequest{" +
                "sessionDetails=" + sessionDetails +
                ", managementSettings=" + managementSettings +
                ", userSettings=" + userSettings +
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
