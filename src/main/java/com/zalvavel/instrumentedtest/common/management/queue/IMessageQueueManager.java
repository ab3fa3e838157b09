package com.zalvavel.instrumentedtest.common.management.queue;

/**
 * Hands out named message queues, one per name.
 */
public interface IMessageQueueManager<M> {

    /**
     * Returns the one queue of that name; callers asking for the same name share it.
     */
    IMessageQueue<M> acquireQueue(String queueName) throws MessageQueueManagementException;

    /**
     * With initConfiguration, a queue that is created now is also configured.
     */
    IMessageQueue<M> acquireQueue(String queueName, boolean initConfiguration) throws MessageQueueManagementException;

    void removeQueue(IMessageQueue<M> messageQueue) throws MessageQueueManagementException;
}
