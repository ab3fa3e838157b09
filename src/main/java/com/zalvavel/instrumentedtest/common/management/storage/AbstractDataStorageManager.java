/*
 * Keeps one storage per adjusted name. acquireStorage normalizes the name through
 * adjustStorageName, then returns the cached storage or builds one with the abstract createStorage
 * and caches it. removeStorage deletes a storage through deleteStorage and drops its map entry.
 * The map is a plain HashMap, and every public method works on it while holding the manager's
 * lock.
 */
package com.zalvavel.instrumentedtest.common.management.storage;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDataStorageManager<D> implements IDataStorageManager<D> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractDataStorageManager.class);

    /**
     * Keyed by the adjusted name. A storage deleted directly, not through removeStorage, keeps its
     * entry, so acquireStorage can hand back a storage whose isDeleted is true.
     */
    protected Map<String, IDataStorage<D>> storageMap;

    public AbstractDataStorageManager() {
        storageMap = new HashMap<>();
    }

    @Override
    public synchronized IDataStorage<D> acquireStorage(String storageName) throws DataStorageManagementException {
        if (logger.isTraceEnabled()) {
            logger.trace("Acquiring data storage " + storageName);
        }

        storageName = adjustStorageName(storageName);

        IDataStorage<D> storage = storageMap.get(storageName);
        if (storage == null) {
            // If createStorage throws, nothing is cached, and the next acquire tries again.
            storage = createStorage(storageName);
            storageMap.put(storageName, storage);
        }

        if (logger.isTraceEnabled()) {
            logger.trace("Acquired data storage " + storage + " for storage name " + storageName);
        }

        return storage;
    }

    protected abstract IDataStorage<D> createStorage(String storageName) throws DataStorageManagementException;

    @Override
    public synchronized void removeStorage(IDataStorage<D> dataStorage) throws DataStorageManagementException {
        String storageName = dataStorage.getStorageName();

        if (logger.isTraceEnabled()) {
            logger.trace("Removing data storage " + storageName);
        }

        // An already deleted storage is not deleted again; only its map entry is dropped.
        if(dataStorage.isDeleted()) {
            if(logger.isInfoEnabled()) {
                logger.info("Data storage " + storageName + " was already deleted - Ignoring the remove storage call");
            }
            // The two-argument remove drops the entry only while it still maps to this exact
            // storage, so a newer storage cached under the same name is kept.
            storageMap.remove(storageName, dataStorage);
            return;
        }

        deleteStorage(dataStorage);

        // Reached only when delete succeeded. If it threw, the entry stays in the map.
        storageMap.remove(storageName);
    }

    protected void deleteStorage(IDataStorage<D> dataStorage) throws DataStorageManagementException {
        dataStorage.delete();
    }

    /**
     * Returns the name unchanged by default. The S3 manager overrides it to lowercase names.
     */
    protected String adjustStorageName(String storageName) {
        return storageName;
    }
}
