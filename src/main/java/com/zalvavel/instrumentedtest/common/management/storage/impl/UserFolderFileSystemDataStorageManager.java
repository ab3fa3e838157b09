/*
 * Creates a UserFolderFileSystemDataStorage for each new storage name. Those storages leave their
 * name out of the path, so every storage from this manager reads and writes files in the same user
 * folder.
 */
package com.zalvavel.instrumentedtest.common.management.storage.impl;

import com.zalvavel.instrumentedtest.common.management.storage.AbstractFileSystemDataStorageManager;
import com.zalvavel.instrumentedtest.common.management.storage.DataStorageManagementException;
import com.zalvavel.instrumentedtest.common.management.storage.IDataStorage;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserFolderFileSystemDataStorageManager extends AbstractFileSystemDataStorageManager {

    private static final Logger logger = LoggerFactory.getLogger(UserFolderFileSystemDataStorageManager.class);

    @Override
    protected IDataStorage<File> createStorage(String storageName) throws DataStorageManagementException {
        return new UserFolderFileSystemDataStorage(storageName);
    }
}
