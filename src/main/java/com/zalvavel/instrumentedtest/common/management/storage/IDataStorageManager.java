package com.zalvavel.instrumentedtest.common.management.storage;

/**
 * Hands out named data storages, one per name.
 */
public interface IDataStorageManager<D> {

    /**
     * Returns the one storage of that name; callers asking for the same name share it.
     */
    IDataStorage<D> acquireStorage(String storageName) throws DataStorageManagementException;

    void removeStorage(IDataStorage<D> dataStorage) throws DataStorageManagementException;
}
