package com.zalvavel.instrumentedtest.common.utils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread helpers.
 */
public final class ThreadUtils {

    private static final Logger logger = LoggerFactory.getLogger(ThreadUtils.class);

    private ThreadUtils() {}

    /**
     * Cancels the task, interrupting its thread if it runs; the messages are logged before and on
     * failure.
     */
    public static void interruptThreadExecution(Future<?> future, String startMessage, String failMessage) {
        // A null future is ignored, without logging.
        if (future == null) {
            return;
        }
        logger.info(startMessage);
        // cancel returns false for a task that is already done or cancelled, so the warning is
        // logged only when the task still has not finished.
        if (!future.cancel(true) && !future.isDone()) {
            logger.warn(failMessage);
        }
    }

    /**
     * Sets the current thread's interrupt flag again, for code that caught the interruption.
     */
    public static void markThreadAsInterrupted() {
        // Code further up can then see the interruption that was caught here.
        Thread.currentThread().interrupt();
    }

    public static void sleepWithInterruptionException(long duration, TimeUnit timeUnit) throws InterruptedException {
        timeUnit.sleep(duration);
    }

    public static void sleepWithInterruptionException(long milliseconds) throws InterruptedException {
        Thread.sleep(milliseconds);
    }
}
