package com.zalvavel.instrumentedtest.common.management.queue.impl;

import com.zalvavel.instrumentedtest.common.management.queue.AbstractMessageQueue;
import com.zalvavel.instrumentedtest.common.management.queue.MessageQueueManagementException;

import org.redisson.api.RBlockingQueue;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Redis (Redisson) based message queue for storing messages
 *
 */
class RedisMessageQueue<M> extends AbstractMessageQueue<M> {

    private static final Logger logger = LoggerFactory.getLogger(RedisMessageQueue.class);

    private RedissonClient redissonClient;

    public RedisMessageQueue(String queueName, RedissonClient redissonClient) {
        super(queueName);

        this.redissonClient = redissonClient;
    }

    @Override
    protected void pushMessage(M message) throws MessageQueueManagementException, InterruptedException {
        try {
            // The Redisson queue is looked up by name on each call, so all processes using the
            // same name share its contents in Redis.
            RBlockingQueue<M> queue = redissonClient.getBlockingQueue(queueName);
            queue.put(message);

        } catch (InterruptedException e){
            throw e;

        } catch (Exception e) {
            throw new MessageQueueManagementException("Failed to push message " + message + " to message queue " + queueName, e);
        }
    }

    @Override
    protected <E extends M> M popMessage(Class<E> clazz) throws MessageQueueManagementException, InterruptedException {
        try {
            /* get the blocking queue from the queue name */
            RBlockingQueue<M> queue = redissonClient.getBlockingQueue(queueName);

            /* The take method blocks until the element is returned from the queue */
            return queue.take();

        } catch (InterruptedException e){
            throw e;

        } catch (Exception e) {
            throw new MessageQueueManagementException("Failed to pop message of class " + clazz + " from message queue " + queueName, e);
        }
    }

    @Override
    protected void deleteQueue() throws MessageQueueManagementException {
        try {
            // After delete, the name in Redis is empty; a later queue under the same name starts
            // fresh.
            RBlockingQueue<M> queue = redissonClient.getBlockingQueue(queueName);

            // Clear all pending messages and holding an explicit blocking queue reference to be able to delete it
            queue.clear();
            queue.delete();

        } catch (Exception e) {
            throw new MessageQueueManagementException("Failed to delete message queue " + queueName, e);
        }
    }

}
