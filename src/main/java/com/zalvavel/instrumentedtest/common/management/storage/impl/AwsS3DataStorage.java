/*
 * Keeps files as objects in a single S3 bucket. storeData uploads a file under its absolute local
 * path as the key, with a private ACL and AES-256 server-side encryption. retrieveData downloads
 * an object into a new, randomly named file in the temporary folder, and removeData deletes the
 * object; both first check that the object exists. deleteStorage deletes the bucket if it is
 * present. The client and bucket name come from the manager that created the bucket, and locking
 * and the deleted flag come from the base class.
 */
package com.zalvavel.instrumentedtest.common.management.storage.impl;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.zalvavel.instrumentedtest.common.management.storage.AbstractDataStorage;
import com.zalvavel.instrumentedtest.common.management.storage.DataStorageManagementException;
import com.zalvavel.instrumentedtest.common.utils.FileManagementUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.FileCopyUtils;

public class AwsS3DataStorage extends AbstractDataStorage<File> {

    private static final Logger logger = LoggerFactory.getLogger(AwsS3DataStorage.class);

    private AmazonS3 amazonS3Client;
    private String bucketName;

    public AwsS3DataStorage(String storageName, AmazonS3 amazonS3Client, String bucketName) {
        super(storageName);

        this.amazonS3Client = amazonS3Client;
        this.bucketName = bucketName;
    }

    @Override
    protected String storeData(File data) throws DataStorageManagementException {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);

        try {
            // Example: /home/u/out/log.txt becomes the key /home/u/out/log.txt, so storing the
            // same local file twice overwrites the same object.
            String storageId = data.getAbsolutePath();
            amazonS3Client.putObject(new PutObjectRequest(bucketName, storageId, data).withCannedAcl(CannedAccessControlList.Private).withMetadata(metadata));

            return storageId;
        }
        catch(Exception e) {
            // Any exception, including unchecked SDK errors, is wrapped in the checked storage
            // type.
            throw new DataStorageManagementException("Error storing data "+data, e);
        }
    }

    @Override
    protected File retrieveData(String storageId) throws DataStorageManagementException {
        try {
            if(amazonS3Client.doesObjectExist(bucketName, storageId) == false) {
                // Thrown inside the try, so the catch below wraps it a second time, with the
                // storage id in the message.
                throw new DataStorageManagementException("Data does not exist for storage id " + storageId);
            }

            // The object is closed on every path, so a failure before the copy does not keep its
            // connection.
            try (S3Object data = amazonS3Client.getObject(new GetObjectRequest(bucketName, storageId))) {
                S3ObjectInputStream inputStream = data.getObjectContent();

                // The suffix, for example ".txt" for a key ending in report.txt, is passed to
                // generateRandomFileName to name the temporary file. Each retrieve creates a new
                // file, which the caller owns.
                File file = FileManagementUtils.createFile(FileManagementUtils.acquireTemporaryFolderPath(), FileManagementUtils.generateRandomFileName(extractFileSuffix(storageId)));
                FileCopyUtils.copy(inputStream, new FileOutputStream(file));

                return file;
            }
        }
        catch(Exception e) {
            throw new DataStorageManagementException("Error retrieving data for storage id "+storageId, e);
        }
    }

    @Override
    protected void removeData(String storageId) throws DataStorageManagementException {
        try {
            if(amazonS3Client.doesObjectExist(bucketName, storageId) == false) {
                throw new DataStorageManagementException("Data does not exist for storage id " + storageId);
            }

            amazonS3Client.deleteObject(new DeleteObjectRequest(bucketName, storageId));
        }
        catch(Exception e) {
            throw new DataStorageManagementException("Error removing data for storage id "+storageId, e);
        }
    }

    @Override
    protected void deleteStorage() throws DataStorageManagementException {
        // A missing bucket is not an error, so deleting a storage whose bucket is already gone
        // still succeeds and sets the deleted flag.
        if(amazonS3Client.doesBucketExist(bucketName)) {
            try {
                // S3 refuses to delete a bucket that still holds objects. That refusal arrives
                // here as the wrapped exception, and the storage is not marked deleted.
                amazonS3Client.deleteBucket(bucketName);
            }
            catch(Exception e) {
                throw new DataStorageManagementException("Failed to delete data storage "+storageName, e);
            }
        }
    }

    private String extractFileSuffix(String storageId) {
        // Takes everything from the last dot of the file name, e.g. "a.b/c.txt" gives ".txt";
        // "a.b/c" gives "".
        String fileName = new File(storageId).getName();
        int suffixIndex = fileName.lastIndexOf(".");
        return suffixIndex < 0 ? "" : fileName.substring(suffixIndex);
    }
}
