/*
 * Checks four task wrappers through ITaskWrapperFactory.wrap(task, name). The named wrapper
 * renames the thread during the run, the exception logger writes failures to the console, the
 * monitored wrapper submits counters around the run, and the load-balanced wrapper calls its
 * release callback after each run. Each test runs a wrapped task once normally and once with
 * FAILING, whose exception must reach the caller unchanged. A static block redirects the console
 * into LOG so the logging test can search it.
 */
package com.zalvavel.instrumentedtest.common.concurrent;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.IMonitoringService;
import com.zalvavel.instrumentedtest.common.actuator.monitoring.concurrent.wrapper.MonitoredTaskWrapperFactory;
import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.CounterMetric;
import com.zalvavel.instrumentedtest.common.concurrent.wrapper.ITaskWrapperFactory;
import com.zalvavel.instrumentedtest.common.concurrent.wrapper.NamedTaskWrapperFactory;
import com.zalvavel.instrumentedtest.common.concurrent.wrapper.UnHandledExceptionLoggerTaskWrapperFactory;
import com.zalvavel.instrumentedtest.common.management.loadbalancing.concurrent.wrapper.LoadBalancedTaskWrapperFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import static org.junit.Assert.*;

public class TaskWrapperFactoryTest {

    /**
     * Records the counters in the order they were submitted, as "+name" and "-name".
     */
    private static class RecordingMonitoringService implements IMonitoringService {
        /**
         * The wrapper under test and the task itself both append here, so a task that adds "run"
         * shows where it ran relative to the counters.
         */
        final List<String> events = new ArrayList<>();

        public void submitCounterIncrementMetric(CounterMetric metric) {
            events.add("+" + metric.getName());
        }

        public void submitCounterIncrementMetric(Class<? extends CounterMetric> metricClass) {
            events.add("+" + metricClass.getSimpleName());
        }

        public void submitCounterDecrementMetric(CounterMetric metric) {
            events.add("-" + metric.getName());
        }

        public void submitCounterDecrementMetric(Class<? extends CounterMetric> metricClass) {
            events.add("-" + metricClass.getSimpleName());
        }
    }

    /**
     * The logging binding on the test class path keeps the console streams it first sees, so they
     * are captured before any logger is made.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        // Autoflush is on so each line reaches LOG at once. Both out and err go to the same
        // buffer, so the logging test passes whichever stream the logger writes to.
        System.setOut(new PrintStream(LOG, true));
        System.setErr(new PrintStream(LOG, true));
    }

    private static final Runnable FAILING = () -> {
        throw new IllegalStateException("task failed");
    };

    private static void runExpectingFailure(Runnable runnable) {
        try {
            runnable.run();
            // Reached only when run() returned normally, meaning the wrapper swallowed the
            // exception.
            fail("the task's exception should pass on");
        } catch (IllegalStateException e) {
            assertEquals("task failed", e.getMessage());
        }
    }

    private MonitoredTaskWrapperFactory monitoredFactory(IMonitoringService monitoringService) {
        MonitoredTaskWrapperFactory factory = new MonitoredTaskWrapperFactory();
        factory.setMonitoringService(monitoringService);
        return factory;
    }

    @Test
    public void namedTaskCarriesItsNameWhileRunningAndRestoresTheOldOne() {
        String oldName = Thread.currentThread().getName();
        List<String> seen = new ArrayList<>();
        ITaskWrapperFactory factory = new NamedTaskWrapperFactory();

        // The expected name is the old name, a dash and the task name; a thread named main becomes
        // "main-upload".
        factory.wrap(() -> seen.add(Thread.currentThread().getName()), "upload").run();
        assertEquals(oldName + "-upload", seen.get(0));
        assertEquals(oldName, Thread.currentThread().getName());

        // The old name must come back even when the task throws.
        runExpectingFailure(factory.wrap(FAILING, "upload"));
        assertEquals(oldName, Thread.currentThread().getName());
    }

    @Test
    public void unhandledExceptionIsLoggedAndPassedOn() {
        runExpectingFailure(new UnHandledExceptionLoggerTaskWrapperFactory().wrap(FAILING, "upload"));

        assertTrue(LOG.toString().contains("Un-expected runnable exception (Runnable: upload)"));
        assertTrue(LOG.toString().contains("task failed"));
    }

    @Test
    public void monitoredTaskCountsAroundTheRunAndReportsAThrow() {
        RecordingMonitoringService monitoringService = new RecordingMonitoringService();
        ITaskWrapperFactory factory = monitoredFactory(monitoringService);

        factory.wrap(() -> monitoringService.events.add("run"), "upload").run();
        // The increment comes before the run and the decrement after it. The counter name is the
        // task name followed by TaskRunEndCount.
        assertEquals(Arrays.asList("+uploadTaskRunEndCount", "run", "-uploadTaskRunEndCount"), monitoringService.events);

        monitoringService.events.clear();
        runExpectingFailure(factory.wrap(FAILING, "upload"));
        // On a throw, a counter named after the exception's simple class name plus
        // UnHandledExceptionCount is incremented between the two, and the decrement still follows.
        assertEquals(Arrays.asList("+uploadTaskRunEndCount", "+IllegalStateExceptionUnHandledExceptionCount", "-uploadTaskRunEndCount"),
                monitoringService.events);
    }

    @Test
    public void loadBalancedTaskReleasesAccessAfterEveryRun() {
        AtomicInteger releases = new AtomicInteger();
        ITaskWrapperFactory factory = new LoadBalancedTaskWrapperFactory(releases::incrementAndGet);

        // Zero inside the run shows the release happens after the task, not before it.
        factory.wrap(() -> assertEquals(0, releases.get()), "upload").run();
        assertEquals(1, releases.get());
        runExpectingFailure(factory.wrap(FAILING, "upload"));
        // The count reaches 2 only if the release also runs when the task throws.
        assertEquals(2, releases.get());
    }
}
