/*
 * Periodically expires stale sessions on a background task. Start submits a worker to the injected
 * executor, which sleeps for the check interval and then, inside a lock manager critical section
 * named after this class, walks the active sessions from the session manager. For each session it
 * compares the age of a status-specific timestamp against the matching threshold. Expired sessions
 * are announced to the registered listeners before and after being marked failed and terminated.
 * The manager's monitor guards isRunning, which start sets and only the worker clears when its
 * loop exits; stop only interrupts the worker.
 */
package com.zalvavel.instrumentedtest.common.management.session.expiration;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.IMonitoringService;
import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.type.HandledExceptionCounterMetric;
import com.zalvavel.instrumentedtest.common.management.lock.ILockManager;
import com.zalvavel.instrumentedtest.common.management.session.ISession;
import com.zalvavel.instrumentedtest.common.management.session.ISessionManager;
import com.zalvavel.instrumentedtest.common.management.session.SessionManagementException;
import com.zalvavel.instrumentedtest.common.utils.DateTimeFormattingUtils;
import com.zalvavel.instrumentedtest.common.utils.ThreadUtils;
import com.zalvavel.instrumentedtest.common.utils.TimeUtils;
import com.zalvavel.instrumentedtest.common.utils.ValuesAssertionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SessionExpirationManager implements ISessionExpirationManager
{

    private static final Logger logger = LoggerFactory.getLogger(SessionExpirationManager.class);

    /**
     * Executor on which start submits the expiration worker; the returned Future is kept so stop
     * can interrupt it.
     */
    @Autowired
    private ExecutorService sessionTasksManager;
    /**
     * Provides the critical section that each expiration pass runs inside.
     */
    @Autowired
    private ILockManager lockManager;
    /**
     * Receives a counter increment for every exception the worker catches and continues past.
     */
    @Autowired
    private IMonitoringService monitoringService;
    /**
     * When false, start only logs and never submits the worker.
     */
    private boolean expirationCheckEnabled = true;
    /**
     * Defaults apply with the no-argument constructor: a check every 5 units, with thresholds of
     * 20 for sessions never started, 50 since the last push, 5 since the last pull and 5 after the
     * flow ended.
     */
    private int expirationCheckInterval = 5;
    private int flowNotStartedExpirationThreshold = 20;
    private int flowStatusPushExpirationThreshold = 50;
    private int flowStatusPullExpirationThreshold = 5;
    private int flowEndedExpirationThreshold = 5;
    /**
     * Single unit shared by the interval and all four thresholds; with the default minutes, a
     * threshold of 5 means five minutes.
     */
    private TimeUnit timeUnit = TimeUnit.MINUTES;
    /**
     * Guarded by this instance's monitor: set in start, and cleared only by the worker thread when
     * its loop ends.
     */
    private boolean isRunning = false;
    /**
     * Shared between caller threads that add or remove listeners and the worker thread that
     * iterates it during expiration.
     */
    private List<ISessionExpirationListener> sessionExpirationListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Handle of the submitted worker, passed to ThreadUtils by stop; replaced on each start that
     * actually submits.
     */
    private Future sessionExpirationRunnableFuture;

    /**
     * Keeps all field defaults; collaborators are left for autowiring or the setters.
     */
    public SessionExpirationManager()
    {

    }

    /**
     * The interval and all four thresholds go through assertValueIsPositive before any assignment;
     * the enabled flag is not checked.
     */
    public SessionExpirationManager(boolean expirationCheckEnabled,
                                    int expirationCheckInterval,
                                    int flowNotStartedExpirationThreshold,
                                    int flowStatusPushExpirationThreshold,
                                    int flowStatusPullExpirationThreshold,
                                    int flowEndedExpirationThreshold)
    {
        ValuesAssertionUtils.assertValueIsPositive(expirationCheckInterval, "Expiration check interval value should be positive");
        ValuesAssertionUtils.assertValueIsPositive(flowNotStartedExpirationThreshold, "Flow not started expiration threshold value should be positive");
        ValuesAssertionUtils.assertValueIsPositive(flowStatusPushExpirationThreshold, "Flow status push expiration threshold value should be positive");
        ValuesAssertionUtils.assertValueIsPositive(flowStatusPullExpirationThreshold, "Flow status pull expiration threshold value should be positive");
        ValuesAssertionUtils.assertValueIsPositive(flowEndedExpirationThreshold, "Flow ended expiration threshold value should be positive");
        this.expirationCheckEnabled = expirationCheckEnabled;
        this.expirationCheckInterval = expirationCheckInterval;
        this.flowNotStartedExpirationThreshold = flowNotStartedExpirationThreshold;
        this.flowStatusPushExpirationThreshold = flowStatusPushExpirationThreshold;
        this.flowStatusPullExpirationThreshold = flowStatusPullExpirationThreshold;
        this.flowEndedExpirationThreshold = flowEndedExpirationThreshold;
    }

    /**
     * Copies the current interval, thresholds and unit into a new worker, so values changed
     * through the setters afterwards do not reach a running worker. A second call while running,
     * or any call while checks are disabled, only logs.
     */
    @Override
    public synchronized void start(ISessionManager sessionManager)
    {
        if (expirationCheckEnabled)
        {
            if (!isRunning)
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("Starting the session expiration management (Expiration check interval: " + expirationCheckInterval + " " + timeUnit +
                            ", Flow not started expiration threshold: " + flowNotStartedExpirationThreshold + " " + timeUnit + ", Flow status push expiration threshold: " + flowStatusPushExpirationThreshold + " " + timeUnit +
                            ", Flow status pull expiration threshold: " + flowStatusPullExpirationThreshold + " " + timeUnit + ", Flow ended expiration threshold: " + flowEndedExpirationThreshold + " " + timeUnit + ")");
                }
                // The worker's constructor converts each value to milliseconds once, using the
                // unit set at this moment.
                sessionExpirationRunnableFuture = sessionTasksManager.submit(new SessionExpirationRunnable(sessionManager, expirationCheckInterval, flowNotStartedExpirationThreshold,
                        flowStatusPushExpirationThreshold, flowStatusPullExpirationThreshold, flowEndedExpirationThreshold, timeUnit));
                isRunning = true;
            }
            else if (logger.isInfoEnabled())
            {
                logger.info("Session expiration manager is already running - Ignoring the start call");
            }
        }
        else if (logger.isInfoEnabled())
        {
            logger.info("Session expiration manager expiration check is disabled - Ignoring the start call");
        }
    }

    /**
     * Interrupts the worker through its Future but leaves isRunning set; the worker clears it as
     * it exits, so a start arriving before then is ignored as already running.
     */
    @Override
    public synchronized void stop()
    {
        if (isRunning)
        {
            if (logger.isInfoEnabled())
            {
                logger.info("Stopping the session expiration management");
            }
            interruptSessionExpirationRunnable();
        }
        else if (logger.isInfoEnabled())
        {
            logger.info("Session expiration manager is not running - Ignoring the stop call");
        }
    }

    /**
     * Synchronized on the same monitor the worker takes when it clears the flag, so callers see
     * that write.
     */
    @Override
    public synchronized boolean isRunning()
    {
        return isRunning;
    }

    /**
     * Adds the listener unless an equal one, by equals, is already registered.
     */
    @Override
    public void addSessionExpirationListener(ISessionExpirationListener sessionExpirationListener)
    {
        if (!sessionExpirationListeners.contains(sessionExpirationListener))
        {
            if (logger.isTraceEnabled())
            {
                logger.trace("Adding session expiration listener " + sessionExpirationListener);
            }
            sessionExpirationListeners.add(sessionExpirationListener);
        }
    }

    /**
     * Removes one matching entry; an unregistered listener leaves the list unchanged.
     */
    @Override
    public void removeSessionExpirationListener(ISessionExpirationListener sessionExpirationListener)
    {
        if (logger.isTraceEnabled())
        {
            logger.trace("Removing session expiration listener " + sessionExpirationListener);
        }
        sessionExpirationListeners.remove(sessionExpirationListener);
    }

    /**
     * Read only by start, so turning it off does not stop a worker that is already running.
     */
    public void setExpirationCheckEnabled(boolean expirationCheckEnabled)
    {
        this.expirationCheckEnabled = expirationCheckEnabled;
    }

    /**
     * Validated like the constructor argument; this and the other threshold setters take effect
     * only at the next start that submits a worker.
     */
    public void setExpirationCheckInterval(int expirationCheckInterval)
    {
        ValuesAssertionUtils.assertValueIsPositive(expirationCheckInterval, "Expiration check interval value should be positive");
        this.expirationCheckInterval = expirationCheckInterval;
    }

    public void setFlowNotStartedExpirationThreshold(int flowNotStartedExpirationThreshold)
    {
        ValuesAssertionUtils.assertValueIsPositive(flowNotStartedExpirationThreshold, "Flow not started expiration threshold value should be positive");
        this.flowNotStartedExpirationThreshold = flowNotStartedExpirationThreshold;
    }

    public void setFlowStatusPushExpirationThreshold(int flowStatusPushExpirationThreshold)
    {
        ValuesAssertionUtils.assertValueIsPositive(flowStatusPushExpirationThreshold, "Flow status push expiration threshold value should be positive");
        this.flowStatusPushExpirationThreshold = flowStatusPushExpirationThreshold;
    }

    public void setFlowStatusPullExpirationThreshold(int flowStatusPullExpirationThreshold)
    {
        ValuesAssertionUtils.assertValueIsPositive(flowStatusPullExpirationThreshold, "Flow status pull expiration threshold value should be positive");
        this.flowStatusPullExpirationThreshold = flowStatusPullExpirationThreshold;
    }

    public void setFlowEndedExpirationThreshold(int flowEndedExpirationThreshold)
    {
        ValuesAssertionUtils.assertValueIsPositive(flowEndedExpirationThreshold, "Flow ended expiration threshold value should be positive");
        this.flowEndedExpirationThreshold = flowEndedExpirationThreshold;
    }

    /**
     * Not validated; the unit is applied to the interval and every threshold at the next start.
     */
    public void setTimeUnit(TimeUnit timeUnit)
    {
        this.timeUnit = timeUnit;
    }

    /**
     * Setters for the collaborators otherwise filled by autowiring, for wiring the manager by
     * hand.
     */
    public void setSessionTasksManager(ExecutorService sessionTasksManager)
    {
        this.sessionTasksManager = sessionTasksManager;
    }

    public void setLockManager(ILockManager lockManager)
    {
        this.lockManager = lockManager;
    }

    public void setMonitoringService(IMonitoringService monitoringService)
    {
        this.monitoringService = monitoringService;
    }

    /**
     * Hands the stored Future to ThreadUtils together with the log messages for a successful and a
     * failed cancellation.
     */
    private void interruptSessionExpirationRunnable()
    {
        ThreadUtils.interruptThreadExecution(sessionExpirationRunnableFuture, "Canceling the session expiration runnable thread execution", "Failed to cancel the session expiration runnable thread execution");
    }

    /**
     * Background loop holding a millisecond snapshot of the configuration; it reads the listener
     * list, lock manager and monitoring service from the enclosing manager.
     */
    private class SessionExpirationRunnable implements Runnable
    {

        private ISessionManager sessionManager;
        /**
         * Fixed at construction, in milliseconds, and compared against differences of
         * System.currentTimeMillis values.
         */
        private long adjustedExpirationCheckInterval;
        private long adjustedFlowNotStartedExpirationThreshold;
        private long adjustedFlowStatusPushExpirationThreshold;
        private long adjustedFlowStatusPullExpirationThreshold;
        private long adjustedFlowEndedExpirationThreshold;

        public SessionExpirationRunnable(ISessionManager sessionManager,
                                         int expirationCheckInterval,
                                         int flowNotStartedExpirationThreshold,
                                         int flowStatusPushExpirationThreshold,
                                         int flowStatusPullExpirationThreshold,
                                         int flowEndedExpirationThreshold,
                                         TimeUnit timeUnit)
        {
            this.sessionManager = sessionManager;
            this.adjustedExpirationCheckInterval = TimeUtils.convertToMilliseconds(expirationCheckInterval, timeUnit);
            this.adjustedFlowNotStartedExpirationThreshold = TimeUtils.convertToMilliseconds(flowNotStartedExpirationThreshold, timeUnit);
            this.adjustedFlowStatusPushExpirationThreshold = TimeUtils.convertToMilliseconds(flowStatusPushExpirationThreshold, timeUnit);
            this.adjustedFlowStatusPullExpirationThreshold = TimeUtils.convertToMilliseconds(flowStatusPullExpirationThreshold, timeUnit);
            this.adjustedFlowEndedExpirationThreshold = TimeUtils.convertToMilliseconds(flowEndedExpirationThreshold, timeUnit);
        }

        @Override
        public void run()
        {
            // Thread.interrupted clears the flag as it tests it; an interrupt noticed during a
            // pass is left set by the per-session check, so the loop ends here on the next turn.
            while (!Thread.interrupted())
            {
                try
                {
                    // Sleeping first means the first pass happens one full interval after start;
                    // an interrupt during the sleep arrives as InterruptedException and ends the
                    // loop below.
                    ThreadUtils.sleepWithInterruptionException(adjustedExpirationCheckInterval);
                    // Taken once per pass, before waiting for the lock, so every session in this
                    // pass is judged against the same instant even if the lock is held for a
                    // while.
                    long currentTime = System.currentTimeMillis();
                    if (logger.isInfoEnabled())
                    {
                        logger.info("Checking for sessions expiration - Current time: " + DateTimeFormattingUtils.formatFullDateTime(new Date(currentTime)));
                    }
                    // The whole scan, including fetching the sessions, runs inside the lock
                    // manager's critical section keyed by this class's fully qualified name.
                    lockManager.runnableInterruptiblyCriticalSection(SessionExpirationManager.class.getName(), () -> {
                        List<ISession> sessions = sessionManager.getAllActiveSessions();
                        for (ISession session : sessions)
                        {
                            // Tested without clearing the flag: returning leaves only the lambda,
                            // and the outer while test then sees the interrupt and exits.
                            if (Thread.currentThread().isInterrupted())
                            {
                                if (logger.isDebugEnabled())
                                {
                                    logger.debug("Execution was interrupted");
                                }
                                return;
                            }
                            try
                            {
                                // Finished sessions, whether ended or failed, are aged from their
                                // flow ended time with the ended threshold.
                                if (session.isProgressStatusMarkedAsEnded() || session.isProgressStatusMarkedAsFailed())
                                {
                                    // Unboxed in the threshold test, so a null time raises an
                                    // exception that the per-session catch logs before moving on.
                                    Long flowEndedTime = session.getFlowEndedTime();
                                    if (logger.isInfoEnabled())
                                    {
                                        logger.info("Checking for session " + session + " flow ended expiration (Session flow ended time: " + DateTimeFormattingUtils.formatFullDateTime(new Date(flowEndedTime)) + ") - " +
                                                "Session scheduled to expire on " + DateTimeFormattingUtils.formatFullDateTime(new Date(flowEndedTime + adjustedFlowEndedExpirationThreshold)));
                                    }
                                    if (isThresholdReached(currentTime, flowEndedTime, adjustedFlowEndedExpirationThreshold))
                                    {
                                        expireSession(session, "flow ended expiration threshold");
                                    }
                                }
                                else if (session.isProgressStatusMarkedAsRunning())
                                {
                                    // Running sessions go by their last pull time first, and the
                                    // push time is checked only when pull has not expired. With
                                    // the defaults, a session pulled 6 minutes ago expires even if
                                    // pushed 1 minute ago, and one pulled 2 minutes ago but pushed
                                    // 51 minutes ago expires on push.
                                    Long flowStatusPullTime = session.getFlowStatusPullTime();
                                    if (logger.isInfoEnabled())
                                    {
                                        logger.info("Checking for session " + session + " flow status pull expiration (Session flow status pull time: " + DateTimeFormattingUtils.formatFullDateTime(new Date(flowStatusPullTime)) +
                                                ") - Session scheduled to expire on " + DateTimeFormattingUtils.formatFullDateTime(new Date(flowStatusPullTime + adjustedFlowStatusPullExpirationThreshold)));
                                    }
                                    if (isThresholdReached(currentTime, flowStatusPullTime, adjustedFlowStatusPullExpirationThreshold))
                                    {
                                        expireSession(session, "flow status pull expiration threshold");
                                    }
                                    else
                                    {
                                        Long flowStatusPushTime = session.getFlowStatusPushTime();
                                        if (logger.isInfoEnabled())
                                        {
                                            logger.info("Checking for session " + session + " flow status push expiration (Session flow status push time: " + DateTimeFormattingUtils.formatFullDateTime(new Date(flowStatusPushTime)) +
                                                    ") - Session scheduled to expire on " + DateTimeFormattingUtils.formatFullDateTime(new Date(flowStatusPushTime + adjustedFlowStatusPushExpirationThreshold)));
                                        }
                                        if (isThresholdReached(currentTime, flowStatusPushTime, adjustedFlowStatusPushExpirationThreshold))
                                        {
                                            expireSession(session, "flow status push expiration threshold");
                                        }
                                    }
                                }
                                else if (session.isProgressStatusMarkedAsCreated())
                                {
                                    // Sessions still in created status are aged from their
                                    // creation time; a status matching none of these branches is
                                    // never expired here.
                                    Long sessionCreationTime = session.getCreationTime();
                                    if (logger.isInfoEnabled())
                                    {
                                        logger.info("Checking for session " + session + " flow not started expiration (Session creation time: " + DateTimeFormattingUtils.formatFullDateTime(new Date(sessionCreationTime)) + ") - " +
                                                "Session scheduled to expire on " + DateTimeFormattingUtils.formatFullDateTime(new Date(sessionCreationTime + adjustedFlowNotStartedExpirationThreshold)));
                                    }
                                    if (isThresholdReached(currentTime, sessionCreationTime, adjustedFlowNotStartedExpirationThreshold))
                                    {
                                        expireSession(session, "flow not started expiration threshold");
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                // Any failure for one session, including listener exceptions other
                                // than SessionManagementException, is logged and counted, and the
                                // scan continues with the next session.
                                logger.warn("Un-expected exception during session " + session + " expiration management - Continuing to the next session", ex);
                                monitoringService.submitCounterIncrementMetric(new HandledExceptionCounterMetric(ex));
                            }
                        }
                    });
                    // The logged next time adds the interval to currentTime, taken before this
                    // pass, while the next sleep begins only after the pass ends.
                    if (logger.isInfoEnabled())
                    {
                        logger.info("Finished checking for sessions expiration - Next check time: " + DateTimeFormattingUtils.formatFullDateTime(new Date(currentTime +
                                adjustedExpirationCheckInterval)));
                    }
                }
                catch (InterruptedException ex)
                {
                    // The normal stop path: breaking out lets the code after the loop clear
                    // isRunning.
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Execution was interrupted");
                    }
                    break;
                }
                catch (Exception ex)
                {
                    // Failures outside the per-session try, such as in fetching the sessions, are
                    // counted and the loop carries on after the next sleep.
                    logger.warn("Un-expected exception during session expiration management loop - Continuing to the next loop", ex);
                    monitoringService.submitCounterIncrementMetric(new HandledExceptionCounterMetric(ex));
                }
            }
            // Takes the manager's monitor, the one start, stop and isRunning use, so they observe
            // the cleared flag.
            synchronized (SessionExpirationManager.this)
            {
                isRunning = false;
            }
        }

        /**
         * Strictly greater: with a 300,000 ms threshold, 300,000 ms elapsed is not yet expired and
         * 300,001 ms is.
         */
        private boolean isThresholdReached(long currentTime, long lastMarkedTime, long threshold)
        {
            return (currentTime - lastMarkedTime) > threshold;
        }

        /**
         * Order matters: listeners hear of the session before it is marked failed and terminated,
         * and after-listeners run only when termination returned. A SessionManagementException
         * from any step, including a listener, skips the remaining steps and is logged and counted
         * here; other exception types propagate to the per-session catch in run.
         */
        private void expireSession(ISession session, String reasonMessage)
        {
            if (logger.isInfoEnabled())
            {
                logger.info("Session " + session + " has expired on " + reasonMessage + " - Terminating the session");
            }
            try
            {
                notifyOnBeforeSessionTermination(session);
                // Marks the session failed, passing the same expiration text twice, before the
                // session manager terminates it.
                session.markProgressStatusAsFailed("Session " + session + " was expired", "Session " + session + " was expired");
                sessionManager.terminateSession(session);
                notifyOnAfterSessionTermination(session);
            }
            catch (SessionManagementException ex)
            {
                logger.warn("Error while terminating session " + session + " as part of session expiration management", ex);
                monitoringService.submitCounterIncrementMetric(new HandledExceptionCounterMetric(ex));
            }
        }

        private void notifyOnBeforeSessionTermination(ISession session)
                throws SessionManagementException
        {
            if (logger.isTraceEnabled())
            {
                logger.trace("Notifying session expiration listeners on before session termination for session " + session);
            }
            // Listeners run in list order; the first one that throws stops the loop, so later
            // listeners are not notified and the session is neither marked failed nor terminated.
            for (ISessionExpirationListener sessionExpirationListener : sessionExpirationListeners)
            {
                if (logger.isTraceEnabled())
                {
                    logger.trace("Notifying session expiration listener " + sessionExpirationListener + " on before session termination for session " + session);
                }
                sessionExpirationListener.notifyBeforeTermination(session);
            }
        }

        private void notifyOnAfterSessionTermination(ISession session)
                throws SessionManagementException
        {
            if (logger.isTraceEnabled())
            {
                logger.trace("Notifying session expiration listeners on after session termination for session " + session);
            }
            // A throwing listener here ends the loop after termination has already happened,
            // leaving later listeners unnotified.
            for (ISessionExpirationListener sessionExpirationListener : sessionExpirationListeners)
            {
                if (logger.isTraceEnabled())
                {
                    logger.trace("Notifying session expiration listener " + sessionExpirationListener + " on after session termination for session " + session);
                }
                sessionExpirationListener.notifyAfterTermination(session);
            }
        }
    }
}
