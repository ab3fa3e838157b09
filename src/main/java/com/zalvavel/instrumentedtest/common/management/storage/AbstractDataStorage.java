/*
 * Gives every data storage a shared lifecycle. Store, retrieve and remove are synchronized
 * wrappers that log at trace level and refuse to run once the storage is marked deleted; the real
 * work goes to the abstract storeData, retrieveData and removeData hooks. The deleted flag is the
 * only shared state. delete runs the deleteStorage hook first and sets the flag only if that hook
 * returns normally, so a failed delete leaves the storage usable. retrieveAndRemove chains
 * retrieve and then remove under one lock.
 */
package com.zalvavel.instrumentedtest.common.management.storage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDataStorage<D> implements IDataStorage<D> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractDataStorage.class);

    protected String storageName;
    /**
     * Set only by delete, and only after deleteStorage succeeds. Once it is true, every data
     * operation and any further delete throws.
     */
    private boolean deleted;

    public AbstractDataStorage(String storageName) {
        this.deleted = false;
        this.storageName = storageName;
    }

    @Override
    public synchronized String store(D data) throws DataStorageManagementException {
        if (logger.isTraceEnabled()) {
            logger.trace("Storing data " + data + " in data storage " + storageName);
        }

        if(deleted) {
            throw new DataStorageManagementException("Data storage " + storageName + " is already marked as deleted");
        }

        // The subclass chooses the id. The file system storages use the file's name, and the S3
        // storage uses the file's absolute path.
        String storageId = storeData(data);

        if (logger.isTraceEnabled()) {
            logger.trace("Stored data " + data + " under storage id " + storageId + " in data storage "+storageName);
        }

        return storageId;
    }

    protected abstract String storeData(D data) throws DataStorageManagementException;

    @Override
    public synchronized D retrieve(String storageId) throws DataStorageManagementException {
        if (logger.isTraceEnabled()) {
            logger.trace("Retrieving data for storage id "+storageId+" from data storage " + storageName);
        }

        if(deleted) {
            throw new DataStorageManagementException("Data storage " + storageName + " is already marked as deleted");
        }

        D data = retrieveData(storageId);

        if (logger.isTraceEnabled()) {
            logger.trace("Retrieved data " + data + " for storage id " + storageId + " from data storage "+storageName);
        }

        return data;
    }

    protected abstract D retrieveData(String storageId) throws DataStorageManagementException;

    @Override
    public synchronized void remove(String storageId) throws DataStorageManagementException {
        if (logger.isTraceEnabled()) {
            logger.trace("Removing data for storage id "+storageId+" from data storage " + storageName);
        }

        if(deleted) {
            throw new DataStorageManagementException("Data storage " + storageName + " is already marked as deleted");
        }

        removeData(storageId);
    }

    protected abstract void removeData(String storageId) throws DataStorageManagementException;

    @Override
    public synchronized D retrieveAndRemove(String storageId) throws DataStorageManagementException {
        // Java monitors are reentrant, so the synchronized retrieve and remove run under the lock
        // this method already holds. If retrieve throws, nothing is removed.
        D data = retrieve(storageId);
        remove(storageId);

        return data;
    }

    @Override
    public synchronized void delete() throws DataStorageManagementException {
        if (logger.isTraceEnabled()) {
            logger.trace("Deleting data storage " + storageName);
        }

        // A second delete throws instead of running deleteStorage again.
        // AbstractDataStorageManager.removeStorage checks isDeleted first so it never reaches this
        // case.
        if(deleted) {
            throw new DataStorageManagementException("Data storage " + storageName + " is already marked as deleted");
        }

        deleteStorage();

        deleted = true;
    }

    protected abstract void deleteStorage() throws DataStorageManagementException;

    @Override
    public synchronized boolean isDeleted() {
        return deleted;
    }

    @Override
    public String getStorageName() {
        return storageName;
    }
}
