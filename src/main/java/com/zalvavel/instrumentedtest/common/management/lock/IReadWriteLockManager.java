/*
 * Contract with a read side and a write side per resource id, each with the same group of lock,
 * try-lock, unlock and critical-section methods. Each side must be released through its own
 * unlock: a read lock with unlockForReading, a write lock with unlockForWriting.
 */
package com.zalvavel.instrumentedtest.common.management.lock;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * {@link IReadWriteLockManager} is similar to {@link java.util.concurrent.locks.ReadWriteLock}, but provides means for
 * managing multiple {@link java.util.concurrent.locks.ReadWriteLock}s, each associated with a resourceId.
 */
public interface IReadWriteLockManager {
    /**
     * Shared read access; in AbstractReadWriteLockManager several threads may hold it together.
     */
    void lockForReading(String resourceId);

    void lockInterruptiblyForReading(String resourceId) throws InterruptedException;

    boolean tryLockForReading(String resourceId);

    boolean tryLockForReading(String resourceId, long time, TimeUnit timeUnit) throws InterruptedException;

    void unlockForReading(String resourceId);

    /**
     * Exclusive write access, held by one thread at a time with no readers.
     */
    void lockForWriting(String resourceId);

    void lockInterruptiblyForWriting(String resourceId) throws InterruptedException;

    boolean tryLockForWriting(String resourceId);

    boolean tryLockForWriting(String resourceId, long time, TimeUnit timeUnit) throws InterruptedException;

    void unlockForWriting(String resourceId);

    /**
     * In AbstractReadWriteLockManager the runnable runs under the read lock, which is released in
     * a finally block even if the runnable throws.
     */
    void runnableCriticalSectionForReading(String resourceId, Runnable runnable);

    void runnableInterruptiblyCriticalSectionForReading(String resourceId, Runnable runnable);

    <T> T callableCriticalSectionForReading(String resourceId, Callable<T> callable) throws Exception;

    <T> T callableInterruptiblyCriticalSectionForReading(String resourceId, Callable<T> callable) throws Exception;

    <T> T callableCriticalSectionForReadingWithRuntimeException(final String resourceId, final Callable<T> callable);

    <T> T callableInterruptiblyCriticalSectionForReadingWithRuntimeException(final String resourceId, final Callable<T> callable);

    /**
     * Same as the reading forms but under the write lock, so the task runs with no concurrent
     * readers or writers on this id.
     */
    void runnableCriticalSectionForWriting(String resourceId, Runnable runnable);

    void runnableInterruptiblyCriticalSectionForWriting(String resourceId, Runnable runnable);

    <T> T callableCriticalSectionForWriting(String resourceId, Callable<T> callable) throws Exception;

    <T> T callableInterruptiblyCriticalSectionForWriting(String resourceId, Callable<T> callable) throws Exception;

    <T> T callableCriticalSectionForWritingWithRuntimeException(final String resourceId, final Callable<T> callable);

    <T> T callableInterruptiblyCriticalSectionForWritingWithRuntimeException(final String resourceId, final Callable<T> callable);
}
