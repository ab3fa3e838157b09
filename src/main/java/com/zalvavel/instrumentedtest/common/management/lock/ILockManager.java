/*
 * The basic methods mirror Lock but name the lock by id; the critical-section methods run a
 * Runnable or Callable while that id's lock is held.
 */
package com.zalvavel.instrumentedtest.common.management.lock;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * {@link ILockManager} is similar to {@link java.util.concurrent.locks.Lock}, but provides means for
 * managing multiple {@link java.util.concurrent.locks.Lock}s, each associated with a resourceId.
 */
public interface ILockManager {
    void lock(String resourceId);

    void lockInterruptibly(String resourceId) throws InterruptedException;

    /**
     * In AbstractLockManager this returns false at once if the lock is held elsewhere.
     */
    boolean tryLock(String resourceId);

    boolean tryLock(String resourceId, long time, TimeUnit timeUnit) throws InterruptedException;

    void unlock(String resourceId);

    void runnableCriticalSection(String resourceId, Runnable runnable);

    /**
     * In AbstractLockManager an interrupt while waiting skips the runnable and re-marks the thread
     * as interrupted.
     */
    void runnableInterruptiblyCriticalSection(String resourceId, Runnable runnable);

    <T> T callableCriticalSection(String resourceId, Callable<T> callable) throws Exception;

    <T> T callableInterruptiblyCriticalSection(String resourceId, Callable<T> callable) throws Exception;

    <T> T callableCriticalSectionWithRuntimeException(final String resourceId, final Callable<T> callable);

    <T> T callableInterruptiblyCriticalSectionWithRuntimeException(final String resourceId, final Callable<T> callable);
}
