/*
 * Supplies the base queue manager with SimpleMessageQueue instances, building a new queue for each
 * createQueue call.
 */
package com.zalvavel.instrumentedtest.common.management.queue.impl;

import com.zalvavel.instrumentedtest.common.management.queue.AbstractMessageQueueManager;
import com.zalvavel.instrumentedtest.common.management.queue.IMessageQueue;
import com.zalvavel.instrumentedtest.common.management.queue.MessageQueueManagementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleMessageQueueManager<M> extends AbstractMessageQueueManager<M>
{
	private static final Logger logger = LoggerFactory.getLogger(SimpleMessageQueueManager.class);

	/**
	 * Builds the queue from its name only; the initConfiguration flag does not change the result
	 * here.
	 */
	@Override
	protected IMessageQueue<M> createQueue(String queueName, boolean initConfiguration)
			throws MessageQueueManagementException
	{
		return new SimpleMessageQueue<>(queueName);
	}
}
