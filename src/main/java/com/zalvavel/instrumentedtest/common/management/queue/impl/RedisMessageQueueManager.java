/*
 * Creates Redis-backed queues for the base manager, which caches one per adjusted name. Each queue
 * holds only its name and the shared Redisson client and reaches the Redis list by that name on
 * every operation.
 */
package com.zalvavel.instrumentedtest.common.management.queue.impl;

import com.zalvavel.instrumentedtest.common.management.queue.AbstractMessageQueueManager;
import com.zalvavel.instrumentedtest.common.management.queue.IMessageQueue;
import com.zalvavel.instrumentedtest.common.management.queue.MessageQueueManagementException;

import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Redis (Redisson) based implementation of message queue manager
 *
 */
public class RedisMessageQueueManager<M> extends AbstractMessageQueueManager<M> {

    private static final Logger logger = LoggerFactory.getLogger(RedisMessageQueueManager.class);

    /**
     * Set by Spring injection or the setter. It must be present before the first createQueue,
     * because each queue keeps the reference it was given.
     */
    @Autowired
    private RedissonClient redissonClient;

    @Override
    protected IMessageQueue<M> createQueue(String queueName, boolean initConfiguration) throws MessageQueueManagementException {
        // The initConfiguration flag is not used here, and construction only stores fields without
        // contacting Redis.
        try {
            return new RedisMessageQueue<M>(queueName, redissonClient);

        } catch (Exception e) {
            throw new MessageQueueManagementException("Failed to acquire queue " + queueName, e);
        }
    }


    public void setRedissonClient(RedissonClient redissonClient) {
        this.redissonClient = redissonClient;
    }
}
