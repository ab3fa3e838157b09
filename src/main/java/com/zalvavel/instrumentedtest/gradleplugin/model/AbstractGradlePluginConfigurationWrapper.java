/*
 * Adapter that exposes a BaseGradlePluginConfiguration through IGradlePluginConfigurationWrapper
 * by forwarding each getter and setter to the single configuration object it holds. It keeps the
 * caller's reference, so setters here change that same object, and changes made elsewhere show
 * through the getters. The Apk and Ipa aliases map onto the shared app name, app path and test app
 * path properties. Subclasses supply only prettyToString. merge and setDefaultParameters are
 * forwarded too, so their rules live in the configuration class.
 */
package com.zalvavel.instrumentedtest.gradleplugin.model;

import com.zalvavel.instrumentedtest.common.model.request.DeviceDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.NetworkEmulationDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;

import java.util.List;

public abstract class AbstractGradlePluginConfigurationWrapper implements IGradlePluginConfigurationWrapper {

    /**
     * Package-private so subclasses in this package, such as the Adb wrapper, read it directly;
     * this class never reassigns it after construction.
     */
    BaseGradlePluginConfiguration configuration;


    /**
     * There is no null check, so a null configuration only surfaces as a NullPointerException on
     * the first accessor call.
     */
    public AbstractGradlePluginConfigurationWrapper(BaseGradlePluginConfiguration configuration) {
        this.configuration = configuration;
    }


    /**
     * Subclasses build the readable summary; the Adb wrapper starts from the configuration's own
     * summary and appends the path fields.
     */
    @Override
    abstract public String prettyToString();

    /**
     * Apk name, Ipa name and app name are one stored value, so setIpaName("x") followed by
     * getApkName() returns "x".
     */
    public String getApkName() {
        return configuration.getAppName();
    }

    public void setApkName(String apkName) {
        configuration.setAppName(apkName);
    }

    /**
     * Goes through this.getAppPath() rather than the field, so a subclass overriding getAppPath
     * also changes what getApkPath and getIpaPath report.
     */
    public String getApkPath() {
        return getAppPath();
    }

    /**
     * Routes through the overridable setAppPath, so an override there also intercepts setApkPath
     * and setIpaPath.
     */
    public void setApkPath(String apkPath) {
        setAppPath(apkPath);
    }

    /**
     * Like the app path alias, this goes through getTestAppPath, which getTestIpaPath also calls.
     */
    public String getTestApkPath() {
        return getTestAppPath();
    }

    public void setTestApkPath(String testApkPath) {
        setTestAppPath(testApkPath);
    }

    public String getIpaName() {
        return configuration.getAppName();
    }

    public void setIpaName(String ipaName) {
        configuration.setAppName(ipaName);
    }

    public String getIpaPath() {
        return getAppPath();
    }

    public void setIpaPath(String ipaPath) {
        setAppPath(ipaPath);
    }

    public String getTestIpaPath() {
        return getTestAppPath();
    }

    public void setTestIpaPath(String testIpaPath) {
        setTestAppPath(testIpaPath);
    }

    public String getRunTask() {
        return configuration.getRunTask();
    }

    public void setRunTask(String runTask) {
        configuration.setRunTask(runTask);
    }

    /**
     * Boxed Boolean passed through unchanged; callers must treat null as unset rather than
     * unboxing it directly.
     */
    @Override
    public Boolean getShard() {
        return configuration.getShard();
    }

    @Override
    public void setShard(Boolean shard) {
        configuration.setShard(shard);
    }

    public String getConfigFileLocation() {
        return configuration.getConfigFileLocation();
    }

    public void setConfigFileLocation(String configFileLocation) {
        configuration.setConfigFileLocation(configFileLocation);
    }

    /**
     * This returns a primitive, so no null reaches the caller, unlike the boxed flags around it.
     */
    @Override
    public boolean isFailBuildOnFailure() {
        return configuration.isFailBuildOnFailure();
    }

    /**
     * Overloads setFailBuildOnFailure(Boolean) below: a primitive true or false binds here and a
     * Boolean object binds there, but both call configuration.setFailBuildOnFailure.
     */
    public void setFailBuildOnFailure(boolean failBuildOnFailure) {
        configuration.setFailBuildOnFailure(failBuildOnFailure);
    }

    @Override
    public Boolean getNetworkTrafficRecord() {
        return configuration.getNetworkTrafficRecord();
    }

    public void setNetworkTrafficRecord(Boolean networkTrafficRecord) {
        configuration.setNetworkTrafficRecord(networkTrafficRecord);
    }

    @Override
    public String getTunnelId() {
        return configuration.getTunnelId();
    }

    @Override
    public void setTunnelId(String tunnelId) {
        configuration.setTunnelId(tunnelId);
    }

    @Override
    public Boolean getStopExecutionOnTestFail() {
        return configuration.getStopExecutionOnTestFail();
    }

    @Override
    public void setStopExecutionOnTestFail(Boolean stopExecutionOnTestFail) {
        configuration.setStopExecutionOnTestFail(stopExecutionOnTestFail);
    }

    /**
     * Boxed Integer, so null can mean the value was never set; callers doing arithmetic with it
     * must check first.
     */
    @Override
    public Integer getAcquireDeviceRetryNumber() {
        return configuration.getAcquireDeviceRetryNumber();
    }

    @Override
    public void setAcquireDeviceRetryNumber(Integer acquireDeviceRetryNumber) {
        configuration.setAcquireDeviceRetryNumber(acquireDeviceRetryNumber);
    }

    @Override
    public Integer getAcquireDeviceRetryInterval() {
        return configuration.getAcquireDeviceRetryInterval();
    }

    @Override
    public void setAcquireDeviceRetryInterval(Integer acquireDeviceRetryInterval) {
        configuration.setAcquireDeviceRetryInterval(acquireDeviceRetryInterval);
    }

    @Override
    public String getCloudURL() {
        return configuration.getCloudURL();
    }

    @Override
    public String getSecurityToken() {
        return configuration.getSecurityToken();
    }

    @Override
    public DeviceDetails[] getDevices() {
        return configuration.getDevices();
    }

    @Override
    public String getBranch() {
        return configuration.getBranch();
    }

    @Override
    public String[] getPackageTestNames() {
        return configuration.getPackageTestNames();
    }

    @Override
    public String[] getTestClassNames() {
        return configuration.getTestClassNames();
    }

    @Override
    public String[] getTestMethodNames() {
        return configuration.getTestMethodNames();
    }

    @Override
    public String getTestSize() {
        return configuration.getTestSize();
    }

    @Override
    public List<String> getInstrumentationArgs() {
        return configuration.getInstrumentationArgs();
    }

    @Override
    public void setSecurityToken(String securityToken) {
        configuration.setSecurityToken(securityToken);
    }

    @Override
    public void setDevices(DeviceDetails[] devices) {
        configuration.setDevices(devices);
    }

    @Override
    public void setPackageTestNames(String[] packageTestNames) {
        configuration.setPackageTestNames(packageTestNames);
    }

    @Override
    public void setTestClassNames(String[] testClassNames) {
        configuration.setTestClassNames(testClassNames);
    }

    @Override
    public void setTestMethodNames(String[] testMethodNames) {
        configuration.setTestMethodNames(testMethodNames);
    }

    @Override
    public void setTestSize(String testSize) {
        configuration.setTestSize(testSize);
    }

    @Override
    public String getAppName() {
        return configuration.getAppName();
    }

    @Override
    public void setInstrumentationArgs(List<String> instrumentationArgs) {
        configuration.setInstrumentationArgs(instrumentationArgs);
    }

    @Override
    public void setAppName(String appName) {
        configuration.setAppName(appName);
    }

    @Override
    public void setCloudURL(String cloudURL) {
        configuration.setCloudURL(cloudURL);
    }

    @Override
    public void setTakeScreenshotOnTestFailure(Boolean takeScreenshotOnTestFailure) {
        configuration.setTakeScreenshotOnTestFailure(takeScreenshotOnTestFailure);
    }

    @Override
    public void setTakeScreenshotOnTestEnd(Boolean takeScreenshotOnTestEnd) {
        configuration.setTakeScreenshotOnTestEnd(takeScreenshotOnTestEnd);
    }

    /**
     * A null Boolean argument resolves to this overload, since the primitive version cannot accept
     * null.
     */
    @Override
    public void setFailBuildOnFailure(Boolean failBuildOnFailure) {
        configuration.setFailBuildOnFailure(failBuildOnFailure);
    }

    @Override
    public void setJobNumber(Long jobNumber) {
        configuration.setJobNumber(jobNumber);
    }

    @Override
    public void setBranch(String branch) {
        configuration.setBranch(branch);
    }

    @Override
    public String[] getTags() {
        return configuration.getTags();
    }

    @Override
    public void setTags(String[] tags) {
        configuration.setTags(tags);
    }

    @Override
    public String getProjectName() {
        return configuration.getProjectName();
    }

    @Override
    public void setProjectName(String projectName) {
        configuration.setProjectName(projectName);
    }

    @Override
    public String getProjectVersion() {
        return configuration.getProjectVersion();
    }

    @Override
    public void setProjectVersion(String projectVersion) {
        configuration.setProjectVersion(projectVersion);
    }

    @Override
    public String getJobName() {
        return configuration.getJobName();
    }

    @Override
    public void setJobName(String jobName) {
        configuration.setJobName(jobName);
    }

    @Override
    public Long getJobNumber() {
        return configuration.getJobNumber();
    }

    @Override
    public Boolean getTakeScreenshotOnTestFailure() {
        return configuration.getTakeScreenshotOnTestFailure();
    }

    @Override
    public Boolean getTakeScreenshotOnTestEnd() {
        return configuration.getTakeScreenshotOnTestEnd();
    }

    /**
     * Primitive overload of setJobNumber(Long): a long value such as 42L binds here, while a Long
     * object or null binds to the boxed version.
     */
    public void setJobNumber(long jobNumber) {
        configuration.setJobNumber(jobNumber);
    }

    @Override
    public void setDebug(boolean debug) {
        configuration.setDebug(debug);
    }

    @Override
    public InstallationDetails getInstallationDetails() {
        return configuration.getInstallationDetails();
    }

    @Override
    public PostExecutionDetails getPostExecution() {
        return configuration.getPostExecution();
    }

    @Override
    public PreExecutionDetails getPreExecution() {
        return configuration.getPreExecution();
    }

    @Override
    public NetworkEmulationDetails getNetworkEmulationDetails() {
        return configuration.getNetworkEmulationDetails();
    }

    @Override
    public boolean isDebug() {
        return configuration.isDebug();
    }

    public void setInstallationDetails(InstallationDetails installationDetails) {
        configuration.setInstallationDetails(installationDetails);
    }

    @Override
    public void setPreExecution(PreExecutionDetails preExecution) {
        configuration.setPreExecution(preExecution);
    }

    public void setPostExecution(PostExecutionDetails postExecution) {
        configuration.setPostExecution(postExecution);
    }

    @Override
    public String getAppPath() {
        return configuration.getAppPath();
    }

    @Override
    public void setAppPath(String appPath) {
        configuration.setAppPath(appPath);
    }

    @Override
    public String getTestAppPath() {
        return configuration.getTestAppPath();
    }

    /**
     * Merging is delegated whole; which fields of pluginConfiguration replace the current values
     * is decided by the configuration's merge, not here.
     */
    @Override
    public void merge(BaseGradlePluginConfiguration pluginConfiguration) {
        configuration.merge(pluginConfiguration);
    }

    /**
     * The configuration fills in the defaults; the wrapper adds no values of its own.
     */
    @Override
    public void setDefaultParameters() {
        configuration.setDefaultParameters();
    }

    @Override
    public void setTestAppPath(String testAppPath) {
        configuration.setTestAppPath(testAppPath);
    }

    @Override
    public Boolean getRunUiTests() {
        return configuration.getRunUiTests();
    }

    @Override
    public Boolean getRunUnitTests() {
        return configuration.getRunUnitTests();
    }

    @Override
    public void setRunUiTests(Boolean runUiTests) {
        configuration.setRunUiTests(runUiTests);
    }

    @Override
    public void setRunUnitTests(Boolean runUnitTests) {
        configuration.setRunUnitTests(runUnitTests);
    }

    @Override
    public String getItmsServerUrl() {
        return configuration.getItmsServerUrl();
    }

    @Override
    public void setItmsServerUrl(String itmsServerUrl) {
        configuration.setItmsServerUrl(itmsServerUrl);
    }

    /**
     * Embeds the configuration's own toString, so the output is only as detailed as that class
     * makes it; prettyToString gives the readable form.
     */
    @Override
    public String toString() {
        return "AbstractGradlePluginConfigurationWrapper{" +
                "configuration=" + configuration +
                '}';
    }
}
