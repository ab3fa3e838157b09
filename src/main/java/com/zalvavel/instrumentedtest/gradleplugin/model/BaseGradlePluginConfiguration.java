/*
 * Holds the settings for an instrumented-test run as they are configured from a Gradle build
 * script, including nested installation, pre-execution, post-execution and network-emulation
 * detail objects that Groovy closure blocks fill in. setDefaultParameters fills selected unset
 * fields with fixed defaults. merge copies the non-null values of another configuration over the
 * fields it lists. Both rely on overwriteIfNotNull, so null always means "not set". The apk and
 * ipa accessors are aliases over the shared appName, appPath and testAppPath fields.
 * prettyToString and toString render the state as text.
 */
package com.zalvavel.instrumentedtest.gradleplugin.model;

import com.zalvavel.instrumentedtest.common.model.request.DeviceDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.NetworkEmulationDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;
import com.zalvavel.instrumentedtest.gradleplugin.shared.TextUtils;

import groovy.lang.Closure;

import java.util.Arrays;

public class BaseGradlePluginConfiguration {

    /**
     * Applied only by setDefaultParameters, and only when acquireDeviceRetryNumber is still null.
     */
    private static final int DEFAULT_ACQUIRE_DEVICE_RETRY_NUMBER = 0;
    /**
     * Default for acquireDeviceRetryInterval, applied the same way as the retry number. The unit
     * is whatever the consumer of the getter assumes.
     */
    private static final int DEFAULT_ACQUIRE_DEVICE_RETRY_INTERVAL = 30;
    /**
     * Public so that other code can see the name that setDefaultParameters assigns when no app
     * name was configured.
     */
    public static final String DEFAULT_APP_NAME = "app";

    /**
     * Neither merge nor setDefaultParameters touches this field, and prettyToString leaves it out.
     * Only its setter and toString use it.
     */
    private String configFileLocation;

    private InstallationDetails installationDetails;
    private PreExecutionDetails preExecution;
    private PostExecutionDetails postExecution;
    private NetworkEmulationDetails networkEmulationDetails;

    private String cloudURL;
    /**
     * Appears in toString but not in prettyToString.
     */
    private String securityToken;
    private DeviceDetails[] devices;
    private String[] packageTestNames;
    private String appName;
    private String jobName;
    private Long jobNumber;
    private String appPath;
    private String testAppPath;
    private String[] testClassNames;
    private String[] testMethodNames;
    private String testSize;
    private java.util.List<String> instrumentationArgs;
    /**
     * The flags and counts use boxed types so that null can mean "not configured". That lets merge
     * keep an existing false or 0 instead of overwriting it.
     */
    private Boolean stopExecutionOnTestFail;
    private Integer acquireDeviceRetryNumber;
    private Integer acquireDeviceRetryInterval;

    private Boolean networkTrafficRecord;


    private Boolean debug;
    private Boolean failBuildOnFailure;
    private Boolean shard;
    private String[] tags;

    private String projectName;
    private String projectVersion;
    private String branch;
    private String runTask;
    private Boolean takeScreenshotOnTestEnd;
    private Boolean takeScreenshotOnTestFailure;
    private String tunnelId;

    /**
     * Neither flag gets a default, so both can still be null after setDefaultParameters.
     */
    private Boolean runUnitTests;
    private Boolean runUiTests;

    /**
     * Taken part in merge, but it is not printed by either text method and gets no default.
     */
    private String itmsServerUrl;


    /**
     * The nested object is created on first use and then reused. Several blocks for the same
     * section therefore add to one object rather than replacing it.
     */
    public void networkEmulationDetails(Closure c) {
        if (this.networkEmulationDetails == null) {
            this.networkEmulationDetails = new NetworkEmulationDetails();
        }

        // DELEGATE_FIRST makes bare names inside the closure resolve against the details object
        // before the closure's owner. This must be set before call(), or the assignments could
        // land on the build script instead.
        c.setResolveStrategy(Closure.DELEGATE_FIRST);
        c.setDelegate(this.networkEmulationDetails);
        c.call();
    }

    /**
     * Same lazy-create-then-delegate pattern as networkEmulationDetails, targeting preExecution.
     */
    public void preExecution(Closure c) {
        if (this.preExecution == null) {
            this.preExecution = new PreExecutionDetails();
        }

        c.setResolveStrategy(Closure.DELEGATE_FIRST);
        c.setDelegate(this.preExecution);
        c.call();
    }

    /**
     * Same pattern, targeting installationDetails. prettyToString later reads preCleanUp and
     * resign from this object.
     */
    public void installationDetails(Closure c) {
        if (this.installationDetails == null) {
            this.installationDetails = new InstallationDetails();
        }

        c.setResolveStrategy(Closure.DELEGATE_FIRST);
        c.setDelegate(this.installationDetails);
        c.call();
    }

    /**
     * Same pattern, targeting postExecution.
     */
    public void postExecution(Closure c) {
        if (this.postExecution == null) {
            this.postExecution = new PostExecutionDetails();
        }

        c.setResolveStrategy(Closure.DELEGATE_FIRST);
        c.setDelegate(this.postExecution);
        c.call();
    }

    /**
     * The apk name maps to appName, as in the configuration wrapper.
     */
    public String getApkName() {
        return appName;
    }

    public void setApkName(String apkName) {
        this.appName = apkName;
    }

    /**
     * The apk path and the ipa path both map to appPath, as in the configuration wrapper.
     */
    public String getApkPath() {
        return appPath;
    }

    public void setApkPath(String apkPath) {
        this.appPath = apkPath;
    }

    public String getTestApkPath() {
        // Alias of testAppPath, shared with getTestIpaPath and getTestAppPath.
        return testAppPath;
    }

    public void setTestApkPath(String testApkPath) {
        this.testAppPath = testApkPath;
    }

    /**
     * Reads the same appName field as getApkName. Setting the ipa name changes the apk name too,
     * and the reverse also holds.
     */
    public String getIpaName() {
        return appName;
    }

    public void setIpaName(String ipaName) {
        this.appName = ipaName;
    }

    public String getIpaPath() {
        // Goes through getAppPath, so it returns the same value as getApkPath.
        return getAppPath();
    }

    public void setIpaPath(String ipaPath) {
        this.appPath = ipaPath;
    }

    /**
     * Alias of testAppPath, the same value as getTestApkPath.
     */
    public String getTestIpaPath() {
        return testAppPath;
    }

    public void setTestIpaPath(String testIpaPath) {
        this.testAppPath = testIpaPath;
    }

    /**
     * runTask is not merged or defaulted. It only appears in toString.
     */
    public String getRunTask() {
        return runTask;
    }

    public void setRunTask(String runTask) {
        this.runTask = runTask;
    }

    public Boolean getShard() {
        return shard;
    }

    public void setShard(Boolean shard) {
        this.shard = shard;
    }

    public String getConfigFileLocation() {
        return configFileLocation;
    }

    public void setConfigFileLocation(String configFileLocation) {
        this.configFileLocation = configFileLocation;
    }

    /**
     * Unboxes the Boolean field, so it throws NullPointerException if called before the flag was
     * set, merged in or defaulted by setDefaultParameters.
     */
    public boolean isFailBuildOnFailure() {
        return failBuildOnFailure;
    }

    /**
     * Takes a primitive, so this setter can never put the field back to "unset".
     */
    public void setFailBuildOnFailure(boolean failBuildOnFailure) {
        this.failBuildOnFailure = failBuildOnFailure;
    }


    public Boolean getNetworkTrafficRecord() {
        return networkTrafficRecord;
    }

    public void setNetworkTrafficRecord(Boolean networkTrafficRecord) {
        this.networkTrafficRecord = networkTrafficRecord;
    }

    public String getTunnelId() {
        return tunnelId;
    }

    public void setTunnelId(String tunnelId) {
        this.tunnelId = tunnelId;
    }

    public Boolean getStopExecutionOnTestFail() {
        return stopExecutionOnTestFail;
    }

    public void setStopExecutionOnTestFail(Boolean stopExecutionOnTestFail) {
        this.stopExecutionOnTestFail = stopExecutionOnTestFail;
    }

    /**
     * Null until set, merged in or defaulted, after which the default is 0.
     */
    public Integer getAcquireDeviceRetryNumber() {
        return acquireDeviceRetryNumber;
    }

    public void setAcquireDeviceRetryNumber(Integer acquireDeviceRetryNumber) {
        this.acquireDeviceRetryNumber = acquireDeviceRetryNumber;
    }

    /**
     * Null until set, merged in or defaulted, after which the default is 30.
     */
    public Integer getAcquireDeviceRetryInterval() {
        return acquireDeviceRetryInterval;
    }

    public void setAcquireDeviceRetryInterval(Integer acquireDeviceRetryInterval) {
        this.acquireDeviceRetryInterval = acquireDeviceRetryInterval;
    }

    public String getCloudURL() {
        return cloudURL;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public DeviceDetails[] getDevices() {
        return devices;
    }

    public String getBranch() {
        return branch;
    }

    public String[] getPackageTestNames() {
        return packageTestNames;
    }

    public String[] getTestClassNames() {
        return testClassNames;
    }

    public String[] getTestMethodNames() {
        return testMethodNames;
    }

    public String getTestSize() {
        return testSize;
    }

    /**
     * Returns the stored list itself, so changes by the caller are visible here.
     */
    public java.util.List<String> getInstrumentationArgs() {
        return instrumentationArgs;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Stores the array reference as given. Later changes by the caller to the array show through
     * this configuration.
     */
    public void setDevices(DeviceDetails[] devices) {
        this.devices = devices;
    }

    public void setPackageTestNames(String[] packageTestNames) {
        this.packageTestNames = packageTestNames;
    }

    public void setTestClassNames(String[] testClassNames) {
        this.testClassNames = testClassNames;
    }

    public void setTestMethodNames(String[] testMethodNames) {
        this.testMethodNames = testMethodNames;
    }

    public void setTestSize(String testSize) {
        this.testSize = testSize;
    }

    public void setInstrumentationArgs(java.util.List<String> instrumentationArgs) {
        this.instrumentationArgs = instrumentationArgs;
    }

    public void setCloudURL(String cloudURL) {
        this.cloudURL = cloudURL;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public Long getJobNumber() {
        return jobNumber;
    }

    /**
     * The primitive parameter is boxed into the Long field, so this setter cannot clear the job
     * number.
     */
    public void setJobNumber(long jobNumber) {
        this.jobNumber = jobNumber;
    }

    /**
     * Primitive parameter, like setFailBuildOnFailure, so this setter cannot clear the flag.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public InstallationDetails getInstallationDetails() {
        return installationDetails;
    }

    public PostExecutionDetails getPostExecution() {
        return postExecution;
    }

    public PreExecutionDetails getPreExecution() {
        return preExecution;
    }

    /**
     * Unboxes debug and throws NullPointerException if it is still null. Call setDefaultParameters
     * or setDebug first.
     */
    public boolean isDebug() {
        return debug;
    }


    public void setInstallationDetails(InstallationDetails installationDetails) {
        this.installationDetails = installationDetails;
    }

    public void setPreExecution(PreExecutionDetails preExecution) {
        this.preExecution = preExecution;
    }

    public void setPostExecution(PostExecutionDetails postExecution) {
        this.postExecution = postExecution;
    }

    /**
     * The same field backs getApkPath and getIpaPath.
     */
    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getTestAppPath() {
        return testAppPath;
    }

    public void setTestAppPath(String testAppPath) {
        this.testAppPath = testAppPath;
    }

    public String getItmsServerUrl() {
        return itmsServerUrl;
    }

    public void setItmsServerUrl(String itmsServerUrl) {
        this.itmsServerUrl = itmsServerUrl;
    }

    public NetworkEmulationDetails getNetworkEmulationDetails() {
        return networkEmulationDetails;
    }

    public void setNetworkEmulationDetails(NetworkEmulationDetails networkEmulationDetails) {
        this.networkEmulationDetails = networkEmulationDetails;
    }

    /**
     * Builds a labelled listing of selected fields through TextUtils.appendNotNull. securityToken,
     * configFileLocation, the paths, runTask and itmsServerUrl are not part of it.
     */
    public String prettyToString() {
        StringBuilder sb = new StringBuilder();

        TextUtils.appendNotNull(sb, "cloudURL", this.cloudURL);
        // Reads through getAppName, which returns the same appName field that the apk and ipa
        // names share.
        TextUtils.appendNotNull(sb, "appName", this.getAppName());
        // Arrays.toString turns a null array into the string "null", not null. An unset array
        // therefore still reaches appendNotNull as a non-null value.
        TextUtils.appendNotNull(sb, "packageTestNames", Arrays.toString(this.packageTestNames));
        TextUtils.appendNotNull(sb, "tags", Arrays.toString(this.tags));
        TextUtils.appendNotNull(sb, "projectName", this.projectName);
        TextUtils.appendNotNull(sb, "projectVersion", this.projectVersion);
        TextUtils.appendNotNull(sb, "jobName", this.jobName);
        TextUtils.appendNotNull(sb, "jobNumber", this.jobNumber);
        TextUtils.appendNotNull(sb, "branch", this.branch);
        TextUtils.appendNotNull(sb, "testClassNames", Arrays.toString(this.testClassNames));
        TextUtils.appendNotNull(sb, "testMethodNames", Arrays.toString(this.testMethodNames));
        TextUtils.appendNotNull(sb, "testSize", this.testSize);
        TextUtils.appendNotNull(sb, "instrumentationArgs", this.instrumentationArgs);
        TextUtils.appendNotNull(sb, "failBuildOnFailure", this.failBuildOnFailure);
        TextUtils.appendNotNull(sb, "debug", this.debug);
        TextUtils.appendNotNull(sb, "devices", Arrays.toString(this.devices));
        TextUtils.appendNotNull(sb, "acquireDeviceRetryNumber", this.acquireDeviceRetryNumber);
        TextUtils.appendNotNull(sb, "acquireDeviceRetryInterval", this.acquireDeviceRetryInterval);
        TextUtils.appendNotNull(sb, "preExecution", this.preExecution);
        TextUtils.appendNotNull(sb, "postExecution", this.postExecution);
        // installationDetails stays null until a closure, setter, merge or setDefaultParameters
        // sets it. This guard avoids dereferencing it, and only two of its values are printed.
        if (this.installationDetails != null) {
            TextUtils.appendNotNull(sb, "preCleanUp", this.installationDetails.getPreCleanUp());
            TextUtils.appendNotNull(sb, "resign", this.installationDetails.getResign());
        }
        TextUtils.appendNotNull(sb, "takeScreenshotOnTestEnd", this.takeScreenshotOnTestEnd);
        TextUtils.appendNotNull(sb, "takeScreenshotOnTestFailure", this.takeScreenshotOnTestFailure);
        TextUtils.appendNotNull(sb, "shard", this.shard);
        TextUtils.appendNotNull(sb, "tunnelId", this.tunnelId);
        TextUtils.appendNotNull(sb, "networkEmulationDetails", this.networkEmulationDetails);
        return sb.toString();
    }

    @Override
    public String toString() {
        // Lists every field, including securityToken, unlike prettyToString. Arrays go through
        // Arrays.toString, so their contents are shown rather than identity hashes.
        return "BaseGradlePluginConfiguration{" +
                "configFileLocation='" + configFileLocation + '\'' +
                ", installationDetails=" + installationDetails +
                ", preExecution=" + preExecution +
                ", postExecution=" + postExecution +
                ", cloudURL='" + cloudURL + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", devices=" + Arrays.toString(devices) +
                ", packageTestNames=" + Arrays.toString(packageTestNames) +
                ", appName='" + appName + '\'' +
                ", jobName='" + jobName + '\'' +
                ", jobNumber=" + jobNumber +
                ", appPath='" + appPath + '\'' +
                ", testAppPath='" + testAppPath + '\'' +
                ", testClassNames=" + Arrays.toString(testClassNames) +
                ", testMethodNames=" + Arrays.toString(testMethodNames) +
                ", testSize='" + testSize + '\'' +
                ", instrumentationArgs=" + instrumentationArgs +
                ", stopExecutionOnTestFail=" + stopExecutionOnTestFail +
                ", acquireDeviceRetryNumber=" + acquireDeviceRetryNumber +
                ", acquireDeviceRetryInterval=" + acquireDeviceRetryInterval +
                ", networkTrafficRecord=" + networkTrafficRecord +
                ", debug=" + debug +
                ", failBuildOnFailure=" + failBuildOnFailure +
                ", shard=" + shard +
                ", tags=" + Arrays.toString(tags) +
                ", projectName='" + projectName + '\'' +
                ", projectVersion='" + projectVersion + '\'' +
                ", branch='" + branch + '\'' +
                ", runTask='" + runTask + '\'' +
                ", takeScreenshotOnTestEnd=" + takeScreenshotOnTestEnd +
                ", takeScreenshotOnTestFailure=" + takeScreenshotOnTestFailure +
                ", tunnelId='" + tunnelId + '\'' +
                ", runUnitTests=" + runUnitTests +
                ", runUiTests=" + runUiTests +
                ", networkEmulationDetails=" + networkEmulationDetails +
                '}';
    }

    /**
     * Each call passes the current value first, so overwriteIfNotNull keeps anything already set
     * and fills only nulls. For example, a null acquireDeviceRetryNumber becomes 0, while a
     * configured 3 stays 3. Fields not listed here, such as cloudURL, runUnitTests and
     * itmsServerUrl, stay null if unset.
     */
    public void setDefaultParameters() {
        this.stopExecutionOnTestFail = overwriteIfNotNull(this.stopExecutionOnTestFail, false);
        this.acquireDeviceRetryNumber = overwriteIfNotNull(this.acquireDeviceRetryNumber, DEFAULT_ACQUIRE_DEVICE_RETRY_NUMBER);
        this.acquireDeviceRetryInterval = overwriteIfNotNull(this.acquireDeviceRetryInterval, DEFAULT_ACQUIRE_DEVICE_RETRY_INTERVAL);
        this.networkTrafficRecord = overwriteIfNotNull(this.networkTrafficRecord, false);
        this.debug = overwriteIfNotNull(this.debug, false);
        this.failBuildOnFailure = overwriteIfNotNull(this.failBuildOnFailure, false);
        // Replaces a null tags array with an empty one, so readers of getTags can iterate without
        // a null check once defaults are applied.
        this.tags = overwriteIfNotNull(this.tags, new String[0]);
        this.takeScreenshotOnTestEnd = overwriteIfNotNull(this.takeScreenshotOnTestEnd, false);
        this.takeScreenshotOnTestFailure = overwriteIfNotNull(this.takeScreenshotOnTestFailure, false);
        // A fresh details object is built only when none exists, so values set through the closure
        // blocks are kept.
        this.installationDetails = overwriteIfNotNull(this.installationDetails, new InstallationDetails());
        this.preExecution = overwriteIfNotNull(this.preExecution, new PreExecutionDetails());
        this.postExecution = overwriteIfNotNull(this.postExecution, new PostExecutionDetails());
        this.networkEmulationDetails = overwriteIfNotNull(this.networkEmulationDetails, new NetworkEmulationDetails());
        this.shard = overwriteIfNotNull(this.shard, false);
        // DEFAULT_APP_NAME is applied through the accessors, which read and write the same appName
        // field as the apk and ipa aliases.
        this.setAppName(overwriteIfNotNull(this.getAppName(), DEFAULT_APP_NAME));
    }

    /**
     * The other configuration's value wins whenever it is non-null. For example, with
     * this.testSize "small", an other.testSize of null keeps "small", while "large" replaces it.
     * An empty non-null array or list in other still replaces this one. If other already went
     * through setDefaultParameters, its defaults override every field they cover here.
     */
    public void merge(BaseGradlePluginConfiguration other) {
        // configFileLocation, runTask, appPath and testAppPath are not in this list, so merge
        // leaves them unchanged.
        this.cloudURL = overwriteIfNotNull(other.cloudURL, this.cloudURL);
        this.securityToken = overwriteIfNotNull(other.securityToken, this.securityToken);
        this.devices = overwriteIfNotNull(other.devices, this.devices);
        this.packageTestNames = overwriteIfNotNull(other.packageTestNames, this.packageTestNames);
        this.appName = overwriteIfNotNull(other.appName, this.appName);
        this.jobName = overwriteIfNotNull(other.jobName, this.jobName);
        this.jobNumber = overwriteIfNotNull(other.jobNumber, this.jobNumber);
        this.testClassNames = overwriteIfNotNull(other.testClassNames, this.testClassNames);
        this.testMethodNames = overwriteIfNotNull(other.testMethodNames, this.testMethodNames);
        this.testSize = overwriteIfNotNull(other.testSize, this.testSize);
        this.instrumentationArgs = overwriteIfNotNull(other.instrumentationArgs, this.instrumentationArgs);
        this.stopExecutionOnTestFail = overwriteIfNotNull(other.stopExecutionOnTestFail, this.stopExecutionOnTestFail);
        this.acquireDeviceRetryNumber = overwriteIfNotNull(other.acquireDeviceRetryNumber, this.acquireDeviceRetryNumber);
        this.acquireDeviceRetryInterval = overwriteIfNotNull(other.acquireDeviceRetryInterval, this.acquireDeviceRetryInterval);
        this.networkTrafficRecord = overwriteIfNotNull(other.networkTrafficRecord, this.networkTrafficRecord);
        this.debug = overwriteIfNotNull(other.debug, this.debug);
        this.failBuildOnFailure = overwriteIfNotNull(other.failBuildOnFailure, this.failBuildOnFailure);
        this.tags = overwriteIfNotNull(other.tags, this.tags);
        this.projectName = overwriteIfNotNull(other.projectName, this.projectName);
        this.projectVersion = overwriteIfNotNull(other.projectVersion, this.projectVersion);
        this.branch = overwriteIfNotNull(other.branch, this.branch);
        // Nested details objects are replaced whole by reference, not merged field by field.
        // Afterwards both configurations share the same object.
        this.preExecution = overwriteIfNotNull(other.preExecution, this.preExecution);
        this.postExecution = overwriteIfNotNull(other.postExecution, this.postExecution);
        this.installationDetails = overwriteIfNotNull(other.installationDetails, this.installationDetails);
        this.networkEmulationDetails = overwriteIfNotNull(other.networkEmulationDetails, this.networkEmulationDetails);
        this.takeScreenshotOnTestFailure = overwriteIfNotNull(other.takeScreenshotOnTestFailure, this.takeScreenshotOnTestFailure);
        this.takeScreenshotOnTestEnd = overwriteIfNotNull(other.takeScreenshotOnTestEnd, this.takeScreenshotOnTestEnd);
        this.shard = overwriteIfNotNull(other.shard, this.shard);
        this.tunnelId = overwriteIfNotNull(other.tunnelId, this.tunnelId);
        // The getters return the plain fields, so this behaves the same as the direct field reads
        // used above.
        this.runUiTests = overwriteIfNotNull(other.getRunUiTests(), this.getRunUiTests());
        this.runUnitTests = overwriteIfNotNull(other.getRunUnitTests(), this.getRunUnitTests());
        this.itmsServerUrl = overwriteIfNotNull(other.itmsServerUrl, this.getItmsServerUrl());
        // Both lines run after appName was already merged above, and the app name and apk name
        // are the same field, so they change nothing further.
        this.setAppName(overwriteIfNotNull(other.getAppName(), this.getAppName()));
        this.setApkName(overwriteIfNotNull(other.getApkName(), this.getApkName()));
    }

    /**
     * Returns the first argument unless it is null. merge passes the incoming value first, so
     * incoming values take priority. setDefaultParameters passes the current value first, so
     * existing values are kept.
     */
    public static <T> T overwriteIfNotNull(T otherValue, T currentValue) {
        return otherValue != null ? otherValue : currentValue;
    }

    public Boolean getTakeScreenshotOnTestEnd() {
        return takeScreenshotOnTestEnd;
    }

    /**
     * Primitive parameter, so this setter cannot reset the flag to null.
     */
    public void setTakeScreenshotOnTestEnd(boolean takeScreenshotOnTestEnd) {
        this.takeScreenshotOnTestEnd = takeScreenshotOnTestEnd;
    }

    public Boolean getTakeScreenshotOnTestFailure() {
        return takeScreenshotOnTestFailure;
    }

    public void setTakeScreenshotOnTestFailure(boolean takeScreenshotOnTestFailure) {
        this.takeScreenshotOnTestFailure = takeScreenshotOnTestFailure;
    }

    /**
     * Writes the single appName field that setApkName and setIpaName also write.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    public Boolean getRunUnitTests() {
        return runUnitTests;
    }

    public void setRunUnitTests(Boolean runUnitTests) {
        this.runUnitTests = runUnitTests;
    }

    public Boolean getRunUiTests() {
        return runUiTests;
    }

    public void setRunUiTests(Boolean runUiTests) {
        this.runUiTests = runUiTests;
    }

}
