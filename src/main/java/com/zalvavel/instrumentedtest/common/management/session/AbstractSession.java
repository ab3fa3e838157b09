/*
 * Wraps one session id as an object whose data lives in two external stores, one holding
 * SessionState timestamps and the terminated flag and one holding the ExecutionState, and brackets
 * each store access with that id's read or write lock from the shared lock manager. The life cycle
 * runs through init, which seeds both stores, then status marks and fetches while active, then
 * terminate, which sets the terminated flag, and finally cleanup, which proceeds only after
 * termination and clears both stores. Subclasses supply the initial execution state and the reset
 * rule, and may hook environment setup and teardown.
 */
package com.zalvavel.instrumentedtest.common.management.session;

import com.zalvavel.instrumentedtest.common.management.lock.IReadWriteLockManager;
import com.zalvavel.instrumentedtest.common.management.state.IStateManager;
import com.zalvavel.instrumentedtest.common.model.state.ExecutionState;
import com.zalvavel.instrumentedtest.common.model.state.ProgressStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSession implements ISession
{
	private static final Logger logger = LoggerFactory.getLogger(AbstractSession.class);

	/**
	 * Key for both state stores and for the read-write lock; equality and hash code rest on it
	 * alone.
	 */
	protected String id;

	protected ISessionInfo sessionInfo;

	protected IStateManager<String, SessionState> sessionStateManager;

	protected IStateManager<String, ExecutionState> executionStateManager;

	/**
	 * Per-id locks guard the stores across every object built for this id, whereas the
	 * synchronized methods only serialize calls on this one instance.
	 */
	protected IReadWriteLockManager readWriteLockManager;

	public AbstractSession(String id, ISessionInfo sessionInfo, IStateManager<String, SessionState> sessionStateManager,
						   IStateManager<String, ExecutionState> executionStateManager,
						   IReadWriteLockManager readWriteLockManager)
	{
		this.id = id;
		this.sessionInfo = sessionInfo;
		this.sessionStateManager = sessionStateManager;
		this.executionStateManager = executionStateManager;
		this.readWriteLockManager = readWriteLockManager;
	}

	/**
	 * Leaves sessionInfo null; if init is later called on such an instance,
	 * prepareInitialExecutionState receives that null.
	 */
	public AbstractSession(String id, IStateManager<String, SessionState> sessionStateManager, IStateManager<String, ExecutionState> executionStateManager, IReadWriteLockManager readWriteLockManager)
	{
		this.id = id;
		this.sessionStateManager = sessionStateManager;
		this.executionStateManager = executionStateManager;
		this.readWriteLockManager = readWriteLockManager;
	}

	/**
	 * Runs under the id's write lock: the subclass seeds the execution state first, then the
	 * environment hook runs, and only then is a fresh SessionState holding the creation time
	 * stored, replacing any earlier one. The finally block releases the lock even when a hook
	 * throws, and in that case no SessionState is written.
	 */
	@Override
	public void init() throws SessionManagementException
	{
		readWriteLockManager.lockForWriting(id);
		try
		{
			// Initialize the basic information
			prepareInitialExecutionState(this.sessionInfo);

			initSessionEnvironment();

			// Mark the creation time of the session
			Long creationTime = System.currentTimeMillis();

			SessionState sessionState = new SessionState();
			sessionState.setCreationTime(creationTime);

			this.sessionStateManager.updateState(this.id, sessionState);
		}
		finally
		{
			readWriteLockManager.unlockForWriting(id);
		}
	}

	protected abstract void prepareInitialExecutionState(ISessionInfo sessionInfo);

	protected void initSessionEnvironment() throws SessionManagementException
	{}

	protected void destroySessionEnvironment() throws SessionManagementException
	{}

	@Override
	public String getId()
	{
		return id;
	}

	/**
	 * Each time getter re-reads the stored SessionState under the id's read lock instead of
	 * caching it, so it reflects writes made through any instance for this id.
	 */
	@Override
	public synchronized Long getCreationTime()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			return sessionState.getCreationTime();
		});
	}

	@Override
	public synchronized Long getFlowEndedTime()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			return sessionState.getFlowEndedTime();
		});
	}

	@Override
	public synchronized Long getFlowStatusPushTime()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			return sessionState.getFlowStatusPushTime();
		});
	}

	@Override
	public synchronized Long getFlowStatusPullTime()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			return sessionState.getFlowStatusPullTime();
		});
	}

	@Override
	public synchronized Long getTerminationTime()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			return sessionState.getTerminationTime();
		});
	}

	/**
	 * Takes the write lock because it both reads and rewrites: the copy is taken before
	 * resetExecutionState runs, so the caller gets the pre-reset values while the store gets the
	 * reset ones. The pull time is stamped inside the same critical section, so no reader sees the
	 * reset state without the new pull time.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized <ES extends ExecutionState> ES fetchAndResetExecutionState() {
		return (ES) readWriteLockManager.callableCriticalSectionForWritingWithRuntimeException(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			ExecutionState executionStateCopy = executionState.createCopy();

			executionState = resetExecutionState(executionState);
			executionStateManager.updateState(id, executionState);

			// Mark the pull time
			Long flowStatusPullTime = System.currentTimeMillis();

			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			sessionState.setFlowStatusPullTime(flowStatusPullTime);

			sessionStateManager.updateState(id, sessionState);

			return executionStateCopy;
		});
	}

	/**
	 * Hands back the result of createCopy instead of the fetched object and writes nothing to the
	 * store, so a read lock suffices.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized <ES extends ExecutionState> ES fetchExecutionState() {
		return (ES) readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			return executionState.createCopy();
		});
	}

	/**
	 * Receives the fetched state and returns the object to persist; updateState saves the returned
	 * value, not the argument.
	 */
	protected abstract ExecutionState resetExecutionState(ExecutionState executionState);

	/**
	 * Status checks compare enum constants by identity under the read lock, so for a given stored
	 * status at most one of these predicates is true.
	 */
	@Override
	public synchronized boolean isProgressStatusMarkedAsCreated()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			return executionState.getProgressStatus() == ProgressStatus.CREATED;
		});
	}

	@Override
	public synchronized boolean isProgressStatusMarkedAsRunning()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			return executionState.getProgressStatus() == ProgressStatus.RUNNING;
		});
	}

	/**
	 * The termination check runs before the write lock is taken, so a terminated session throws
	 * without touching either store. Push and pull times share one timestamp, so right after this
	 * call getFlowStatusPushTime equals getFlowStatusPullTime.
	 */
	@Override
	public synchronized void markProgressStatusAsRunning()
	{
		assertSessionUnsupportedOperation();

		readWriteLockManager.runnableCriticalSectionForWriting(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			executionState.setProgressStatus(ProgressStatus.RUNNING);
			executionStateManager.updateState(id, executionState);

			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);

			long currentTimeMillis = System.currentTimeMillis();

			// Mark the push time
			sessionState.setFlowStatusPushTime(currentTimeMillis);

			// Mark the pull time
			sessionState.setFlowStatusPullTime(currentTimeMillis);

			sessionStateManager.updateState(id, sessionState);
		});
	}

	@Override
	public synchronized boolean isProgressStatusMarkedAsEnded()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			return executionState.getProgressStatus() == ProgressStatus.ENDED;
		});
	}

	/**
	 * Records ENDED and stamps the flow end time; markProgressStatusAsFailed writes the same
	 * field, so it holds the time of whichever of the two ran last.
	 */
	@Override
	public synchronized void markProgressStatusAsEnded()
	{
		assertSessionUnsupportedOperation();

		readWriteLockManager.runnableCriticalSectionForWriting(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			executionState.setProgressStatus(ProgressStatus.ENDED);
			executionStateManager.updateState(id, executionState);

			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);

			Long managementEndedTime = System.currentTimeMillis();
			sessionState.setFlowEndedTime(managementEndedTime);
			sessionStateManager.updateState(id, sessionState);
		});
	}

	@Override
	public synchronized boolean isProgressStatusMarkedAsFailed()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			return executionState.getProgressStatus() == ProgressStatus.FAILED;
		});
	}

	/**
	 * Stores both messages before switching the status to FAILED, all within one write-locked
	 * update, so a reader that sees FAILED also sees the messages.
	 */
	@Override
	public synchronized void markProgressStatusAsFailed(String userFailureMessage, String detailedFailureMessage)
	{
		assertSessionUnsupportedOperation();

		readWriteLockManager.runnableCriticalSectionForWriting(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			executionState.setUserFailureMessage(userFailureMessage);
			executionState.setDetailedFailureMessage(detailedFailureMessage);
			executionState.setProgressStatus(ProgressStatus.FAILED);
			executionStateManager.updateState(id, executionState);

			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);

			Long flowEndedTime = System.currentTimeMillis();
			sessionState.setFlowEndedTime(flowEndedTime);
			sessionStateManager.updateState(id, sessionState);
		});
	}

	/**
	 * A second call finds the terminated flag already set, logs and returns, so the first
	 * termination time is kept. Only SessionState changes here; the execution state stays until
	 * cleanup.
	 */
	@Override
	public synchronized void terminate() throws SessionManagementException
	{
		readWriteLockManager.lockForWriting(id);
		try
		{
			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			if (sessionState.isTerminated())
			{
				if (logger.isInfoEnabled())
				{
					logger.info("Session " + id + " was already terminated - Ignoring the terminate call");
				}

				return;
			}

			if (logger.isInfoEnabled())
			{
				logger.info("Session " + id + " is being terminated");
			}

			sessionState.setTerminated(true);

			Long terminationTime = System.currentTimeMillis();
			sessionState.setTerminationTime(terminationTime);
			sessionStateManager.updateState(id, sessionState);
		}
		finally
		{
			readWriteLockManager.unlockForWriting(id);
		}
	}

	/**
	 * Returns without effect on a session that is not yet terminated, so terminate must come
	 * before cleanup. destroySessionEnvironment runs before the stores are cleared; if it throws,
	 * both states remain and the lock is still released, so a later cleanup call can try again.
	 */
	@Override
	public synchronized void cleanup() throws SessionManagementException
	{
		readWriteLockManager.lockForWriting(id);
		try
		{
			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			if (!sessionState.isTerminated())
			{
				if (logger.isInfoEnabled())
				{
					logger.info("Session " + id + " was not terminated - Ignoring the cleanup call");
				}

				return;
			}

			if (logger.isInfoEnabled())
			{
				logger.info("Session " + id + " is being cleaned up");
			}

			destroySessionEnvironment();

			executionStateManager.clearState(id);
			sessionStateManager.clearState(id);
		}
		finally
		{
			readWriteLockManager.unlockForWriting(id);
		}
	}

	/**
	 * Overwrites both times as given, with no check that start precedes end; for example, start
	 * 2000 and end 1500 are stored unchanged.
	 */
	@Override
	public synchronized void markExecutionActivityTime(long startTime, long endTime)
	{
		assertSessionUnsupportedOperation();

		readWriteLockManager.runnableCriticalSectionForWriting(id, () ->
		{
			ExecutionState executionState = executionStateManager.fetchState(id, ExecutionState.class);
			executionState.setStartTime(startTime);

			executionState.setEndTime(endTime);

			executionStateManager.updateState(id, executionState);
		});
	}

	@Override
	public synchronized boolean isTerminated()
	{
		return readWriteLockManager.callableCriticalSectionForReadingWithRuntimeException(id, () ->
		{
			SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
			return sessionState.isTerminated();
		});
	}

	/**
	 * Reads SessionState without taking the id's lock. The mark methods that call it declare no
	 * checked exceptions, so this exception reaches their callers unchecked.
	 */
	protected void assertSessionUnsupportedOperation() throws UnsupportedOperationSessionManagementException
	{
		SessionState sessionState = sessionStateManager.fetchState(id, SessionState.class);
		if (sessionState.isTerminated())
		{
			throw new UnsupportedOperationSessionManagementException("Session " + id + " is already terminated");
		}
	}

	/**
	 * Equality needs the same runtime class and the same id, so two instances built for one id
	 * compare equal; a null id makes equals and hashCode throw.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AbstractSession that = (AbstractSession) o;

		return id.equals(that.id);
	}

	@Override
	public int hashCode()
	{
		return id.hashCode();
	}

	@Override
	public String toString()
	{
		return "AbstractSession{" +
				"id='" + id + '\'' +
				'}';
	}
}
