/*
 * Mutable, serializable holder for one session's timestamps (creation, flow end, flow status push
 * and pull, termination) and a terminated flag. Each field is read and written through its own
 * getter and setter with no checks or coupling between fields, and toString prints all six for
 * logging.
 */
package com.zalvavel.instrumentedtest.common.management.session;

import java.io.Serializable;

/**
 * Represents the state of an ISession instance.
 * 
 */
public class SessionState implements Serializable {

    private Long creationTime;
    private Long flowEndedTime;
    private Long flowStatusPushTime;
    private Long flowStatusPullTime;
    private Long terminationTime;
    /**
     * Boxed, but starts as false rather than null, so both constructors yield a non-terminated
     * state until setTerminated is called.
     */
    private Boolean terminated = false;

    public SessionState() {
        // Default ctor
    }

    /**
     * Sets the five timestamps only; any of them may be null, and the terminated flag keeps its
     * initial false.
     */
    public SessionState(Long creationTime, Long flowEndedTime, Long flowStatusPushTime, Long flowStatusPullTime, Long terminationTime) {
        this.creationTime = creationTime;
        this.flowEndedTime = flowEndedTime;
        this.flowStatusPushTime = flowStatusPushTime;
        this.flowStatusPullTime = flowStatusPullTime;
        this.terminationTime = terminationTime;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public Long getFlowEndedTime() {
        return flowEndedTime;
    }

    public void setFlowEndedTime(Long flowEndedTime) {
        this.flowEndedTime = flowEndedTime;
    }

    public Long getFlowStatusPushTime() {
        return flowStatusPushTime;
    }

    public void setFlowStatusPushTime(Long flowStatusPushTime) {
        this.flowStatusPushTime = flowStatusPushTime;
    }

    public Long getFlowStatusPullTime() {
        return flowStatusPullTime;
    }

    public void setFlowStatusPullTime(Long flowStatusPullTime) {
        this.flowStatusPullTime = flowStatusPullTime;
    }

    public Long getTerminationTime() {
        return terminationTime;
    }

    public void setTerminationTime(Long terminationTime) {
        this.terminationTime = terminationTime;
    }

    /**
     * Returns the boxed flag exactly as last set, so a caller passing null to setTerminated gets
     * null back here.
     */
    public Boolean isTerminated() {
        return terminated;
    }

    public void setTerminated(Boolean terminated) {
        this.terminated = terminated;
    }

    @Override
    public String toString() {
        return "SessionState{" + "creationTime=" + creationTime + ", flowEndedTime=" + flowEndedTime + ", flowStatusPushTime=" + flowStatusPushTime
                + ", flowStatusPullTime=" + flowStatusPullTime + ", terminationTime=" + terminationTime + ", terminated=" + terminated + '}';
    }
}
