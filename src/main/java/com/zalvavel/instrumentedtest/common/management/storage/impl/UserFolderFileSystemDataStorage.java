/*
 * A file system storage that resolves each id, the stored file's name, through the user folder
 * path from FileManagementUtils. The storage name plays no part in the path, so all such storages
 * share one folder.
 */
package com.zalvavel.instrumentedtest.common.management.storage.impl;

import com.zalvavel.instrumentedtest.common.management.storage.AbstractFileSystemDataStorage;
import com.zalvavel.instrumentedtest.common.utils.FileManagementUtils;

import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UserFolderFileSystemDataStorage extends AbstractFileSystemDataStorage {

    private static final Logger logger = LoggerFactory.getLogger(UserFolderFileSystemDataStorage.class);

    public UserFolderFileSystemDataStorage(String storageName) {
        super(storageName);
    }

    @Override
    protected Path acquireFilePath(String storageId) {
        return FileManagementUtils.acquireUserFolderPath(storageId);
    }
}
