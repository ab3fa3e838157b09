/*
 * Hands out one in-process lock per resource id, creating it on the first request and keeping it
 * in a map so that every later request for the same id gets the same lock object.
 */
package com.zalvavel.instrumentedtest.common.management.lock.impl;

import com.zalvavel.instrumentedtest.common.management.lock.AbstractLockManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple lock manager implementation
 *
 */
public class SimpleLockManager extends AbstractLockManager {

    private static final Logger logger = LoggerFactory.getLogger(SimpleLockManager.class);

    private Map<String, Lock> lockMap = new HashMap<String, Lock>();

    /**
     * Synchronized because HashMap is not thread-safe, and without it two threads could both miss
     * the entry and end up with different locks for one resource.
     */
    @Override
    protected synchronized Lock acquireLock(String resourceId) {
        Lock lock = lockMap.get(resourceId);
        if (lock == null) {
            // Non-fair, so waiting threads are not served in arrival order.
            lock = new ReentrantLock(false);
            lockMap.put(resourceId, lock);
        }

        if (logger.isTraceEnabled()){
            logger.trace("Acquired lock on resource " + resourceId);
        }

        return lock;
    }

}
