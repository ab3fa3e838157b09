/*
 * Contract for a named storage of values of type D. store returns an id, which retrieve, remove
 * and retrieveAndRemove then take. delete ends the storage, and isDeleted reports whether that has
 * happened.
 */
package com.zalvavel.instrumentedtest.common.management.storage;

public interface IDataStorage<D> {

    String getStorageName();

    String store(D data) throws DataStorageManagementException;

    D retrieve(String storageId) throws DataStorageManagementException;

    void remove(String storageId) throws DataStorageManagementException;

    D retrieveAndRemove(String storageId) throws DataStorageManagementException;

    void delete() throws DataStorageManagementException;

    boolean isDeleted();
}
