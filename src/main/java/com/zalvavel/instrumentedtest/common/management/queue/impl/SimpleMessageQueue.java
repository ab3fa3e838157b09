package com.zalvavel.instrumentedtest.common.management.queue.impl;

import com.zalvavel.instrumentedtest.common.management.queue.AbstractMessageQueue;
import com.zalvavel.instrumentedtest.common.management.queue.MessageQueueManagementException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple implementation of message queue. Currently based on {@link LinkedBlockingQueue}
 *
 */
class SimpleMessageQueue<M> extends AbstractMessageQueue<M> {

    private static final Logger logger = LoggerFactory.getLogger(SimpleMessageQueue.class);

    /**
     * Unbounded, so put never blocks on capacity. The queue lives only in this JVM.
     */
    private BlockingQueue<M> queue = new LinkedBlockingQueue<M>();

    public SimpleMessageQueue(String queueName) {
        super(queueName);
    }

    @Override
    protected void pushMessage(M message) throws MessageQueueManagementException, InterruptedException {
        queue.put(message);
    }

    @Override
    protected <E extends M> M popMessage(Class<E> clazz) throws MessageQueueManagementException, InterruptedException {
        // Blocks until a message arrives; pop holds no monitor while it waits, so pushes get
        // through.
        return queue.take();
    }

    @Override
    protected void deleteQueue() throws MessageQueueManagementException {
        // Delete all pending messages in the message queue
        queue.clear();

        // The reference is dropped after delete; only the deleted flag in the parent stops later
        // calls from reaching a null queue.
        queue = null;
    }

}
