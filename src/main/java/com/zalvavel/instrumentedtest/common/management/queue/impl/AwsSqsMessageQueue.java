/*
 * Backs a message queue with an SQS queue reached through its URL. Push turns the message into
 * JSON and sends it. Pop polls until a message arrives, then turns the body back into the
 * requested class and removes it from SQS. Delete removes the whole SQS queue. Any failure becomes
 * a MessageQueueManagementException, and push and pop are annotated to be tried up to three times,
 * three seconds apart.
 */
package com.zalvavel.instrumentedtest.common.management.queue.impl;

import com.amazonaws.AbortedException;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.model.DeleteMessageRequest;
import com.amazonaws.services.sqs.model.DeleteQueueRequest;
import com.amazonaws.services.sqs.model.Message;
import com.amazonaws.services.sqs.model.ReceiveMessageRequest;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.zalvavel.instrumentedtest.common.management.queue.AbstractMessageQueue;
import com.zalvavel.instrumentedtest.common.management.queue.MessageQueueManagementException;
import com.zalvavel.instrumentedtest.common.utils.JsonUtils;
import com.zalvavel.instrumentedtest.common.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;

/**
 * An Amazon AWS SQS based message queue for storing messages
 *
 */
class AwsSqsMessageQueue<M> extends AbstractMessageQueue<M> {

    private static final Logger logger = LoggerFactory.getLogger(AwsSqsMessageQueue.class);

    /**
     * Client passed in by the manager, which uses the same client for every queue it creates.
     */
    private AmazonSQS amazonSQSClient;

    private String queueUrl;

    /**
     * Seconds to sleep after an empty receive; the manager's default is 1.
     */
    private Long receiveMessageIterationSleepDuration;

    public AwsSqsMessageQueue(String queueName, AmazonSQS amazonSQSClient, String queueUrl, Long receiveMessageIterationSleepDuration) {
        super(queueName);

        this.amazonSQSClient = amazonSQSClient;

        this.queueUrl = queueUrl;

        this.receiveMessageIterationSleepDuration = receiveMessageIterationSleepDuration;
    }

    /**
     * Overridden only to carry the retry annotation; the deleted check and logging stay in the
     * base class.
     */
    @Override
    @Retryable(include = MessageQueueManagementException.class, maxAttempts = 3, backoff = @Backoff(delay = 3000))
    public synchronized void push(M message) throws MessageQueueManagementException, InterruptedException {
        super.push(message);
    }

    @Override
    protected void pushMessage(M message) throws MessageQueueManagementException, InterruptedException {
        try {
            // Marshalling happens inside the try, so a serialization failure is wrapped like a
            // send failure.
            String value = JsonUtils.marshall(message);

            amazonSQSClient.sendMessage(new SendMessageRequest(queueUrl, value));

        } catch (Exception e) {
            throw new MessageQueueManagementException("Failed to push message " + message + " to message queue " + queueName, e);
        }
    }

    /**
     * Not synchronized, like the base pop, so pushes are not blocked while a pop polls.
     */
    @Override
    @Retryable(include = MessageQueueManagementException.class, maxAttempts = 3, backoff = @Backoff(delay = 3000))
    public <E extends M> E pop(Class<E> clazz) throws MessageQueueManagementException, InterruptedException {
        return super.pop(clazz);
    }

    @Override
    protected <E extends M> M popMessage(Class<E> clazz) throws MessageQueueManagementException, InterruptedException {
        // Each receive waits up to 1 second for a message. With the default 1-second sleep, each
        // empty round takes about 2 seconds.
        ReceiveMessageRequest receiveMessageRequest = new ReceiveMessageRequest(queueUrl).withWaitTimeSeconds(1);

        // The loop only ends on a message, an abort or an error; with no messages it polls forever,
        // holding no monitor, so pushes still get through.
        while (true) {
            try {
                List<Message> messages = amazonSQSClient.receiveMessage(receiveMessageRequest).getMessages();
                if ((messages != null) && (messages.size() > 0)) {
                    // Only the first returned message is used.
                    Message currentMessage = messages.get(0);
                    String value = currentMessage.getBody();

                    // The message is parsed before it is deleted. If parsing fails, the message
                    // stays in SQS and becomes visible again once its visibility timeout ends.
                    E message = JsonUtils.unMarshall(value, clazz);

                    amazonSQSClient.deleteMessage(new DeleteMessageRequest(queueUrl, currentMessage.getReceiptHandle()));

                    return message;
                }
            } catch (AbortedException e) {
                throw new InterruptedException(e.getMessage());

            } catch (Exception e) {
                throw new MessageQueueManagementException("Failed to pop message of class " + clazz + " from message queue " + queueName, e);
            }

            // Wait a bit for some messages to appear
            ThreadUtils.sleepWithInterruptionException(receiveMessageIterationSleepDuration.longValue(), TimeUnit.SECONDS);
        }
    }

    @Override
    protected void deleteQueue() throws MessageQueueManagementException {
        try {
            // The base class marks the queue as deleted only if this call returns without
            // throwing.
            amazonSQSClient.deleteQueue(new DeleteQueueRequest(queueUrl));
        } catch (Exception e) {
            throw new MessageQueueManagementException("Failed to delete message queue " + queueName, e);
        }
    }

    public String getQueueUrl() {
        return queueUrl;
    }

}
