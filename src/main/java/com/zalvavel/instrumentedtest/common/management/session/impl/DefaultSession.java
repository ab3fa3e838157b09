/*
 * Ties a session to one flow's execution state. The new-session constructor path seeds a
 * DefaultExecutionState with the flow id, markCounter records progress in both the execution store
 * and the session store, and a reset zeroes the counter. Both stores are keyed by this session's
 * id.
 */
package com.zalvavel.instrumentedtest.common.management.session.impl;

import com.zalvavel.instrumentedtest.common.management.lock.IReadWriteLockManager;
import com.zalvavel.instrumentedtest.common.management.session.AbstractSession;
import com.zalvavel.instrumentedtest.common.management.session.ISessionInfo;
import com.zalvavel.instrumentedtest.common.management.session.SessionState;
import com.zalvavel.instrumentedtest.common.management.state.IStateManager;
import com.zalvavel.instrumentedtest.common.model.state.ExecutionState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSession extends AbstractSession implements IDefaultSession {


    private static final Logger logger = LoggerFactory.getLogger(DefaultSession.class);


    // ctors
    public DefaultSession( //for new sessions
                           String id, DefaultSessionInfo sessionInfo,
                           IStateManager<String, SessionState> sessionStateManager,
                           IStateManager<String, ExecutionState> executionStateManager,
                           IReadWriteLockManager readWriteLockManager
    )
    {
        super( id, sessionInfo, sessionStateManager, executionStateManager, readWriteLockManager );
    }

    public DefaultSession(  //for existing sessions
                            String id,
                            IStateManager<String, SessionState> sessionStateManager,
                            IStateManager<String, ExecutionState> executionStateManager,
                            IReadWriteLockManager readWriteLockManager
    )
    {
        super( id, sessionStateManager, executionStateManager, readWriteLockManager );
    }


    // implement abstract methods
    @Override
    public synchronized void markCounter(Integer counter) {
        // Per the IDefaultSession contract, this rejects the call in session mode before any state
        // is read or written.
        assertSessionUnsupportedOperation();

        // Read-modify-write that expects an execution state to already exist under id;
        // synchronized only guards against other calls on this same DefaultSession object, not
        // other instances sharing the stores.
        DefaultExecutionState executionState = executionStateManager.fetchState( id, DefaultExecutionState.class );
        executionState.setCounter( counter );
        executionStateManager.updateState( id, executionState );

        SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
        // Stamps the session state with the current wall-clock time in milliseconds since the
        // epoch on every marked counter.
        Long flowStatusPushTime = System.currentTimeMillis();
        sessionState.setFlowStatusPushTime(flowStatusPushTime);
        sessionStateManager.updateState(id, sessionState);
    }

    @Override
    protected void prepareInitialExecutionState(ISessionInfo sessionInfo) {
        // The cast fails with ClassCastException for any other ISessionInfo type; the new state
        // holds only the flow id, so its counter starts as null.
        executionStateManager.updateState(id, new DefaultExecutionState( ((DefaultSessionInfo)sessionInfo).getFlowId() ));
    }

    @Override
    protected ExecutionState resetExecutionState(ExecutionState executionState) {
        ((DefaultExecutionState)executionState).setCounter(0);
        // Mutates and returns the object passed in rather than a copy, e.g. a counter of 5 becomes
        // 0 on that same instance.
        return executionState;
    }


    // methods
    @Override
    public String toString() {
        return "DefaultSession{} " + super.toString();
    }
}
