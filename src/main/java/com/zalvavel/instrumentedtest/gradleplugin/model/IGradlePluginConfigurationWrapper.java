package com.zalvavel.instrumentedtest.gradleplugin.model;

import com.zalvavel.instrumentedtest.common.model.request.DeviceDetails;
import com.zalvavel.instrumentedtest.common.model.request.InstallationDetails;
import com.zalvavel.instrumentedtest.common.model.request.NetworkEmulationDetails;
import com.zalvavel.instrumentedtest.common.model.request.PostExecutionDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;

/**
 * The configuration contract exposed to plugin code, implemented in the same shape as
 * BaseGradlePluginConfiguration.
 */
public interface IGradlePluginConfigurationWrapper {

    String prettyToString();

    String getSecurityToken() ;

    String getCloudURL() ;

    DeviceDetails[] getDevices();

    String getAppPath();

    String getTestAppPath();
    /**
     * Non-null values from other replace the values here; nulls in other leave them unchanged.
     */
    void merge(BaseGradlePluginConfiguration other);

    /**
     * Fills any option that is still unset with its default; call it after merging so that
     * explicit values are kept.
     */
    void setDefaultParameters();
    /**
     * Returns a primitive, so debug must already be set or given a default before this is called.
     */
    boolean isDebug();
    void setAppPath(String appPath);
    void setTestAppPath(String testAppPath);
    /**
     * Returns a primitive, so this needs the defaults to have been applied first or it fails on an
     * unset value.
     */
    boolean isFailBuildOnFailure();

    String getTestSize() ;
    String[] getTestClassNames() ;
    String[] getTestMethodNames() ;
    java.util.List<String> getInstrumentationArgs() ;
    String[] getPackageTestNames() ;
    String[] getTags() ;
    String getProjectName() ;
    String getProjectVersion() ;
    String getBranch() ;
    Integer getAcquireDeviceRetryInterval() ;
    Integer getAcquireDeviceRetryNumber() ;
    Boolean getNetworkTrafficRecord() ;
    Boolean getStopExecutionOnTestFail() ;
    String getJobName() ;
    Long getJobNumber() ;

    Boolean getTakeScreenshotOnTestFailure();
    Boolean getTakeScreenshotOnTestEnd() ;

    Boolean getShard() ;
    String getTunnelId() ;

    void setSecurityToken(String securityToken) ;
    void setProjectName(String projectName) ;
    void setProjectVersion(String projectVersion) ;
    void setShard(Boolean shard) ;

    void setBranch(String branch) ;
    void setDebug(boolean debug) ;
    void setTunnelId(String tunnelId) ;
    void setPackageTestNames(String[] packageTestNames) ;
    void setTestClassNames(String[] testClassNames) ;
    void setTestMethodNames(String[] testMethodNames) ;
    void setTags(String[] tags) ;
    void setTestSize(String testSize) ;

    String getAppName();

    void setAcquireDeviceRetryInterval(Integer acquireDeviceRetryInterval) ;
    void setAcquireDeviceRetryNumber(Integer acquireDeviceRetryNumber) ;
    void setStopExecutionOnTestFail(Boolean stopExecutionOnTestFail) ;
    void setInstrumentationArgs(java.util.List<String> instrumentationArgs) ;
    void setAppName(String appName) ;
    void setCloudURL(String cloudURL) ;
    /**
     * Allows you to choose whether to capture a screenshot once a test fails
     * @param takeScreenshotOnTestFailure When "true"  - the last screen is captured upon test fail.
     *                                    When "false" - the last screen is not captured.
     */
    void setTakeScreenshotOnTestFailure(Boolean takeScreenshotOnTestFailure);

    /**
     * Allows you to choose whether to capture a screenshot at the end of a test.
     * @param takeScreenshotOnTestEnd When "true"  - the last screen is captured at the end of the test.
     *                                When "false" - the last screen is not captured.
     */
    void setTakeScreenshotOnTestEnd(Boolean takeScreenshotOnTestEnd);
    /**
     * Takes a boxed Boolean, while the base class setter takes a primitive boolean.
     */
    void setFailBuildOnFailure(Boolean failBuildOnFailure) ;
    /**
     * Takes a boxed Long, while the base class setter takes a primitive long.
     */
    void setJobNumber(Long jobNumber);
    void setJobName(String jobName);
    void setDevices(DeviceDetails[] devices) ;
    InstallationDetails getInstallationDetails();

    PostExecutionDetails getPostExecution();

    PreExecutionDetails getPreExecution();

    void setPreExecution(PreExecutionDetails preExecution);

    NetworkEmulationDetails getNetworkEmulationDetails();

    Boolean getRunUiTests();

    Boolean getRunUnitTests();

    String getItmsServerUrl();

    void setRunUiTests(Boolean runUiTests);

    void setRunUnitTests(Boolean runUnitTests);

    void setItmsServerUrl(String itmsServerUrl);
}
