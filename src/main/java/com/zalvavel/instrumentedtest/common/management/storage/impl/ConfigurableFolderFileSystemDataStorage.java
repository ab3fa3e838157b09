/*
 * A file system storage whose files sit directly in a folder given at construction. The id, which
 * is the stored file's name, is resolved against that folder, so report.txt maps to
 * <folder>/report.txt. Storages with different names but the same folder see the same files.
 */
package com.zalvavel.instrumentedtest.common.management.storage.impl;

import com.zalvavel.instrumentedtest.common.management.storage.AbstractFileSystemDataStorage;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ConfigurableFolderFileSystemDataStorage extends AbstractFileSystemDataStorage {

    private static final Logger logger = LoggerFactory.getLogger(ConfigurableFolderFileSystemDataStorage.class);

    private String configurablePath;

    public ConfigurableFolderFileSystemDataStorage(String storageName, String configurablePath) {
        super(storageName);

        this.configurablePath = configurablePath;
    }

    @Override
    protected Path acquireFilePath(String storageId) {
        return Paths.get(configurablePath, storageId);
    }
}
