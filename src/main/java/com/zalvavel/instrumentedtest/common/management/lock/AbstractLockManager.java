/*
 * Implements every ILockManager operation on top of one abstract lookup, acquireLock, which maps a
 * resource id to the Lock that a subclass supplies. Lock, try-lock and unlock each look the Lock
 * up again by id, so unlock releases what lock took only if the lookup returns the same object
 * both times. The critical-section helpers lock, run the task and unlock in a finally block. If
 * the wait is interrupted, the interruptible ones return early, with null for callables, and
 * re-mark the thread as interrupted. The WithRuntimeException forms wrap checked exceptions in
 * RuntimeException.
 */
package com.zalvavel.instrumentedtest.common.management.lock;

import com.zalvavel.instrumentedtest.common.utils.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLockManager implements ILockManager {
    private static final Logger logger = LoggerFactory.getLogger(AbstractLockManager.class);

    //----------------------------------------------------------------------------------------------
    // ILockManager Implementation
    //----------------------------------------------------------------------------------------------
    @Override
    public void lock(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Locking on resource " + resourceId);

        // acquireLock only supplies the Lock for this id; holding it happens on the next line,
        // which blocks without responding to interrupts.
        Lock lock = acquireLock(resourceId);
        lock.lock();
    }

    @Override
    public void lockInterruptibly(String resourceId) throws InterruptedException {
        if (logger.isTraceEnabled())
            logger.trace("Locking on resource " + resourceId);

        Lock lock = acquireLock(resourceId);
        lock.lockInterruptibly();
    }

    @Override
    public boolean tryLock(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Try-Locking on resource " + resourceId);

        Lock lock = acquireLock(resourceId);
        // Returns false at once, without waiting, when the lock is held elsewhere.
        return lock.tryLock();
    }

    @Override
    public boolean tryLock(String resourceId, long time, TimeUnit timeUnit) throws InterruptedException {
        if (logger.isTraceEnabled())
            logger.trace("Try-Locking on resource " + resourceId + " with timeout of " + time + " " + timeUnit);

        Lock lock = acquireLock(resourceId);
        // Waits at most time units of timeUnit, for example 5 and SECONDS; false means the wait
        // ran out, and an interrupt during the wait is thrown to the caller.
        return lock.tryLock(time, timeUnit);
    }

    @Override
    public void unlock(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Un-Locking on resource " + resourceId);

        Lock lock = acquireLock(resourceId);
        // The caller must hold the lock for this id, and the lookup must give back the same Lock
        // that was locked.
        lock.unlock();
    }

    @Override
    public void runnableCriticalSection(String resourceId, Runnable runnable) {
        // Locking sits outside the try so that a failed lock never reaches the finally and unlocks
        // a lock that is not held.
        lock(resourceId);
        try {
            runnable.run();
        } finally {
            unlock(resourceId);
        }
    }

    @Override
    public void runnableInterruptiblyCriticalSection(String resourceId, Runnable runnable) {
        try {
            lockInterruptibly(resourceId);
        } catch (InterruptedException e) {
            ThreadUtils.markThreadAsInterrupted();
            // An interrupted wait means the lock was never taken, so the method leaves before the
            // try and the runnable does not run.
            return;
        }
        try {
            runnable.run();
        } finally {
            unlock(resourceId);
        }
    }

    @Override
    public <T> T callableCriticalSection(String resourceId, Callable<T> callable) throws Exception {
        lock(resourceId);
        try {
            return callable.call();
        } finally {
            unlock(resourceId);
        }
    }

    @Override
    public <T> T callableInterruptiblyCriticalSection(String resourceId, Callable<T> callable) throws Exception {
        try {
            lockInterruptibly(resourceId);
        } catch (InterruptedException e) {
            ThreadUtils.markThreadAsInterrupted();
            // This null can't be told apart from a callable that returned null; only the thread's
            // interrupt status shows which happened.
            return null;
        }
        try {
            return callable.call();
        } finally {
            unlock(resourceId);
        }
    }

    @Override
    public <T> T callableCriticalSectionWithRuntimeException(final String resourceId, final Callable<T> callable) {
        lock(resourceId);
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e; // Re-throw the runtime exception
        } catch (Exception e) {
            // Checked exceptions become unchecked with the same message and the original as cause,
            // so an IOException with message x becomes a RuntimeException with message x.
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            unlock(resourceId);
        }
    }

    @Override
    public <T> T callableInterruptiblyCriticalSectionWithRuntimeException(final String resourceId, final Callable<T> callable) {
        try {
            lockInterruptibly(resourceId);
        } catch (InterruptedException e) {
            ThreadUtils.markThreadAsInterrupted();
            return null;
        }
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e; // Re-throw the runtime exception
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            unlock(resourceId);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Protected
    //----------------------------------------------------------------------------------------------
    protected abstract Lock acquireLock(String resourceId);
}
