package com.zalvavel.instrumentedtest.common.management.storage;

import java.io.File;

/**
 * Base class for the managers of storages kept as files on the local file system.
 */
public abstract class AbstractFileSystemDataStorageManager extends AbstractDataStorageManager<File> {

    /**
     * Fixes the storage data type to File for all subclasses.
     */
    public AbstractFileSystemDataStorageManager() {
        super();
    }
}
