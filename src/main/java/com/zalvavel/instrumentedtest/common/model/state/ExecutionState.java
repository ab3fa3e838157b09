/*
 * Holds the status, failure messages and start and end times shared by suite-level and
 * device-level execution states, with the status starting at CREATED. createCopy copies these five
 * fields into a new plain ExecutionState. Subclasses override it and rebuild the same fields
 * through the setters, since the base copy would not be of their type.
 */
package com.zalvavel.instrumentedtest.common.model.state;

import java.io.Serializable;

/**
 * The main state holder for test suite and device execution.
 */
public class ExecutionState implements Serializable {
    /**
     * Initialized here so every new state, including one built by a subclass constructor, reports
     * CREATED until set otherwise.
     */
    private ProgressStatus progressStatus = ProgressStatus.CREATED;
    private String userFailureMessage;
    private String detailedFailureMessage;
    /**
     * Boxed Long values that stay null until a time is recorded; this class fixes no unit for
     * them.
     */
    private Long startTime;
    private Long endTime;

    public ProgressStatus getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(ProgressStatus progressStatus) {
        this.progressStatus = progressStatus;
    }

    public String getUserFailureMessage() {
        return userFailureMessage;
    }

    public void setUserFailureMessage(String userFailureMessage) {
        this.userFailureMessage = userFailureMessage;
    }

    public String getDetailedFailureMessage() {
        return detailedFailureMessage;
    }

    public void setDetailedFailureMessage(String detailedFailureMessage) {
        this.detailedFailureMessage = detailedFailureMessage;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Create copy of this object
     * @return deep copy of the object
     */
    public ExecutionState createCopy(){
        // A field-by-field copy already gives a deep copy here, because the enum, String and Long
        // values are immutable and cannot be changed through the copy.
        ExecutionState executionState = new ExecutionState();
        executionState.progressStatus = progressStatus;
        executionState.userFailureMessage = userFailureMessage;
        executionState.detailedFailureMessage = detailedFailureMessage;
        executionState.startTime = startTime;
        executionState.endTime = endTime;
        return executionState;
    }

    @Override
    public String toString() {
        // Subclasses append this string after their own fields in their toString.
        return "ExecutionState{" +
                "progressStatus=" + progressStatus +
                ", userFailureMessage='" + userFailureMessage + '\'' +
                ", detailedFailureMessage='" + detailedFailureMessage + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
