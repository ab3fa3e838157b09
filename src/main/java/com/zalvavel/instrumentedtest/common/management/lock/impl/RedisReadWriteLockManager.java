package com.zalvavel.instrumentedtest.common.management.lock.impl;

import com.zalvavel.instrumentedtest.common.management.lock.AbstractReadWriteLockManager;

import java.util.concurrent.locks.ReadWriteLock;

import org.redisson.api.RReadWriteLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Redis (Redisson) based read-write lock manager implementation
 *
 */
public class RedisReadWriteLockManager extends AbstractReadWriteLockManager {

    private static final Logger logger = LoggerFactory.getLogger(RedisReadWriteLockManager.class);

    @Autowired
    private RedissonClient redissonClient;

    @Override
    public void unlockForReading(String resourceId) {
        if (logger.isTraceEnabled()){
            logger.trace("Un-Locking for reading on resource " + resourceId);
        }
        // forceUnlock on the read half releases every read hold on this resource at once, not just
        // the caller's.
        ReadWriteLock readWriteLock = acquireLock(resourceId);
        ((RReadWriteLock) readWriteLock).readLock().forceUnlock();
    }

    @Override
    public void unlockForWriting(String resourceId) {
        if (logger.isTraceEnabled()){
            logger.trace("Un-Locking for writing on resource " + resourceId);
        }
        // forceUnlock on the write half releases the write lock even when another thread or node
        // holds it.
        ReadWriteLock readWriteLock = acquireLock(resourceId);
        ((RReadWriteLock) readWriteLock).writeLock().forceUnlock();
    }

    @Override
    protected synchronized ReadWriteLock acquireLock(String resourceId) {
        // The read-write lock is resolved by name on every call; both halves share state in Redis
        // under this resourceId.
        ReadWriteLock readWriteLock = redissonClient.getReadWriteLock(resourceId);
        if (logger.isTraceEnabled()){
            logger.trace("Acquired lock on resource " + resourceId);
        }

        return readWriteLock;
    }

    public void setRedissonClient(RedissonClient redissonClient) {
        this.redissonClient = redissonClient;
    }

}
