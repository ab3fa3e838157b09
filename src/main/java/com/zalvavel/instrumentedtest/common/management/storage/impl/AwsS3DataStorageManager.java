/*
 * Hands out S3-backed storages, one bucket per storage name. The constructor builds a client from
 * the credentials and binds it to the named region, and fails if the region cannot be built or
 * does not offer S3. acquireStorage lowercases the name. On a cache miss, createStorage makes sure
 * a bucket named from the storage name and the region exists, adds a rule to a new bucket that
 * moves objects to Glacier after 180 days, and wraps the bucket in an AwsS3DataStorage that shares
 * this manager's client. acquireStorage is annotated to retry on storage exceptions.
 */
package com.zalvavel.instrumentedtest.common.management.storage.impl;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.BucketLifecycleConfiguration;
import com.amazonaws.services.s3.model.StorageClass;
import com.zalvavel.instrumentedtest.common.management.storage.AbstractDataStorageManager;
import com.zalvavel.instrumentedtest.common.management.storage.DataStorageManagementException;
import com.zalvavel.instrumentedtest.common.management.storage.IDataStorage;
import com.zalvavel.instrumentedtest.common.management.utils.AwsUtils;
import com.zalvavel.instrumentedtest.common.management.utils.NamingUtils;

import java.io.File;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;

public class AwsS3DataStorageManager extends AbstractDataStorageManager<File> {

    private static final Logger logger = LoggerFactory.getLogger(AwsS3DataStorageManager.class);

    private Region region;
    private AmazonS3 amazonS3Client;

    public AwsS3DataStorageManager(AWSCredentials awsCredentials, String regionName) throws DataStorageManagementException {
        amazonS3Client = new AmazonS3Client(awsCredentials);

        region = AwsUtils.constructRegion(regionName);
        // A null region and a region without S3 both raise the exception, so region is non-null
        // whenever createBucket reads its name.
        if(region != null && region.isServiceSupported("s3")) {
            amazonS3Client.setRegion(region);
        }
        else {throw new DataStorageManagementException("Error constructing region");}
    }

    /**
     * Points the client at another S3 endpoint than Amazon's, such as a local one.
     */
    public void setEndpoint(String endpoint) {
        amazonS3Client.setEndpoint(endpoint);
    }

    /**
     * Up to 3 attempts, 3000 ms apart, when a DataStorageManagementException is thrown. This takes
     * effect only when Spring Retry proxies the bean.
     */
    @Override
    @Retryable(include = DataStorageManagementException.class, maxAttempts = 3, backoff = @Backoff(delay = 3000))
    public synchronized IDataStorage<File> acquireStorage(String storageName) throws DataStorageManagementException {
        return super.acquireStorage(storageName);
    }

    @Override
    protected IDataStorage<File> createStorage(String storageName) throws DataStorageManagementException {
        String bucketName = createBucket(storageName);

        return new AwsS3DataStorage(storageName, amazonS3Client, bucketName);
    }

    private String createBucket(String storageName) throws DataStorageManagementException {
        // The bucket name includes the region name as well as the storage name, so one storage
        // name in different regions gives different bucket names.
        String bucketName = NamingUtils.constructConcatenatedName(storageName, region.getName());
        if(logger.isTraceEnabled()) {
            logger.trace("Defined bucket name "+ bucketName);
        }

        try {
            // An existing bucket is reused as it is, and its lifecycle rules are left untouched.
            if(amazonS3Client.doesBucketExist(bucketName) == false) {
                if(logger.isTraceEnabled()) {
                    logger.trace("Creating bucket "+ bucketName);
                }

                amazonS3Client.createBucket(bucketName);

                BucketLifecycleConfiguration.Rule rule = new BucketLifecycleConfiguration.Rule()
                        .withId("Move to Glacier")
                        .addTransition(new BucketLifecycleConfiguration.Transition().withDays(180).withStorageClass(StorageClass.Glacier))
                        .withStatus("Enabled");

                // Any existing rules are read back and kept, and the Glacier rule is appended to
                // them. When the bucket has no lifecycle configuration, a new one holding only
                // that rule is built.
                BucketLifecycleConfiguration configuration = amazonS3Client.getBucketLifecycleConfiguration(bucketName);
                if(configuration == null) {
                    configuration = new BucketLifecycleConfiguration().withRules(Arrays.asList(rule));
                }
                else {
                    configuration.getRules().add(rule);
                }

                amazonS3Client.setBucketLifecycleConfiguration(bucketName, configuration);
            }

            return bucketName;
        }
        catch(Exception e) {
            // Every failure in the block, including one from doesBucketExist, is wrapped in the
            // checked type that the retry on acquireStorage reacts to.
            throw new DataStorageManagementException("Failed to create bucket "+bucketName, e);
        }
    }

    @Override
    protected String adjustStorageName(String storageName) {
        // S3 bucket names may not contain uppercase letters. Lowercasing also makes "Results" and
        // "results" share one cached storage and one bucket.
        String newStorageName = storageName.toLowerCase();

        if (logger.isTraceEnabled()) {
            logger.trace("Adjusted storage name " + storageName + " into " + newStorageName);
        }

        return newStorageName;
    }
}
