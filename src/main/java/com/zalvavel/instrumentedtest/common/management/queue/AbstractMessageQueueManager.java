package com.zalvavel.instrumentedtest.common.management.queue;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract implementation of message queue manager
 *
 */
public abstract class AbstractMessageQueueManager<M> implements IMessageQueueManager<M> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractMessageQueueManager.class);

    // Map of Queue Name -> Message Queue
    protected Map<String, IMessageQueue<M>> messageQueues = new HashMap<String, IMessageQueue<M>>();

    /**
     * Uses the system default configuration, not the pre-defined one.
     */
    @Override
    public IMessageQueue<M> acquireQueue(String queueName) throws MessageQueueManagementException {
        return acquireQueue(queueName, false);
    }

    @Override
    public synchronized IMessageQueue<M> acquireQueue(String queueName, boolean initConfiguration) throws MessageQueueManagementException {
        if (logger.isTraceEnabled()){
            logger.trace("Acquiring message queue " + queueName);
        }

        // The name is adjusted before lookup, so two raw names that adjust to the same string
        // share one queue.
        queueName = adjustQueueName(queueName);

        IMessageQueue<M> messageQueue = messageQueues.get(queueName);

        // initConfiguration only matters when the queue is first created; a later call with a
        // different value returns the cached queue as it is.
        if (messageQueue == null) {
            messageQueue = createQueue(queueName, initConfiguration);
            if (logger.isTraceEnabled()){
                logger.trace("Created message queue " + messageQueue + " for queue name " + queueName);
            }

            messageQueues.put(queueName, messageQueue);
        }

        if (logger.isTraceEnabled()){
            logger.trace("Acquired message queue " + messageQueue + " for queue name " + queueName);
        }

        return messageQueue;
    }


    /**
     * Create the message queue according to the implemented queue management system.
     *
     * @param queueName
     *            The queue name of the new queue to be created
     * @param initConfiguration
     *            True for initializing the message queue with a pre-defined configuration. False for initializing the message queue with system default
     *            configuration
     *
     * @return The message queue that has been created according to the implemented queue management system
     *
     * @throws MessageQueueManagementException
     *             When an error occurs while creating the queue
     */
    protected abstract IMessageQueue<M> createQueue(String queueName, boolean initConfiguration) throws MessageQueueManagementException;

    @Override
    public synchronized void removeQueue(IMessageQueue<M> messageQueue) throws MessageQueueManagementException {
        String queueName = messageQueue.getQueueName();

        if (logger.isTraceEnabled() ){
            logger.trace("Removing message queue " + queueName);
        }

        // An already deleted queue is not deleted again; only its map entry is dropped.
        if (messageQueue.isDeleted()) {
            if (logger.isInfoEnabled()) {
                logger.info("Message queue " + queueName + " was already deleted - Ignoring the remove queue call");
            }
            messageQueues.remove(queueName, messageQueue);

        } else {
            // The delete runs first; if it throws, the map entry is kept.
            deleteQueue(messageQueue);
            messageQueues.remove(queueName);
        }
    }

    /**
     * Default implementation for deleting the message queue. Invoking the delete on the IMessageQueue interface directly
     *
     * @throws MessageQueueManagementException
     *             When a problem occurs while deleting the message queue
     */
    protected void deleteQueue(IMessageQueue<M> messageQueue) throws MessageQueueManagementException {
        messageQueue.delete();
    }

    /**
     * Adjust character in the queue name to supply queue name that gets the rules limitations of some of the queue implementations. The default
     * implementation does nothing
     *
     * @param queueName
     *            The queue name that can contains invalid character
     *
     * @return The given queue name adjusted to follow the rules of the relevant queue implementation
     */
    protected String adjustQueueName(String queueName) {
        return queueName;
    }

}
