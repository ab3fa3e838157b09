/*
 * Hands out one in-process read-write lock per resource id, creating it on the first request and
 * keeping it in a map so that later requests for that id share it. Many readers can hold it at
 * once, while a writer holds it alone.
 */
package com.zalvavel.instrumentedtest.common.management.lock.impl;

import com.zalvavel.instrumentedtest.common.management.lock.AbstractReadWriteLockManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple read-write lock manager implementation
 *
 */
public class SimpleReadWriteLockManager extends AbstractReadWriteLockManager {

    private static final Logger logger = LoggerFactory.getLogger(SimpleReadWriteLockManager.class);

    private Map<String, ReadWriteLock> lockMap = new HashMap<String, ReadWriteLock>();

    /**
     * Synchronized so that the check-then-put on the HashMap cannot race, which would give two
     * threads separate locks for the same id.
     */
    @Override
    protected synchronized ReadWriteLock acquireLock(String resourceId) {
        ReadWriteLock readWriteLock = lockMap.get(resourceId);
        if (readWriteLock == null) {
            // Non-fair, so readers and writers are not served in arrival order.
            readWriteLock = new ReentrantReadWriteLock(false);
            lockMap.put(resourceId, readWriteLock);
        }

        if (logger.isTraceEnabled()){
            logger.trace("Acquired lock on resource " + resourceId);
        }

        return readWriteLock;
    }

}
