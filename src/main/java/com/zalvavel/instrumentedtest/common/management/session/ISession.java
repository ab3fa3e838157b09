package com.zalvavel.instrumentedtest.common.management.session;

import com.zalvavel.instrumentedtest.common.model.state.ExecutionState;

/**
 * Represents a single session to the device being used by the test.
 * 
 */
public interface ISession {

    /**
     * Initialize a session for use (preparation)
     * 
     */
    void init() throws SessionManagementException;

    /**
     * Returns the session ID
     * 
     */
    String getId();

    /**
     * Returns true in case a session had terminated.
     * 
     */
    boolean isTerminated();

    /**
     * Returns the session creation time.
     * 
     */
    Long getCreationTime();

    /**
     * Returns the flow ended time.
     * 
     */
    Long getFlowEndedTime();

    /**
     * Returns the flow status that reported by push time.
     * 
     */
    Long getFlowStatusPushTime();

    /**
     * Returns the flow status that fetched by pull time.
     * 
     */
    Long getFlowStatusPullTime();

    /**
     * Returns the session termination time.
     * 
     */
    Long getTerminationTime();

    /**
     * Returns the execution state and resets it to null (use to retrieve execution state with hand shake & reset - e.g.
     * in case of waiting for last state info)
     * 
     */
    <ES extends ExecutionState> ES fetchAndResetExecutionState();

    /**
     * Returns the execution state (use to retrieve execution state without hand shake - e.g. in case of getting
     * execution state every certain interval)
     * 
     */
    <ES extends ExecutionState> ES fetchExecutionState();

    /**
     * Returns true in case the progress status is marked as created.
     * 
     */
    boolean isProgressStatusMarkedAsCreated();

    /**
     * Returns true in case the progress status is marked as running.
     * 
     */
    boolean isProgressStatusMarkedAsRunning();

    /**
     * Marks the progress status as being running.
     * 
     */
    void markProgressStatusAsRunning();

    /**
     * Returns true in case the progress status is marked as ended.
     * 
     */
    boolean isProgressStatusMarkedAsEnded();

    /**
     * Marks the progress status as being ended.
     * 
     */
    void markProgressStatusAsEnded();

    /**
     * Returns true in case the progress status is marked as failed.
     * 
     */
    boolean isProgressStatusMarkedAsFailed();

    /**
     * Marks the progress status as being failed.
     * 
     */
    void markProgressStatusAsFailed(String userFailureMessage, String detailedFailureMessage);

    /**
     * Terminates the session and all its internal resources, clearing them from the management.
     * 
     */
    void terminate() throws SessionManagementException;

    /**
     * Clean up the session resources.
     * 
     */
    void cleanup() throws SessionManagementException;

    /**
     * Mark the session execution activity with the given times.
     * 
     * @param startTime
     *            Registering activity start time
     * @param endTime
     *            Registering activity end time
     */
    void markExecutionActivityTime(long startTime, long endTime);

}
