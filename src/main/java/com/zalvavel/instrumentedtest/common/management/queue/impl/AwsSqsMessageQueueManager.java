package com.zalvavel.instrumentedtest.common.management.queue.impl;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.CreateQueueRequest;
import com.amazonaws.services.sqs.model.SetQueueAttributesRequest;
import com.zalvavel.instrumentedtest.common.management.queue.AbstractMessageQueueManager;
import com.zalvavel.instrumentedtest.common.management.queue.IMessageQueue;
import com.zalvavel.instrumentedtest.common.management.queue.MessageQueueManagementException;
import com.zalvavel.instrumentedtest.common.management.utils.AwsUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Amazon AWS SQS based implementation of message queue manager
 *
 */
public class AwsSqsMessageQueueManager<M> extends AbstractMessageQueueManager<M> {

    private static final Logger logger = LoggerFactory.getLogger(AwsSqsMessageQueueManager.class);

    private AmazonSQS amazonSQSClient;

    private Long receiveMessageIterationSleepDuration = 1L;

    public AwsSqsMessageQueueManager(AWSCredentials awsCredentials, String regionName) throws MessageQueueManagementException {
        super();

        this.amazonSQSClient = new AmazonSQSClient(awsCredentials);

        Region region = AwsUtils.constructRegion(regionName);
        // The region must exist and support "sqs", otherwise construction fails.
        if (region != null && region.isServiceSupported("sqs")) {
            this.amazonSQSClient.setRegion(region);
        } else {
            throw new MessageQueueManagementException("Error constructing region");
        }
    }

    @Override
    protected IMessageQueue<M> createQueue(String queueName, boolean initConfiguration) throws MessageQueueManagementException {
        try {
            // If a queue with this name already exists, SQS returns its URL instead of creating a
            // second one.
            String queueUrl = amazonSQSClient.createQueue(new CreateQueueRequest(queueName)).getQueueUrl();

            // When false, SQS keeps its own defaults for retention and visibility.
            if (initConfiguration) {
                // Set queue configuration parameters

                /*
                 * The MessageRetentionPeriod is set to 60 seconds which is the minimal value. This is the extent of time during which an SQS queue will
                 * keep on storing its message before deleting them.
                 */
                /*
                 * The VisibilityTimeout is set to 20 minutes. It should be strictly superior to the duration for processing a message. By default, the
                 * visibility timeout is set to 30 seconds. After this timeout has expired, if the consumer has neither deleted nor processed the
                 * message, then the message "sees the light again" in the queue and will be fetched again by another (or the same) consumer. This is
                 * similar to a lease Time-To-Live (TTL).
                 */
                SetQueueAttributesRequest queueAttributesRequest = new SetQueueAttributesRequest().withQueueUrl(queueUrl)
                        .addAttributesEntry("MessageRetentionPeriod", "60").addAttributesEntry("VisibilityTimeout", "1200"); // 20 minutes
                                                                                                                               // in seconds

                amazonSQSClient.setQueueAttributes(queueAttributesRequest);
            }

            // Every queue shares this manager's single SQS client and takes the sleep duration in
            // effect at creation; later setter calls do not reach queues already created.
            return new AwsSqsMessageQueue<M>(queueName, amazonSQSClient, queueUrl, receiveMessageIterationSleepDuration);

        } catch (Exception e) {
            throw new MessageQueueManagementException("Failed to acquire queue " + queueName, e);
        }
    }

    @Override
    protected String adjustQueueName(String queueName) {
        // Amazon AWS SQS queue names have to be 80 characters or less. Can include alphanumeric characters, hyphens (-), and underscores (_).
        // Just replace invalid characters
        String newQueueName = queueName.replace(".", "_").replace(":", "_");

        if (logger.isTraceEnabled()){
            logger.trace("Adjusted queue name " + queueName + " into " + newQueueName);
        }

        return newQueueName;
    }

    /**
     * Points the client at another SQS endpoint than Amazon's, such as a local one.
     */
    public void setEndpoint(String endpoint) {
        this.amazonSQSClient.setEndpoint(endpoint);
    }

    public void setReceiveMessageIterationSleepDuration(Long receiveMessageIterationSleepDuration) {
        this.receiveMessageIterationSleepDuration = receiveMessageIterationSleepDuration;
    }

}
