package com.zalvavel.instrumentedtest.common.management.lock.impl;

import com.zalvavel.instrumentedtest.common.management.lock.AbstractLockManager;

import java.util.concurrent.locks.Lock;

import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Redis (Redisson) based lock manager implementation
 *
 */
public class RedisLockManager extends AbstractLockManager {

    private static final Logger logger = LoggerFactory.getLogger(RedisLockManager.class);

    @Autowired
    private RedissonClient redissonClient;

    @Override
    public void unlock(String resourceId) {
        if (logger.isTraceEnabled()){
            logger.trace("Un-Locking on resource " + resourceId);
        }
        // The lock is looked up again by name instead of kept locally; unlock releases one hold of
        // the calling thread, and a thread that does not hold it is refused.
        Lock lock = acquireLock(resourceId);
        lock.unlock();
    }

    @Override
    protected synchronized Lock acquireLock(String resourceId) {
        // Redisson returns a lock object bound to the name, and the lock state lives in Redis, so
        // every caller using the same resourceId shares one lock across processes.
        Lock lock = redissonClient.getLock(resourceId);
        if (logger.isTraceEnabled()){
            logger.trace("Acquired lock on resource " + resourceId);
        }
        return lock;
    }

    public void setRedissonClient(RedissonClient redissonClient) {
        this.redissonClient = redissonClient;
    }

}
