/*
 * Builds each new storage with the one folder passed to the constructor. Different storage names
 * therefore share a single directory, and a file stored under one name can be retrieved or removed
 * under another.
 */
package com.zalvavel.instrumentedtest.common.management.storage.impl;

import com.zalvavel.instrumentedtest.common.management.storage.AbstractFileSystemDataStorageManager;
import com.zalvavel.instrumentedtest.common.management.storage.DataStorageManagementException;
import com.zalvavel.instrumentedtest.common.management.storage.IDataStorage;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurableFolderFileSystemDataStorageManager extends AbstractFileSystemDataStorageManager {

    private static final Logger logger = LoggerFactory.getLogger(ConfigurableFolderFileSystemDataStorageManager.class);

    private String configurablePath;

    public ConfigurableFolderFileSystemDataStorageManager(String configurablePath) {
        this.configurablePath = configurablePath;
    }

    @Override
    protected IDataStorage<File> createStorage(String storageName) throws DataStorageManagementException {
        return new ConfigurableFolderFileSystemDataStorage(storageName, configurablePath);
    }
}
