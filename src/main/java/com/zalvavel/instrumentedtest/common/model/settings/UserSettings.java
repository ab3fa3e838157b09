/*
 * Holds the options a user sets for one run: identifying strings for branch, project, job and
 * tunnel, a tag array, Boolean switches for reporting uploads, screenshots, video, network
 * recording, sharding and stopping on failure, and Integer retry counts and an interval. The
 * strings, jobNumber and tunnelId start null, and the other fields start at defaults in their
 * declarations. Setters store values without checks. equals, hashCode and toString all cover the
 * same nineteen fields in the same order, so equal instances hash alike.
 */
package com.zalvavel.instrumentedtest.common.model.settings;

import java.util.Arrays;

public class UserSettings {

    /**
     * Default of zero for the device-acquisition retry count, copied into acquireDeviceRetryNumber
     * by its initializer, so a fresh instance reports 0 until a setter changes it.
     */
    private static final int DEFAULT_ACQUIRE_DEVICE_RETRY_NUMBER = 0;
    /**
     * Default of 30 for acquireDeviceRetryInterval; this class fixes no unit and stores and
     * compares the number as given.
     */
    private static final int DEFAULT_ACQUIRE_DEVICE_RETRY_INTERVAL = 30;
    /**
     * Default of zero copied into managementRetryNumber when an instance is created.
     */
    private static final int DEFAULT_MANAGEMENT_RETRY_NUMBER = 0;

    /**
     * These identifying fields, jobNumber and tunnelId have no initializer and stay null until
     * set; equals, hashCode and toString all accept null here.
     */
    private String branch;
    private String projectName;
    private String projectVersion;
    private String jobName;
    private Long jobNumber;
    /**
     * Starts as an empty array rather than null, so Arrays.hashCode gives 1 and toString prints []
     * for a fresh instance; setUserTags may still store null, which Arrays.equals, Arrays.hashCode
     * and Arrays.toString all accept.
     */
    private String[] userTags = {};
    /**
     * The four reporting and recording switches start true, so they stay on unless a caller turns
     * them off.
     */
    private Boolean sendingDataToReportingSystemEnabled = true;
    private Boolean sendingScreenshotsToReportingSystemEnabled = true;
    private Boolean sendingDeviceLogsToReportingSystemEnabled = true;
    private Boolean videoDataRecordingEnabled = true;
    private Integer acquireDeviceRetryNumber = DEFAULT_ACQUIRE_DEVICE_RETRY_NUMBER;
    private Integer acquireDeviceRetryInterval = DEFAULT_ACQUIRE_DEVICE_RETRY_INTERVAL;
    /**
     * Stopping on failure, network recording, sharding and both screenshot options start false and
     * must be switched on explicitly.
     */
    private Boolean stopExecutionOnTestFail = false;
    private Boolean recordNetworkTraffic = false;
    private Boolean shardExecutionEnabled = false;
    private Integer managementRetryNumber = DEFAULT_MANAGEMENT_RETRY_NUMBER;
    private Boolean takeScreenshotOnTestFailure = false;
    private Boolean takeScreenshotOnTestEnd = false;
    private String tunnelId;

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this object's
     * equality, hash code and printed form.
     */
    public String[] getUserTags() {
        return userTags;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show
     * through here; null is stored as given.
     */
    public void setUserTags(String[] userTags) {
        this.userTags = userTags;
    }

    public Boolean getTakeScreenshotOnTestFailure() {
        return takeScreenshotOnTestFailure;
    }

    public void setTakeScreenshotOnTestFailure(Boolean takeScreenshotOnTestFailure) {
        this.takeScreenshotOnTestFailure = takeScreenshotOnTestFailure;
    }

    public Boolean getTakeScreenshotOnTestEnd() {
        return takeScreenshotOnTestEnd;
    }

    public void setTakeScreenshotOnTestEnd(Boolean takeScreenshotOnTestEnd) {
        this.takeScreenshotOnTestEnd = takeScreenshotOnTestEnd;
    }

    public Boolean isShardExecutionEnabled() {
        return shardExecutionEnabled;
    }

    public void setShardExecutionEnabled(Boolean shardExecutionEnabled) {
        this.shardExecutionEnabled = shardExecutionEnabled;
    }

    public Integer getManagementRetryNumber() {
        return managementRetryNumber;
    }

    public void setManagementRetryNumber(Integer managementRetryNumber) {
        this.managementRetryNumber = managementRetryNumber;
    }

    public Boolean isSendingDataToReportingSystemEnabled() {
        return sendingDataToReportingSystemEnabled;
    }

    public void setSendingDataToReportingSystemEnabled(Boolean sendingDataToReportingSystemEnabled) {
        this.sendingDataToReportingSystemEnabled = sendingDataToReportingSystemEnabled;
    }

    public Boolean isSendingScreenshotsToReportingSystemEnabled() {
        return sendingScreenshotsToReportingSystemEnabled;
    }

    public void setSendingScreenshotsToReportingSystemEnabled(Boolean sendingScreenshotsToReportingSystemEnabled) {
        this.sendingScreenshotsToReportingSystemEnabled = sendingScreenshotsToReportingSystemEnabled;
    }

    public Boolean isSendingDeviceLogsToReportingSystemEnabled() {
        return sendingDeviceLogsToReportingSystemEnabled;
    }

    public void setSendingDeviceLogsToReportingSystemEnabled(Boolean sendingDeviceLogsToReportingSystemEnabled) {
        this.sendingDeviceLogsToReportingSystemEnabled = sendingDeviceLogsToReportingSystemEnabled;
    }

    public Boolean isVideoDataRecordingEnabled() {
        return videoDataRecordingEnabled;
    }

    public void setVideoDataRecordingEnabled(Boolean videoDataRecordingEnabled) {
        this.videoDataRecordingEnabled = videoDataRecordingEnabled;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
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

    public Boolean getStopExecutionOnTestFail() {
        return stopExecutionOnTestFail;
    }

    public void setStopExecutionOnTestFail(Boolean stopExecutionOnTestFail) {
        this.stopExecutionOnTestFail = stopExecutionOnTestFail;
    }

    public Integer getAcquireDeviceRetryNumber() {
        return acquireDeviceRetryNumber;
    }

    /**
     * Accepts any Integer, including null and negative values, because no check limits the retry
     * count.
     */
    public void setAcquireDeviceRetryNumber(Integer acquireDeviceRetryNumber) {
        this.acquireDeviceRetryNumber = acquireDeviceRetryNumber;
    }

    public Integer getAcquireDeviceRetryInterval() {
        return acquireDeviceRetryInterval;
    }

    /**
     * Stores the interval without range checks; zero, negative or null values are kept as given
     * and take part in equals and hashCode.
     */
    public void setAcquireDeviceRetryInterval(Integer acquireDeviceRetryInterval) {
        this.acquireDeviceRetryInterval = acquireDeviceRetryInterval;
    }

    public Boolean getRecordNetworkTraffic() {
        return recordNetworkTraffic;
    }

    public void setRecordNetworkTraffic(Boolean recordNetworkTraffic) {
        this.recordNetworkTraffic = recordNetworkTraffic;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * Boxed Long, so an unset job number stays null and prints as jobNumber=null.
     */
    public Long getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(Long jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getTunnelId() {
        return tunnelId;
    }

    public void setTunnelId(String tunnelId) {
        this.tunnelId = tunnelId;
    }

    /**
     * Two settings are equal only when their classes match exactly and all nineteen fields match;
     * the getClass test makes a subclass instance unequal to a plain UserSettings even when the
     * values are the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserSettings that = (UserSettings) o;
        // Each object field uses the same null-safe pattern: when this side is null the other must
        // be null too, otherwise equals decides, so two null branches match while a null branch
        // and a set one do not.
        if (branch != null ? !branch.equals(that.branch) : that.branch != null) {
            return false;
        }
        if (projectName != null ? !projectName.equals(that.projectName) : that.projectName != null) {
            return false;
        }
        if (projectVersion != null ? !projectVersion.equals(that.projectVersion) : that.projectVersion != null) {
            return false;
        }
        if (jobName != null ? !jobName.equals(that.jobName) : that.jobName != null) {
            return false;
        }
        if (jobNumber != null ? !jobNumber.equals(that.jobNumber) : that.jobNumber != null) {
            return false;
        }
        // Arrays.equals compares tags element by element in order, so two distinct arrays holding
        // the same tags match and the same tags in another order do not; two null arrays also
        // match.
        if (!Arrays.equals(userTags, that.userTags)) {
            return false;
        }
        if (sendingDataToReportingSystemEnabled != null ? !sendingDataToReportingSystemEnabled.equals(that.sendingDataToReportingSystemEnabled) : that.sendingDataToReportingSystemEnabled != null) {
            return false;
        }
        if (sendingScreenshotsToReportingSystemEnabled != null ? !sendingScreenshotsToReportingSystemEnabled.equals(that.sendingScreenshotsToReportingSystemEnabled) : that.sendingScreenshotsToReportingSystemEnabled != null) {
            return false;
        }
        if (sendingDeviceLogsToReportingSystemEnabled != null ? !sendingDeviceLogsToReportingSystemEnabled.equals(that.sendingDeviceLogsToReportingSystemEnabled) : that.sendingDeviceLogsToReportingSystemEnabled != null) {
            return false;
        }
        if (videoDataRecordingEnabled != null ? !videoDataRecordingEnabled.equals(that.videoDataRecordingEnabled) : that.videoDataRecordingEnabled != null) {
            return false;
        }
        if (acquireDeviceRetryNumber != null ? !acquireDeviceRetryNumber.equals(that.acquireDeviceRetryNumber) : that.acquireDeviceRetryNumber != null) {
            return false;
        }
        if (acquireDeviceRetryInterval != null ? !acquireDeviceRetryInterval.equals(that.acquireDeviceRetryInterval) : that.acquireDeviceRetryInterval != null) {
            return false;
        }
        if (stopExecutionOnTestFail != null ? !stopExecutionOnTestFail.equals(that.stopExecutionOnTestFail) : that.stopExecutionOnTestFail != null) {
            return false;
        }
        if (recordNetworkTraffic != null ? !recordNetworkTraffic.equals(that.recordNetworkTraffic) : that.recordNetworkTraffic != null) {
            return false;
        }
        if (shardExecutionEnabled != null ? !shardExecutionEnabled.equals(that.shardExecutionEnabled) : that.shardExecutionEnabled != null) {
            return false;
        }
        if (managementRetryNumber != null ? !managementRetryNumber.equals(that.managementRetryNumber) : that.managementRetryNumber != null) {
            return false;
        }
        if (takeScreenshotOnTestFailure != null ? !takeScreenshotOnTestFailure.equals(that.takeScreenshotOnTestFailure) : that.takeScreenshotOnTestFailure != null) {
            return false;
        }
        if (takeScreenshotOnTestEnd != null ? !takeScreenshotOnTestEnd.equals(that.takeScreenshotOnTestEnd) : that.takeScreenshotOnTestEnd != null) {
            return false;
        }
        // The last field's comparison is returned directly instead of going through another
        // early-return check.
        return tunnelId != null ? tunnelId.equals(that.tunnelId) : that.tunnelId == null;
    }

    /**
     * Folds the same nineteen fields in the same order as equals, each step multiplying the
     * running value by 31 and adding the field's hash, or 0 for null, so equal objects hash alike;
     * int overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        int result = branch != null ? branch.hashCode() : 0;
        result = 31 * result + (projectName != null ? projectName.hashCode() : 0);
        result = 31 * result + (projectVersion != null ? projectVersion.hashCode() : 0);
        result = 31 * result + (jobName != null ? jobName.hashCode() : 0);
        result = 31 * result + (jobNumber != null ? jobNumber.hashCode() : 0);
        // Worked trace for a fresh instance: the five null fields before this keep result at 0,
        // the empty tag array adds Arrays.hashCode = 1, and the next line adds
        // Boolean.TRUE.hashCode() of 1231, giving 31*1 + 1231 = 1262 before the remaining fields.
        result = 31 * result + Arrays.hashCode(userTags);
        result = 31 * result + (sendingDataToReportingSystemEnabled != null ? sendingDataToReportingSystemEnabled.hashCode() : 0);
        result = 31 * result + (sendingScreenshotsToReportingSystemEnabled != null ? sendingScreenshotsToReportingSystemEnabled.hashCode() : 0);
        result = 31 * result + (sendingDeviceLogsToReportingSystemEnabled != null ? sendingDeviceLogsToReportingSystemEnabled.hashCode() : 0);
        result = 31 * result + (videoDataRecordingEnabled != null ? videoDataRecordingEnabled.hashCode() : 0);
        result = 31 * result + (acquireDeviceRetryNumber != null ? acquireDeviceRetryNumber.hashCode() : 0);
        result = 31 * result + (acquireDeviceRetryInterval != null ? acquireDeviceRetryInterval.hashCode() : 0);
        result = 31 * result + (stopExecutionOnTestFail != null ? stopExecutionOnTestFail.hashCode() : 0);
        result = 31 * result + (recordNetworkTraffic != null ? recordNetworkTraffic.hashCode() : 0);
        result = 31 * result + (shardExecutionEnabled != null ? shardExecutionEnabled.hashCode() : 0);
        result = 31 * result + (managementRetryNumber != null ? managementRetryNumber.hashCode() : 0);
        result = 31 * result + (takeScreenshotOnTestFailure != null ? takeScreenshotOnTestFailure.hashCode() : 0);
        result = 31 * result + (takeScreenshotOnTestEnd != null ? takeScreenshotOnTestEnd.hashCode() : 0);
        result = 31 * result + (tunnelId != null ? tunnelId.hashCode() : 0);
        return result;
    }

    /**
     * String fields are wrapped in single quotes and numbers and flags are not, so a null branch
     * prints as branch='null'; tags go through Arrays.toString, so their contents appear, for
     * example userTags=[a, b], instead of the array's identity.
     */
    @Override
    public String toString() {
        return "UserSettings{" +
            "branch='" + branch + '\'' +
            ", projectName='" + projectName + '\'' +
            ", projectVersion='" + projectVersion + '\'' +
            ", jobName='" + jobName + '\'' +
            ", jobNumber=" + jobNumber +
            ", userTags=" + Arrays.toString(userTags) +
            ", sendingDataToReportingSystemEnabled=" + sendingDataToReportingSystemEnabled +
            ", sendingScreenshotsToReportingSystemEnabled=" + sendingScreenshotsToReportingSystemEnabled +
            ", sendingDeviceLogsToReportingSystemEnabled=" + sendingDeviceLogsToReportingSystemEnabled +
            ", videoDataRecordingEnabled=" + videoDataRecordingEnabled +
            ", acquireDeviceRetryNumber=" + acquireDeviceRetryNumber +
            ", acquireDeviceRetryInterval=" + acquireDeviceRetryInterval +
            ", stopExecutionOnTestFail=" + stopExecutionOnTestFail +
            ", recordNetworkTraffic=" + recordNetworkTraffic +
            ", shardExecutionEnabled=" + shardExecutionEnabled +
            ", managementRetryNumber=" + managementRetryNumber +
            ", takeScreenshotOnTestFailure=" + takeScreenshotOnTestFailure +
            ", takeScreenshotOnTestEnd=" + takeScreenshotOnTestEnd +
            ", tunnelId='" + tunnelId + '\'' +
            '}';
    }
}
