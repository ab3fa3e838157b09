/*
 * Gives each resource id a read side and a write side by asking the abstract acquireLock for a
 * ReadWriteLock and using its readLock or writeLock. The methods come in mirrored read and write
 * sets: blocking, interruptible, try and timed locking, unlock, and critical sections that lock,
 * run a Runnable or Callable, and release in a finally block. Interrupted critical sections return
 * early, with null for callables, after re-marking the thread as interrupted. The
 * WithRuntimeException forms wrap checked exceptions in RuntimeException.
 */
package com.zalvavel.instrumentedtest.common.management.lock;

import com.zalvavel.instrumentedtest.common.utils.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractReadWriteLockManager implements IReadWriteLockManager {
    private static final Logger logger = LoggerFactory.getLogger(AbstractReadWriteLockManager.class);

    //----------------------------------------------------------------------------------------------
    // IReadWriteLockManager Implementation
    //----------------------------------------------------------------------------------------------
    @Override
    public void lockForReading(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Locking for reading on resource " + resourceId);

        ReadWriteLock lock = acquireLock(resourceId);
        // Per the ReadWriteLock contract, several readers may share the read side while no writer
        // holds the write side; this call ignores interrupts while waiting.
        lock.readLock().lock();
    }

    @Override
    public void lockInterruptiblyForReading(String resourceId) throws InterruptedException {
        if (logger.isTraceEnabled())
            logger.trace("Locking for reading on resource " + resourceId);

        ReadWriteLock lock = acquireLock(resourceId);
        // An interrupt while waiting throws InterruptedException, and the read lock is then not
        // taken.
        lock.readLock().lockInterruptibly();
    }

    @Override
    public boolean tryLockForReading(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Try-Locking for reading on resource " + resourceId);

        ReadWriteLock lock = acquireLock(resourceId);
        // Returns false at once if the read side cannot be taken, for example while a writer holds
        // it.
        return lock.readLock().tryLock();
    }

    @Override
    public boolean tryLockForReading(String resourceId, long time, TimeUnit timeUnit) throws InterruptedException {
        if (logger.isTraceEnabled())
            logger.trace("Try-Locking for reading on resource " + resourceId + " with timeout of " + time + " " + timeUnit);

        ReadWriteLock lock = acquireLock(resourceId);
        // Waits up to the given time for the read side; false means the time ran out.
        return lock.readLock().tryLock(time, timeUnit);
    }

    @Override
    public void unlockForReading(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Un-Locking for reading on resource " + resourceId);

        ReadWriteLock lock = acquireLock(resourceId);
        // Must pair with a read lock taken for the same id; releasing the read side leaves the
        // write side as it is.
        lock.readLock().unlock();
    }

    @Override
    public void lockForWriting(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Locking for writing on resource " + resourceId);

        ReadWriteLock lock = acquireLock(resourceId);
        // The write side is exclusive: if two readers hold resource a, a writer on a waits here
        // until both have called unlockForReading.
        lock.writeLock().lock();
    }

    @Override
    public void lockInterruptiblyForWriting(String resourceId) throws InterruptedException {
        if (logger.isTraceEnabled())
            logger.trace("Locking for writing on resource " + resourceId);

        ReadWriteLock lock = acquireLock(resourceId);
        // An interrupt during the wait throws and leaves the write side untaken.
        lock.writeLock().lockInterruptibly();
    }

    @Override
    public boolean tryLockForWriting(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Try-Locking for writing on resource " + resourceId);

        ReadWriteLock lock = acquireLock(resourceId);
        // False at once if any reader or another writer holds this lock.
        return lock.writeLock().tryLock();
    }

    @Override
    public boolean tryLockForWriting(String resourceId, long time, TimeUnit timeUnit) throws InterruptedException {
        if (logger.isTraceEnabled())
            logger.trace("Try-Locking for writing on resource " + resourceId + " with timeout of " + time + " " + timeUnit);

        ReadWriteLock lock = acquireLock(resourceId);
        // Bounded wait for the write side; false when the time runs out before readers and writers
        // release it.
        return lock.writeLock().tryLock(time, timeUnit);
    }

    @Override
    public void unlockForWriting(String resourceId) {
        if (logger.isTraceEnabled())
            logger.trace("Un-Locking for writing on resource " + resourceId);

        ReadWriteLock lock = acquireLock(resourceId);
        // Each unlock looks the lock up again, so acquireLock must return the same ReadWriteLock
        // for the id as when it was locked.
        lock.writeLock().unlock();
    }

    @Override
    public void runnableCriticalSectionForReading(String resourceId, Runnable runnable) {
        // The read lock is taken outside the try so that a failed lock does not lead to unlocking
        // a side that is not held.
        lockForReading(resourceId);
        try {
            runnable.run();
        } finally {
            unlockForReading(resourceId);
        }
    }

    @Override
    public void runnableInterruptiblyCriticalSectionForReading(String resourceId, Runnable runnable) {
        try {
            lockInterruptiblyForReading(resourceId);
        } catch (InterruptedException e) {
            ThreadUtils.markThreadAsInterrupted();
            // Interrupted before the read lock was taken: the runnable and the unlock are both
            // skipped, and the thread stays marked as interrupted.
            return;
        }
        try {
            runnable.run();
        } finally {
            unlockForReading(resourceId);
        }
    }

    @Override
    public <T> T callableCriticalSectionForReading(String resourceId, Callable<T> callable) throws Exception {
        lockForReading(resourceId);
        try {
            return callable.call();
        } finally {
            unlockForReading(resourceId);
        }
    }

    @Override
    public <T> T callableInterruptiblyCriticalSectionForReading(String resourceId, Callable<T> callable) throws Exception {
        try {
            lockInterruptiblyForReading(resourceId);
        } catch (InterruptedException e) {
            ThreadUtils.markThreadAsInterrupted();
            // Returns null on interrupt, the same as a callable that returns null; only the
            // thread's interrupt flag tells them apart.
            return null;
        }
        try {
            return callable.call();
        } finally {
            unlockForReading(resourceId);
        }
    }

    @Override
    public <T> T callableCriticalSectionForReadingWithRuntimeException(String resourceId, Callable<T> callable) {
        lockForReading(resourceId);
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e; // Re-throw the runtime exception
        } catch (Exception e) {
            // Checked exceptions are wrapped, keeping message and cause; unchecked ones have
            // already passed through unchanged.
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            unlockForReading(resourceId);
        }
    }

    @Override
    public <T> T callableInterruptiblyCriticalSectionForReadingWithRuntimeException(String resourceId, Callable<T> callable) {
        try {
            lockInterruptiblyForReading(resourceId);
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
            unlockForReading(resourceId);
        }
    }

    @Override
    public void runnableCriticalSectionForWriting(String resourceId, Runnable runnable) {
        // The runnable runs while no other thread holds either side of this id's lock.
        lockForWriting(resourceId);
        try {
            runnable.run();
        } finally {
            unlockForWriting(resourceId);
        }
    }

    @Override
    public void runnableInterruptiblyCriticalSectionForWriting(String resourceId, Runnable runnable) {
        try {
            lockInterruptiblyForWriting(resourceId);
        } catch (InterruptedException e) {
            ThreadUtils.markThreadAsInterrupted();
            // Interrupted before the write lock was taken, so neither the runnable nor
            // unlockForWriting runs.
            return;
        }
        try {
            runnable.run();
        } finally {
            unlockForWriting(resourceId);
        }
    }

    @Override
    public <T> T callableCriticalSectionForWriting(String resourceId, Callable<T> callable) throws Exception {
        lockForWriting(resourceId);
        try {
            // The callable's exceptions, checked or not, propagate after the write side is
            // released in the finally block.
            return callable.call();
        } finally {
            unlockForWriting(resourceId);
        }
    }

    @Override
    public <T> T callableInterruptiblyCriticalSectionForWriting(String resourceId, Callable<T> callable) throws Exception {
        try {
            lockInterruptiblyForWriting(resourceId);
        } catch (InterruptedException e) {
            ThreadUtils.markThreadAsInterrupted();
            // Null on interrupt, as in the reading form.
            return null;
        }
        try {
            return callable.call();
        } finally {
            unlockForWriting(resourceId);
        }
    }

    @Override
    public <T> T callableCriticalSectionForWritingWithRuntimeException(String resourceId, Callable<T> callable) {
        lockForWriting(resourceId);
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e; // Re-throw the runtime exception
        } catch (Exception e) {
            // Wrapping checked exceptions lets the method do without a throws clause; the finally
            // block still releases the write side.
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            unlockForWriting(resourceId);
        }
    }

    @Override
    public <T> T callableInterruptiblyCriticalSectionForWritingWithRuntimeException(String resourceId, Callable<T> callable) {
        try {
            lockInterruptiblyForWriting(resourceId);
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
            // Runs on every path from the try, including both throws above, but not on the
            // interrupted return, which comes before the try.
            unlockForWriting(resourceId);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Protected
    //----------------------------------------------------------------------------------------------
    protected abstract ReadWriteLock acquireLock(String resourceId);
}
