/*
 * Builds ISession objects for the session manager and holds Spring-injected state stores and a
 * lock manager for subclasses to use when generating sessions. createSession uses the two-argument
 * generateSession and then calls init, which writes the session's initial state, while
 * fetchSession uses the one-argument form and skips init, so it relies on state already stored for
 * that id.
 */
package com.zalvavel.instrumentedtest.common.management.session;

import com.zalvavel.instrumentedtest.common.management.lock.IReadWriteLockManager;
import com.zalvavel.instrumentedtest.common.management.state.IStateManager;
import com.zalvavel.instrumentedtest.common.model.state.ExecutionState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractSessionFactory implements ISessionFactory
{
	private static final Logger logger = LoggerFactory.getLogger(AbstractSessionFactory.class);

	@Autowired
	protected IStateManager<String, SessionState> sessionStateManager;

	@Autowired
	protected IStateManager<String, ExecutionState> executionStateManager;

	@Autowired
	protected IReadWriteLockManager readWriteLockManager;

	/**
	 * If init throws, the exception propagates and the generated session is not returned.
	 */
	@Override
	public ISession createSession(String sessionId, ISessionInfo sessionInfo) throws SessionManagementException
	{
		ISession session = generateSession(sessionId, sessionInfo);
		session.init();

		if (logger.isTraceEnabled())
		{
			logger.trace("Created session " + session);
		}

		return session;
	}

	/**
	 * No init call is made, so state for sessionId is neither created nor checked here.
	 */
	@Override
	public ISession fetchSession(String sessionId)
	{
		ISession session = generateSession(sessionId);

		if (logger.isTraceEnabled())
		{
			logger.trace("Fetched session " + session);
		}

		return session;
	}

	protected abstract ISession generateSession(String sessionId);

	protected abstract ISession generateSession(String sessionId, ISessionInfo sessionInfo);

	/**
	 * Setters let the three collaborators be supplied without field injection.
	 */
	public void setSessionStateManager(IStateManager<String, SessionState> sessionStateManager)
	{
		this.sessionStateManager = sessionStateManager;
	}

	public void setExecutionStateManager(IStateManager<String, ExecutionState> executionStateManager)
	{
		this.executionStateManager = executionStateManager;
	}

	public void setReadWriteLockManager(IReadWriteLockManager readWriteLockManager)
	{
		this.readWriteLockManager = readWriteLockManager;
	}
}
