package com.zalvavel.instrumentedtest.common.management.queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract implementation of message queue
 *
 */
public abstract class AbstractMessageQueue<M> implements IMessageQueue<M> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractMessageQueue.class);

    protected String queueName;

    private volatile boolean deleted = false;

    public AbstractMessageQueue(String queueName) {
        super();

        this.queueName = queueName;
    }

    /**
     * The public operations synchronize on the queue object, except pop, which may wait in
     * popMessage for a message and so must not hold the monitor that pushes need.
     */
    @Override
    public synchronized void push(M message) throws MessageQueueManagementException, InterruptedException {
        if (logger.isTraceEnabled()){
            logger.trace("Pushing message " + message + " to message queue " + queueName);
        }

        // Once deleted, the queue rejects every push with an exception instead of reaching the
        // backing store.
        if (deleted){
            throw new MessageQueueManagementException("Message queue " + queueName + " is already marked as deleted");
        }

        pushMessage(message);
    }

    /**
     * Pushes the given message as the last element in the message queue
     *
     * @param message
     *            The message to be added as the last element in the message queue
     *
     * @throws InterruptedException
     *             When the the waiting/blocking thread is interrupted
     * @throws MessageQueueManagementException
     *             When a problem occurs while pushing a message to the message queue
     */
    protected abstract void pushMessage(M message) throws MessageQueueManagementException, InterruptedException;

    @Override
    public <E extends M> E pop(Class<E> clazz) throws MessageQueueManagementException, InterruptedException {
        if (logger.isTraceEnabled()){
            logger.trace("Popping message from message queue " + queueName);
        }

        if (deleted){
            throw new MessageQueueManagementException("Message queue " + queueName + " is already marked as deleted");
        }

        M message = popMessage(clazz);
        if (logger.isTraceEnabled()){
            logger.trace("Popped message " + message + " from message queue " + queueName);
        }
        // Unchecked cast; a message of another type only fails at the caller's use of it.
        return (E) message;
    }

    /**
     * Pops the message from the message queue and deserializes the message string to the given class
     *
     * @param clazz
     *            The class to be used for deserializing the message string
     *
     * @throws InterruptedException
     *             When the the waiting/blocking thread is interrupted
     * @throws MessageQueueManagementException
     *             When a problem occurs while popping a message from the message queue
     */
    protected abstract <E extends M> M popMessage(Class<E> clazz) throws MessageQueueManagementException, InterruptedException;

    @Override
    public synchronized void delete() throws MessageQueueManagementException {
        if (logger.isTraceEnabled()) {
            logger.trace("Deleting message queue " + queueName);
        }

        // A second delete throws, so callers must check isDeleted first, as removeQueue in the
        // manager does.
        if (deleted) {
            throw new MessageQueueManagementException("Message queue " + queueName + " is already marked as deleted");
        }

        // The flag is set only after deleteQueue succeeds, so a failed delete leaves the queue
        // usable and a retry can be made.
        deleteQueue();

        deleted = true;
    }

    /**
     * Deletes the entire message queue according to implementation
     *
     * @throws MessageQueueManagementException
     *             When a problem occurs while deleting the message queue
     */
    protected abstract void deleteQueue() throws MessageQueueManagementException;

    @Override
    public synchronized boolean isDeleted() {
        return deleted;
    }

    @Override
    public String getQueueName() {
        return queueName;
    }

}
