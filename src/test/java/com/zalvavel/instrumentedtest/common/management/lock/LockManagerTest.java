/*
 * Checks the lock managers across threads, using a fixed pool of four workers so that a lock held
 * by the test thread is probed by a different thread. SimpleLockManager must admit one holder per
 * name into a critical section, and its tryLock must give up after its timeout.
 * SimpleReadWriteLockManager must let readers share a name and keep a writer apart from them. Each
 * test builds its own manager, and the pool is shut down after every test.
 */
package com.zalvavel.instrumentedtest.common.management.lock;

import com.zalvavel.instrumentedtest.common.management.lock.impl.SimpleLockManager;
import com.zalvavel.instrumentedtest.common.management.lock.impl.SimpleReadWriteLockManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class LockManagerTest {

    /**
     * Four threads match the four workers submitted in the first test, so all of them can contend
     * at once.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    @After
    public void tearDown() {
        // shutdownNow interrupts any probe still blocked, so a failed test leaves no thread
        // waiting on a held lock.
        executor.shutdownNow();
    }

    /**
     * Runs the call on a pool thread and waits at most five seconds, so a hang surfaces as a
     * TimeoutException.
     */
    private <T> T inOtherThread(Callable<T> callable) throws Exception {
        return executor.submit(callable).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void criticalSectionsOnOneNameExcludeEachOther() throws Exception {
        ILockManager lockManager = new SimpleLockManager();
        AtomicInteger inside = new AtomicInteger();
        AtomicInteger mostInside = new AtomicInteger();
        List<Future<?>> futures = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            futures.add(executor.submit(() -> {
                for (int j = 0; j < 20; j++) {
                    lockManager.runnableCriticalSection("resource", () -> {
                        // Keeps the highest count seen inside at once; with exclusion each entry
                        // lifts inside from 0 to 1, so the maximum stays 1, and any overlap would
                        // reach 2.
                        mostInside.accumulateAndGet(inside.incrementAndGet(), Math::max);
                        // Yielding while inside widens the window in which a second thread could
                        // enter.
                        Thread.yield();
                        inside.decrementAndGet();
                    });
                }
            }));
        }
        for (Future<?> future : futures) {
            // get rethrows a worker's failure, so the assertion runs only after all 80 sections
            // have finished.
            future.get(10, TimeUnit.SECONDS);
        }
        assertEquals(1, mostInside.get());
    }

    @Test
    public void tryLockGivesUpAfterItsTimeout() throws Exception {
        ILockManager lockManager = new SimpleLockManager();
        lockManager.lock("resource");
        // The test thread holds "resource", so the other thread waits its 100 ms and gets false.
        assertFalse(inOtherThread(() -> lockManager.tryLock("resource", 100, TimeUnit.MILLISECONDS)));
        // Another name is a separate lock and is granted at once.
        assertTrue(inOtherThread(() -> lockManager.tryLock("other", 100, TimeUnit.MILLISECONDS)));
        lockManager.unlock("resource");
        assertTrue(inOtherThread(() -> {
            boolean locked = lockManager.tryLock("resource", 100, TimeUnit.MILLISECONDS);
            lockManager.unlock("resource");
            return locked;
        }));
    }

    @Test
    public void readersShareAndAWriterExcludesThem() throws Exception {
        IReadWriteLockManager lockManager = new SimpleReadWriteLockManager();
        lockManager.lockForReading("resource");
        assertTrue(inOtherThread(() -> {
            boolean locked = lockManager.tryLockForReading("resource", 100, TimeUnit.MILLISECONDS);
            lockManager.unlockForReading("resource");
            return locked;
        }));
        // The test thread still holds a read lock, so a writer on another thread is refused.
        assertFalse(inOtherThread(() -> lockManager.tryLockForWriting("resource", 100, TimeUnit.MILLISECONDS)));
        lockManager.unlockForReading("resource");

        lockManager.lockForWriting("resource");
        // While the writer holds the name, a reader on another thread is refused too.
        assertFalse(inOtherThread(() -> lockManager.tryLockForReading("resource", 100, TimeUnit.MILLISECONDS)));
        lockManager.unlockForWriting("resource");
        assertEquals("read", inOtherThread(() -> lockManager.callableCriticalSectionForReading("resource", () -> "read")));
    }
}
