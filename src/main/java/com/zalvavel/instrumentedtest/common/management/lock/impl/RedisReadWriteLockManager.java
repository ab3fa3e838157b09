package com.zalvavel.instrumentedtest.common.management.lock.impl;

import com.zalvavel.instrumentedtest.common.management.lock.AbstractReadWriteLockManager;

import java.util.concurrent.locks.ReadWriteLock;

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
        // Releases one read hold of the calling thread; other readers keep theirs.
        ReadWriteLock readWriteLock = acquireLock(resourceId);
        readWriteLock.readLock().unlock();
    }

    @Override
    public void unlockForWriting(String resourceId) {
        if (logger.isTraceEnabled()){
            logger.trace("Un-Locking for writing on resource " + resourceId);
        }
        // Releases one write hold of the calling thread; a thread that does not hold it is refused.
        ReadWriteLock readWriteLock = acquireLock(resourceId);
        readWriteLock.writeLock().unlock();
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
