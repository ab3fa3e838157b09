/*
 * Wires a DefaultSessionManager the way a caller would: a session factory, state managers, lock
 * managers, and expiration and cleanup managers that share one executor. Millisecond timings are
 * short enough to watch the background loops act. The tests cover acquiring by flow id, progress
 * and execution-state marks, termination, expiry with its before and after listeners, cleanup of
 * terminated sessions, and a tight acquire loop beside a 1 ms expiration loop. start must run
 * before a test touches manager, and tearDown terminates whatever manager is still in the field.
 */
package com.zalvavel.instrumentedtest.common.management.session;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.IMonitoringService;
import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.CounterMetric;
import com.zalvavel.instrumentedtest.common.management.lock.impl.SimpleLockManager;
import com.zalvavel.instrumentedtest.common.management.lock.impl.SimpleReadWriteLockManager;
import com.zalvavel.instrumentedtest.common.management.session.cleanup.SessionCleanupManager;
import com.zalvavel.instrumentedtest.common.management.session.expiration.DefaultSessionExpirationListener;
import com.zalvavel.instrumentedtest.common.management.session.expiration.SessionExpirationManager;
import com.zalvavel.instrumentedtest.common.management.session.impl.DefaultExecutionState;
import com.zalvavel.instrumentedtest.common.management.session.impl.DefaultSessionFactory;
import com.zalvavel.instrumentedtest.common.management.session.impl.DefaultSessionInfo;
import com.zalvavel.instrumentedtest.common.management.session.impl.DefaultSessionManager;
import com.zalvavel.instrumentedtest.common.management.session.impl.IDefaultSession;
import com.zalvavel.instrumentedtest.common.management.state.IStateManager;
import com.zalvavel.instrumentedtest.common.management.state.impl.SimpleStateManager;
import com.zalvavel.instrumentedtest.common.management.state.impl.SynchronizedStateManager;
import com.zalvavel.instrumentedtest.common.model.state.ExecutionState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Runs a session manager in-process, assembled as a caller would.
 */
public class SessionManagerTest {

    /**
     * Every metric call is discarded, so the managers can report counters with nothing behind
     * them.
     */
    private static final IMonitoringService MONITORING = new IMonitoringService() {
        public void submitCounterIncrementMetric(CounterMetric metric) {}

        public void submitCounterIncrementMetric(Class<? extends CounterMetric> metricClass) {}

        public void submitCounterDecrementMetric(CounterMetric metric) {}

        public void submitCounterDecrementMetric(Class<? extends CounterMetric> metricClass) {}
    };

    /**
     * Daemon threads, so that a deadlocked loop cannot keep the test JVM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Listener callbacks add to this list from executor threads while the test thread reads it.
     */
    private final List<String> notifications = new CopyOnWriteArrayList<>();
    private SessionExpirationManager expirationManager;
    private SessionCleanupManager cleanupManager;
    private DefaultSessionManager manager;

    /**
     * Builds the manager with its state managers given by the caller; times are in milliseconds.
     */
    public static DefaultSessionManager assemble(IStateManager<String, SessionState> sessionStates, IStateManager<String, ExecutionState> executionStates,
                                                 IStateManager<String, Boolean> activeSessions, IStateManager<String, Boolean> terminatedSessions,
                                                 SessionExpirationManager expirationManager, SessionCleanupManager cleanupManager, ExecutorService executor) {
        // The factory gets a read-write lock manager, and the two background managers and the
        // session manager each get their own SimpleLockManager; only the executor is shared.
        DefaultSessionFactory factory = new DefaultSessionFactory();
        factory.setSessionStateManager(sessionStates);
        factory.setExecutionStateManager(executionStates);
        factory.setReadWriteLockManager(new SimpleReadWriteLockManager());
        expirationManager.setTimeUnit(TimeUnit.MILLISECONDS);
        expirationManager.setSessionTasksManager(executor);
        expirationManager.setLockManager(new SimpleLockManager());
        expirationManager.setMonitoringService(MONITORING);
        cleanupManager.setTimeUnit(TimeUnit.MILLISECONDS);
        cleanupManager.setSessionTasksManager(executor);
        cleanupManager.setLockManager(new SimpleLockManager());
        cleanupManager.setMonitoringService(MONITORING);
        DefaultSessionManager manager = new DefaultSessionManager();
        manager.setSessionFactory(factory);
        manager.setActiveSessionStateManager(activeSessions);
        manager.setTerminatedSessionStateManager(terminatedSessions);
        manager.setLockManager(new SimpleLockManager());
        manager.setMonitoringService(MONITORING);
        manager.setSessionExpirationManager(expirationManager);
        manager.setSessionCleanupManager(cleanupManager);
        // init is called only after every collaborator is set, and the cleanup test then expects
        // both loops to be running.
        manager.init();
        return manager;
    }

    private void start(int expirationInterval, int notStartedThreshold, int cleanupThreshold) {
        // The three trailing thresholds are 60000 ms, far beyond any test's run time, so within a
        // test only the interval and the not-started threshold can cause expiry.
        expirationManager = new SessionExpirationManager(true, expirationInterval, notStartedThreshold, 60000, 60000, 60000);
        expirationManager.addSessionExpirationListener(new DefaultSessionExpirationListener() {
            @Override
            public void notifyBeforeTermination(ISession session) throws SessionManagementException {
                // Records isTerminated at the moment of the call, so the expiry test can see a
                // live session before termination and a terminated one after.
                notifications.add("before " + session.getId() + " terminated=" + session.isTerminated());
            }

            @Override
            public void notifyAfterTermination(ISession session) throws SessionManagementException {
                notifications.add("after " + session.getId() + " terminated=" + session.isTerminated());
            }
        });
        // assemble later sets this manager's time unit to milliseconds, so the 20 and the caller's
        // cleanupThreshold are read as milliseconds.
        cleanupManager = new SessionCleanupManager(true, 20, cleanupThreshold);
        // Session and execution states are wrapped in SynchronizedStateManager, while the active
        // and terminated session maps are plain SimpleStateManager instances.
        manager = assemble(new SynchronizedStateManager<>(new SimpleStateManager<>()), new SynchronizedStateManager<>(new SimpleStateManager<>()),
                new SimpleStateManager<>(), new SimpleStateManager<>(), expirationManager, cleanupManager, executor);
    }

    @After
    public void tearDown() {
        // The field is null when a test has taken the manager out of it, as the deadlock test
        // does.
        if (manager != null) {
            manager.terminate();
        }
        executor.shutdownNow();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to five seconds and fails with "timed out" once the deadline
        // passes.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void acquiringAFlowIdTwiceGivesTheSameSession() throws Exception {
        start(1000, 60000, 60000);
        ISession session = manager.acquireSession(new DefaultSessionInfo(7));

        assertEquals("7", session.getId());
        // A second acquire with the same flow id returns an equal session, and the session id is
        // the flow id as text.
        assertEquals(session, manager.acquireSession(new DefaultSessionInfo(7)));
        assertEquals(session, manager.getSession("7"));
        assertEquals(1, manager.getAllActiveSessions().size());
        assertTrue(session.isProgressStatusMarkedAsCreated());
    }

    @Test
    public void progressAndExecutionStateAreKept() throws Exception {
        start(1000, 60000, 60000);
        IDefaultSession session = (IDefaultSession) manager.acquireSession(new DefaultSessionInfo(7));

        session.markProgressStatusAsRunning();
        assertTrue(session.isProgressStatusMarkedAsRunning());
        session.markCounter(5);
        // fetchAndResetExecutionState returns the marked counter 5 with flow id 7 and leaves the
        // stored counter at 0, as the next fetch shows.
        DefaultExecutionState executionState = session.fetchAndResetExecutionState();
        assertEquals(Integer.valueOf(5), executionState.getCounter());
        assertEquals(Integer.valueOf(7), executionState.getFlowId());
        assertEquals(Integer.valueOf(0), session.<DefaultExecutionState>fetchExecutionState().getCounter());
        session.markProgressStatusAsEnded();
        assertTrue(session.isProgressStatusMarkedAsEnded());
        assertNotNull(session.getFlowEndedTime());

        // A second flow id gives a separate session for the failure path.
        ISession failed = manager.acquireSession(new DefaultSessionInfo(8));
        failed.markProgressStatusAsFailed("user message", "detailed message");
        assertTrue(failed.isProgressStatusMarkedAsFailed());
        assertEquals("user message", failed.fetchExecutionState().getUserFailureMessage());
        assertEquals("detailed message", failed.fetchExecutionState().getDetailedFailureMessage());
    }

    @Test
    public void aTerminatedSessionRefusesFurtherMarks() throws Exception {
        start(1000, 60000, 60000);
        IDefaultSession session = (IDefaultSession) manager.acquireSession(new DefaultSessionInfo(7));
        manager.terminateSession(session);

        assertTrue(session.isTerminated());
        // Termination moves the session from the active list to the terminated list.
        assertEquals(session, manager.getAllTerminatedSessions().get(0));
        assertTrue(manager.getAllActiveSessions().isEmpty());
        try {
            session.markCounter(1);
            fail();
        } catch (UnsupportedOperationSessionManagementException e) {
            assertEquals("Session 7 is already terminated", e.getMessage());
        }
        try {
            // A plain acquire of a terminated flow id throws, while the two-argument form with
            // false returns the terminated session.
            manager.acquireSession(new DefaultSessionInfo(7));
            fail();
        } catch (SessionTerminatedSessionManagementException e) {
            assertTrue(e.getMessage().endsWith("is already terminated"));
        }
        assertEquals(session, manager.acquireSession(new DefaultSessionInfo(7), false));
    }

    @Test
    public void anIdleSessionExpiresAndItsListenersAreCalled() throws Exception {
        // The loop checks every 20 ms and the not-started threshold is 100 ms, so a session that
        // is never started is terminated well within waitFor's five seconds.
        start(20, 100, 60000);
        ISession session = manager.acquireSession(new DefaultSessionInfo(7));

        waitFor(session::isTerminated);
        waitFor(() -> notifications.size() == 2);
        assertEquals("before 7 terminated=false", notifications.get(0));
        assertEquals("after 7 terminated=true", notifications.get(1));
        // Expiry also marks the session as failed.
        assertTrue(session.isProgressStatusMarkedAsFailed());
        assertTrue(manager.getAllActiveSessions().isEmpty());
    }

    @Test
    public void terminatedSessionsAreCleanedUpAndTerminateStopsBothLoops() throws Exception {
        // A 100 ms cleanup threshold lets the terminated session be purged quickly, while the 1000
        // ms interval and 60000 ms thresholds keep expiry from acting.
        start(1000, 60000, 100);
        ISession session = manager.acquireSession(new DefaultSessionInfo(7));
        manager.terminateSession(session);
        assertEquals(1, manager.getAllTerminatedSessions().size());

        waitFor(() -> manager.getAllTerminatedSessions().isEmpty());
        // Both loops are still running after cleanup, so only terminate stops them.
        assertTrue(expirationManager.isRunning() && cleanupManager.isRunning());
        manager.terminate();
        waitFor(() -> !expirationManager.isRunning() && !cleanupManager.isRunning());
    }

    @Test(timeout = 10000)
    public void acquiringBesideTheExpirationLoopDoesNotDeadlock() throws Exception {
        // A 1 ms interval keeps the expiration loop busy the whole time this thread acquires
        // sessions.
        start(1, 60000, 60000);
        // Left out of tearDown: a deadlocked manager would block its terminate too.
        DefaultSessionManager manager = this.manager;
        this.manager = null;
        long end = System.currentTimeMillis() + 2000;
        // Flow ids cycle through 0, 1 and 2 for two seconds, reacquiring the same three sessions
        // beside the busy loop. A deadlock would trip the 10 s timeout, and with 60000 ms
        // thresholds none expire, so three stay active.
        for (int flowId = 0; System.currentTimeMillis() < end; flowId++) {
            manager.acquireSession(new DefaultSessionInfo(flowId % 3), true);
        }
        assertEquals(3, manager.getAllActiveSessions().size());
        manager.terminate();
    }
}
