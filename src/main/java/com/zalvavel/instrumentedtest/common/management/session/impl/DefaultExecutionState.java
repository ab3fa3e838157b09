/*
 * Extends the shared execution state with a flow id and a counter, and can build a copy that
 * carries both along with the inherited progress status, failure messages and start and end times.
 */
package com.zalvavel.instrumentedtest.common.management.session.impl;

import com.zalvavel.instrumentedtest.common.model.state.ExecutionState;

public class DefaultExecutionState extends ExecutionState {

    // attributes
    private Integer flowId;
    /**
     * Both constructors leave this null; DefaultSession sets it through markCounter and sets it
     * back to 0 on reset.
     */
    private Integer counter;


    // ctors
    public DefaultExecutionState() { }

    public DefaultExecutionState(Integer flowId) {
        this.flowId = flowId;
    }

    // getters & setters
    public Integer getFlowId() {
        return flowId;
    }

    public void setFlowId(Integer flowId) {
        this.flowId = flowId;
    }

    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }


    // methods
    @Override
    public ExecutionState createCopy() {
        // Builds a separate object and assigns each value as it stands, so the copy shares field
        // references with the source, and a later setter call on either object does not affect the
        // other.
        DefaultExecutionState executionState = new DefaultExecutionState(flowId);
        executionState.setProgressStatus(getProgressStatus());
        executionState.setUserFailureMessage(getUserFailureMessage());
        executionState.setDetailedFailureMessage(getDetailedFailureMessage());
        executionState.setStartTime(getStartTime());
        executionState.setEndTime(getEndTime());
        executionState.setCounter(counter);
        return executionState;
    }

    @Override
    public String toString() {
        // Own fields come before the superclass text, e.g. flowId 7 and counter 3 give
        // DefaultExecutionState{flowId=7, counter=3} followed by the inherited toString.
        return "DefaultExecutionState{" +
                "flowId=" + flowId +
                ", counter=" + counter +
                "} " + super.toString();
    }
}
