package com.zalvavel.instrumentedtest.common.management.session;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.IMonitoringService;
import com.zalvavel.instrumentedtest.common.management.lock.ILockManager;
import com.zalvavel.instrumentedtest.common.management.lock.actuator.monitoring.TryLockTimeoutCounterMetric;
import com.zalvavel.instrumentedtest.common.management.session.actuator.monitoring.SessionCreationTerminationCounterMetric;
import com.zalvavel.instrumentedtest.common.management.session.cleanup.ISessionCleanupManager;
import com.zalvavel.instrumentedtest.common.management.session.expiration.ISessionExpirationManager;
import com.zalvavel.instrumentedtest.common.management.state.IStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractSessionManager implements ISessionManager
{
	private static final Logger logger = LoggerFactory.getLogger(AbstractSessionManager.class);

	private static final String SESSION_MANAGER_CLASS_NAME = AbstractSessionManager.class.getName();

	@Autowired
	private IStateManager<String, Boolean> activeSessionStateManager;

	@Autowired
	private IStateManager<String, Boolean> terminatedSessionStateManager;

	@Autowired
	private ISessionFactory sessionFactory;

	@Autowired
	private ISessionExpirationManager sessionExpirationManager;

	@Autowired
	private ISessionCleanupManager sessionCleanupManager;

	@Autowired
	private ILockManager lockManager;

	@Autowired
	private IMonitoringService monitoringService;

	/**
	 * Time to wait, in milliseconds, for the manager-wide lock in acquireSession; 20000 is 20
	 * seconds.
	 */
	private Long acquireSessionLockTimeout = 20000L;

	@Override
	public void init()
	{
		sessionExpirationManager.start(this);
		sessionCleanupManager.start(this);
	}

	/**
	 * Acquire the session according to the provided Session Info
	 *
	 * @param sessionInfo               Session Info
	 * @param failOnTerminatedSession Defines if we should fail if the session is terminated. If this parameter will be false and the session
	 *                                is already terminated then the ISession object of the terminated session will be returned
	 * @return ISession
	 * @throws SessionManagementException
	 */
	@Override
	public synchronized ISession acquireSession(ISessionInfo sessionInfo, boolean failOnTerminatedSession)
			throws SessionManagementException
	{
		String sessionId = constructSessionId(sessionInfo);
		if (logger.isTraceEnabled())
		{
			logger.trace("Acquiring session for session id " + sessionId);
		}

		// First try to get the session in a recursive lock sequence. The monitor is taken before
		// the manager lock, in the same order as every other public method and the expiration
		// thread.
		try
		{
			// One lock name is shared by all sessions, so creating or looking up any session is
			// serialised across the whole manager.
			if (!lockManager.tryLock(SESSION_MANAGER_CLASS_NAME, acquireSessionLockTimeout,
					TimeUnit.MILLISECONDS))
			{
				monitoringService.submitCounterIncrementMetric(TryLockTimeoutCounterMetric.class);
				throw new SessionManagementException("Failed to acquire session on acquire lock for session id "
						+ sessionId);
			}

			try
			{
				// getSession takes the same lock again, so it must be reentrant for the thread
				// holding it or this call will block.
				ISession session = getSession(sessionId);
				if (session == null)
				{
					ISession terminatedSession = getTerminatedSession(sessionId);
					if (terminatedSession != null)
					{
						if (failOnTerminatedSession)
						{
							throw new SessionTerminatedSessionManagementException("Session " + terminatedSession +
									" is already terminated");
						}
						else
						{
							session = terminatedSession;
						}
					}
					else
					{
						// The active marker is written only after createSession succeeds; if init
						// throws, nothing is recorded and a later call starts over.
						session = sessionFactory.createSession(sessionId, sessionInfo);
						activeSessionStateManager.updateState(sessionId, true);
						monitoringService.submitCounterIncrementMetric(SessionCreationTerminationCounterMetric.class);
					}
				}

				return session;
			}
			finally
			{
				lockManager.unlock(SESSION_MANAGER_CLASS_NAME);
			}
		}
		catch (InterruptedException e)
		{
			// The interrupt flag is not restored here.
			throw new SessionManagementException("Acquire session for session id " + sessionId + " was interrupted");
		}
	}

	/**
	 * Acquire the session according to the provided Session Info
	 *
	 * @param sessionInfo Session Info
	 * @return ISession
	 * @throws SessionManagementException
	 */
	@Override
	public synchronized ISession acquireSession(ISessionInfo sessionInfo) throws SessionManagementException
	{
		return acquireSession(sessionInfo, true);
	}

	/**
	 * Get the session according to the provided Session Info
	 *
	 * @param sessionInfo Session Info
	 * @return ISession
	 */
	@Override
	public synchronized ISession getSession(ISessionInfo sessionInfo)
	{
		String sessionId = constructSessionId(sessionInfo);
		return getSession(sessionId);
	}

	/**
	 * Get the session according to the provided session id
	 *
	 * @param sessionId Session id
	 * @return ISession
	 */
	@Override
	public synchronized ISession getSession(String sessionId)
	{
		return lockManager.callableCriticalSectionWithRuntimeException(SESSION_MANAGER_CLASS_NAME, () ->
		{
			Boolean exist = activeSessionStateManager.fetchState(sessionId, Boolean.class);
			return exist == null ? null : sessionFactory.fetchSession(sessionId);
		});
	}

	/**
	 * Get all active sessions
	 *
	 * @return list of all active sessions
	 */
	@Override
	public synchronized List<ISession> getAllActiveSessions()
	{
		return lockManager.callableCriticalSectionWithRuntimeException(SESSION_MANAGER_CLASS_NAME, () ->
		{
			List<ISession> allSessions = new ArrayList<>();

			Set<String> stateKeys = activeSessionStateManager.fetchAllStateKeys();
			allSessions.addAll(stateKeys.stream()
										.map(stateKey -> sessionFactory.fetchSession(stateKey))
										.collect(Collectors.toList()));

			return allSessions;
		});
	}

	/**
	 * Get all terminated sessions
	 *
	 * @return list of all terminated sessions
	 */
	@Override
	public synchronized List<ISession> getAllTerminatedSessions()
	{
		return lockManager.callableCriticalSectionWithRuntimeException(SESSION_MANAGER_CLASS_NAME, () ->
		{
			List<ISession> allSessions = new ArrayList<>();

			Set<String> stateKeys = terminatedSessionStateManager.fetchAllStateKeys();
			allSessions.addAll(stateKeys.stream()
										.map(stateKey -> sessionFactory.fetchSession(stateKey))
										.collect(Collectors.toList()));

			return allSessions;
		});
	}

	/**
	 * Invoke the session termination
	 *
	 * @param session ISession object
	 * @throws SessionManagementException
	 */
	@Override
	public synchronized void terminateSession(ISession session) throws SessionManagementException
	{
		if (logger.isInfoEnabled())
		{
			logger.info("Terminating session " + session);
		}

		lockManager.lock(SESSION_MANAGER_CLASS_NAME);
		try
		{
			// Invoke the actual session termination first
			String sessionId = session.getId();

			session.terminate();

			// Only a session still listed as active moves to the terminated set and lowers the
			// counter, so a second call does not double-count.
			Boolean exist = activeSessionStateManager.fetchState(sessionId, Boolean.class);
			if (exist != null)
			{
				activeSessionStateManager.clearState(sessionId);
				terminatedSessionStateManager.updateState(sessionId, exist);
				monitoringService.submitCounterDecrementMetric(SessionCreationTerminationCounterMetric.class);
			}
		}
		finally
		{
			lockManager.unlock(SESSION_MANAGER_CLASS_NAME);
		}
	}

	/**
	 * Invoke the session cleanup
	 *
	 * @param session ISession object
	 * @throws SessionManagementException
	 */
	@Override
	public synchronized void cleanupSession(ISession session) throws SessionManagementException
	{
		if (logger.isInfoEnabled())
		{
			logger.info("Cleaning up session " + session);
		}

		lockManager.lock(SESSION_MANAGER_CLASS_NAME);
		try
		{
			// Invoke the actual session cleanup first
			String sessionId = session.getId();
			session.cleanup();

			terminatedSessionStateManager.clearState(sessionId);
		}
		finally
		{
			lockManager.unlock(SESSION_MANAGER_CLASS_NAME);
		}
	}

	/**
	 * Terminate all active sessions in the system
	 */
	@Override
	public synchronized void terminate()
	{
		if (logger.isTraceEnabled())
		{
			logger.trace("Session manager is being terminated");
		}

		// The background managers stop first so they cannot terminate or clean up the same
		// sessions while this loop runs.
		this.sessionCleanupManager.stop();
		this.sessionExpirationManager.stop();

		lockManager.runnableCriticalSection(SESSION_MANAGER_CLASS_NAME, () ->
		{
			// Terminate all active sessions
			Set<String> sessionIdSet = activeSessionStateManager.fetchAllStateKeys();
			for (String sessionId : sessionIdSet)
			{
				// This can return null if the session left the active set after the keys were
				// read.
				ISession session = getSession(sessionId);
				try
				{
					terminateSession(session);
				}
				catch (SessionManagementException e)
				{
					logger.warn("Error while terminating session " + session);
				}
			}

			// Now all the sessions are removed from active collection and added to the
			// terminated collection - we can clean them up
			sessionIdSet = terminatedSessionStateManager.fetchAllStateKeys();
			for (String sessionId : sessionIdSet)
			{
				ISession session = getTerminatedSession(sessionId);
				try
				{
					cleanupSession(session);
				}
				catch (SessionManagementException e)
				{
					logger.warn("Error while cleaning up session " + session);
				}
			}
		});
	}

	private ISession getTerminatedSession(String sessionId)
	{
		return lockManager.callableCriticalSectionWithRuntimeException(SESSION_MANAGER_CLASS_NAME, () ->
		{
			Boolean exist = terminatedSessionStateManager.fetchState(sessionId, Boolean.class);
			return exist == null ? null : sessionFactory.fetchSession(sessionId);
		});
	}

	protected abstract String constructSessionId(ISessionInfo sessionInfo);

	public void setSessionFactory(ISessionFactory sessionFactory)
	{
		this.sessionFactory = sessionFactory;
	}

	public void setSessionExpirationManager(ISessionExpirationManager sessionExpirationManager)
	{
		this.sessionExpirationManager = sessionExpirationManager;
	}

	public void setSessionCleanupManager(ISessionCleanupManager sessionCleanupManager)
	{
		this.sessionCleanupManager = sessionCleanupManager;
	}

	public void setActiveSessionStateManager(IStateManager<String, Boolean> activeSessionStateManager)
	{
		this.activeSessionStateManager = activeSessionStateManager;
	}

	public void setTerminatedSessionStateManager(IStateManager<String, Boolean> terminatedSessionStateManager)
	{
		this.terminatedSessionStateManager = terminatedSessionStateManager;
	}

	public void setLockManager(ILockManager lockManager)
	{
		this.lockManager = lockManager;
	}

	public void setMonitoringService(IMonitoringService monitoringService)
	{
		this.monitoringService = monitoringService;
	}

	public void setAcquireSessionLockTimeout(Long acquireSessionLockTimeout)
	{
		this.acquireSessionLockTimeout = acquireSessionLockTimeout;
	}
}
