/*
 * Runs one background loop that cleans up terminated sessions once they have been terminated
 * longer than a threshold. start submits that loop to the injected executor, and stop interrupts
 * it through the returned Future. Each pass sleeps one interval, then, through the lock manager,
 * asks the session manager for terminated sessions and hands the expired ones back to it for
 * cleanup. Errors are logged and counted through the monitoring service, and the loop keeps going.
 * isRunning is shared between the caller's thread and the loop thread, guarded by this instance's
 * monitor.
 */
package com.zalvavel.instrumentedtest.common.management.session.cleanup;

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

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Manages the session cleanup activities (e.g. clean up session after being terminated for too long time)
 * 
 */
public class SessionCleanupManager implements ISessionCleanupManager {

    private static final Logger logger = LoggerFactory.getLogger(SessionCleanupManager.class);

    @Autowired
    private ExecutorService sessionTasksManager;
    @Autowired
    private ILockManager lockManager;
    @Autowired
    private IMonitoringService monitoringService;

    /**
     * Defaults are a check every 1 hour and a threshold of 1 hour; cleanupCheckInterval and
     * flowTerminatedCleanupThreshold are both counted in timeUnit.
     */
    private boolean cleanupCheckEnabled = true;
    private int cleanupCheckInterval = 1;
    private int flowTerminatedCleanupThreshold = 1;
    private TimeUnit timeUnit = TimeUnit.HOURS;
    private boolean isRunning = false;

    /**
     * Kept only so stop can interrupt the running loop.
     */
    private Future sessionCleanupRunnableFuture;

    public SessionCleanupManager() {
        // Default ctor
    }

    /**
     * Both counts are validated as positive before anything is stored; timeUnit keeps its HOURS
     * default unless setTimeUnit is called.
     */
    public SessionCleanupManager(boolean cleanupCheckEnabled, int cleanupCheckInterval, int flowTerminatedCleanupThreshold) {
        ValuesAssertionUtils.assertValueIsPositive(cleanupCheckInterval, "Cleanup check interval value should be positive");
        ValuesAssertionUtils.assertValueIsPositive(flowTerminatedCleanupThreshold, "Flow terminated cleanup threshold value should be positive");
        this.cleanupCheckEnabled = cleanupCheckEnabled;
        this.cleanupCheckInterval = cleanupCheckInterval;
        this.flowTerminatedCleanupThreshold = flowTerminatedCleanupThreshold;
    }

    /**
     * Does nothing when cleanup checks are disabled or a loop is already running, so repeated
     * calls never start a second loop. The interval, threshold and unit are copied into the
     * runnable here, so later setter calls only take effect on a future start.
     */
    @Override
    public synchronized void start(ISessionManager sessionManager) {
        if (this.cleanupCheckEnabled) {
            if (!this.isRunning) {
                if (logger.isInfoEnabled()) {
                    logger.info("Starting the session cleanup management (Cleanup check interval: " + cleanupCheckInterval + " " + timeUnit
                            + ", Flow terminated cleanup threshold: " + flowTerminatedCleanupThreshold + " " + timeUnit + ")");
                }
                this.sessionCleanupRunnableFuture = sessionTasksManager
                        .submit(new SessionCleanupRunnable(sessionManager, cleanupCheckInterval, flowTerminatedCleanupThreshold, timeUnit));
                this.isRunning = true;
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("Session cleanup manager is already running - Ignoring the start call");
                }
            }
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("Session cleanup manager cleanup check is disabled - Ignoring the start call");
            }
        }
    }

    /**
     * Only requests interruption; isRunning stays true until the loop thread actually leaves its
     * loop and clears it.
     */
    @Override
    public synchronized void stop() {
        if (this.isRunning) {
            if (logger.isInfoEnabled()) {
                logger.info("Stopping the session cleanup management");
            }
            interruptSessionCleanupRunnable();
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("Session cleanup manager is not running - Ignoring the stop call");
            }
        }
    }

    @Override
    public synchronized boolean isRunning() {
        return this.isRunning;
    }

    public void setCleanupCheckEnabled(boolean cleanupCheckEnabled) {
        this.cleanupCheckEnabled = cleanupCheckEnabled;
    }

    /**
     * Validated like the constructor argument, but it only affects loops started after this call.
     */
    public void setCleanupCheckInterval(int cleanupCheckInterval) {
        ValuesAssertionUtils.assertValueIsPositive(cleanupCheckInterval, "Cleanup check interval value should be positive");
        this.cleanupCheckInterval = cleanupCheckInterval;
    }

    public void setFlowTerminatedCleanupThreshold(int flowTerminatedCleanupThreshold) {
        ValuesAssertionUtils.assertValueIsPositive(flowTerminatedCleanupThreshold, "Flow terminated cleanup threshold value should be positive");
        this.flowTerminatedCleanupThreshold = flowTerminatedCleanupThreshold;
    }

    /**
     * Not validated here; it sets the unit for both the interval and the threshold on the next
     * start.
     */
    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setSessionTasksManager(ExecutorService sessionTasksManager) {
        this.sessionTasksManager = sessionTasksManager;
    }

    public void setLockManager(ILockManager lockManager) {
        this.lockManager = lockManager;
    }

    public void setMonitoringService(IMonitoringService monitoringService) {
        this.monitoringService = monitoringService;
    }

    private void interruptSessionCleanupRunnable() {
        ThreadUtils.interruptThreadExecution(sessionCleanupRunnableFuture, "Canceling the session cleanup runnable thread execution",
                "Failed to cancel the session cleanup runnable thread execution");
    }

    /** Private inner runnable class for session cleanup activity */
    private class SessionCleanupRunnable implements Runnable {

        /**
         * Durations are held as longs; they are used directly as sleep time and compared against
         * differences of System.currentTimeMillis values.
         */
        private ISessionManager sessionManager;
        private long adjustedCleanupCheckInterval;
        private long adjustedFlowTerminatedCleanupThreshold;

        public SessionCleanupRunnable(ISessionManager sessionManager, int cleanupCheckInterval, int flowTerminatedCleanupThreshold, TimeUnit timeUnit) {
            this.sessionManager = sessionManager;
            this.adjustedCleanupCheckInterval = TimeUtils.convertToMilliseconds(cleanupCheckInterval, timeUnit);
            this.adjustedFlowTerminatedCleanupThreshold = TimeUtils.convertToMilliseconds(flowTerminatedCleanupThreshold, timeUnit);
        }

        @Override
        public void run() {
            // Thread.interrupted clears the flag while checking it, so an interrupt ends the loop
            // at the top of the next pass.
            while (!Thread.interrupted()) {
                try {
                    // The sleep comes first, so the first check happens one full interval after
                    // start, not immediately.
                    ThreadUtils.sleepWithInterruptionException(adjustedCleanupCheckInterval);
                    // Taken once per pass before waiting on the lock, so every session in this
                    // pass is measured against the same moment.
                    long currentTime = System.currentTimeMillis();
                    if (logger.isInfoEnabled()) {
                        logger.info("Checking for sessions cleanup - Current time: " + DateTimeFormattingUtils.formatFullDateTime(new Date(currentTime)));
                    }
                    // The whole scan runs inside the lock manager's critical section, keyed by
                    // this class's name.
                    lockManager.runnableInterruptiblyCriticalSection(SessionCleanupManager.class.getName(), () -> {
                        List<ISession> sessions = sessionManager.getAllTerminatedSessions();
                        for (ISession session : sessions) {

                            // isInterrupted leaves the flag set, so after this return exits the
                            // lambda, the while condition sees the interrupt and the loop ends.
                            if (Thread.currentThread().isInterrupted()) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Execution was interrupted");
                                }
                                return;
                            }

                            try {
                                Long sessionTerminationTime = session.getTerminationTime();
                                if (logger.isInfoEnabled()) {
                                    logger.info("Checking for session " + session + " flow terminated cleanup (Session flow terminated time: "
                                            + DateTimeFormattingUtils.formatFullDateTime(new Date(sessionTerminationTime)) + ") - Session scheduled to cleanup on "
                                            + DateTimeFormattingUtils.formatFullDateTime(new Date(sessionTerminationTime + adjustedFlowTerminatedCleanupThreshold)));
                                }
                                // Example with a threshold of 3,600,000 and a termination time of
                                // 1,000: at 3,601,000 the difference equals the threshold and the
                                // session is kept; at 3,601,001 it is cleaned up.
                                if (isThresholdReached(currentTime, sessionTerminationTime, adjustedFlowTerminatedCleanupThreshold)) {
                                    cleanupSession(session, "flow terminated cleanup threshold");
                                }
                            } catch (Exception e) {
                                // A failure on one session is logged and counted, and the scan
                                // moves on to the next session instead of abandoning the pass.
                                logger.warn("Un-expected exception during session " + session + " cleanup management - Continuing to the next session", e);
                                monitoringService.submitCounterIncrementMetric(new HandledExceptionCounterMetric(e));
                            }

                        }
                    });
                    if (logger.isInfoEnabled()) {
                        logger.info("Finished checking for sessions cleanup - Next check time: "
                                + DateTimeFormattingUtils.formatFullDateTime(new Date(currentTime + adjustedCleanupCheckInterval)));
                    }
                } catch (InterruptedException e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Execution was interrupted");
                    }
                    // Reached when the sleep is interrupted, so stop can end the loop even between
                    // checks.
                    break;
                } catch (Exception e) {
                    // Any other failure, such as one raised outside the per-session handling,
                    // skips only this pass; the loop sleeps and tries again.
                    logger.warn("Un-expected exception during session cleanup management loop - Continuing to the next loop", e);
                    monitoringService.submitCounterIncrementMetric(new HandledExceptionCounterMetric(e));
                }
            }
            // Synchronized on the outer instance so the reset is seen by start, stop and
            // isRunning, which use the same monitor; a later start can then submit a new loop.
            synchronized (SessionCleanupManager.this) {
                isRunning = false;
            }
        }

        /**
         * Uses a strict comparison, so a session whose age exactly equals the threshold is not yet
         * cleaned up.
         */
        private boolean isThresholdReached(long currentTime, long lastMarkedTime, long threshold) {
            return ((currentTime - lastMarkedTime) > threshold);
        }

        /**
         * Only SessionManagementException is caught here; other runtime exceptions from the
         * session manager reach the per-session handler in run.
         */
        private void cleanupSession(ISession session, String reason) {
            if (logger.isInfoEnabled()) {
                logger.info("Session " + session + " has cleaned up on " + reason + " - Cleaning up the session");
            }
            try {
                sessionManager.cleanupSession(session);
            } catch (SessionManagementException e) {
                logger.warn("Error while cleaning up session " + session + " as part of session cleanup management", e);
                monitoringService.submitCounterIncrementMetric(new HandledExceptionCounterMetric(e));
            }
        }

    }

}
