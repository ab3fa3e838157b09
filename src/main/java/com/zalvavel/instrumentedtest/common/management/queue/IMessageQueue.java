package com.zalvavel.instrumentedtest.common.management.queue;

/**
 * An interface for a message queue.
 *
 */
public interface IMessageQueue<M> {

    /**
     * Returns the name of message queue
     *
     * @return The name of message queue
     */
    String getQueueName();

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
    void push(M message) throws MessageQueueManagementException, InterruptedException;

    /**
     * Pops the message from the message queue and deserializes the message string to the given class.
     *
     * @param clazz
     *            The class to be used for deserializing the message string
     *
     * @return The popped message from the message queue
     *
     * @throws MessageQueueManagementException
     *             When a problem occurs while popping a message from the message queue
     * @throws InterruptedException
     *             When the the waiting/blocking thread is interrupted
     */
    <E extends M> E pop(Class<E> clazz) throws MessageQueueManagementException, InterruptedException;

    /**
     * Deletes the entire message queue
     *
     * @throws MessageQueueManagementException
     *             When a problem occurs while deleting the message queue
     */
    void delete() throws MessageQueueManagementException;

    /**
     * Returns a boolean indicating if the message queue has been already deleted
     *
     * @return True if the message queue has been already deleted. False if not yet
     */
    boolean isDeleted();

}
