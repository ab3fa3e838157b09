/*
 * Stores files as copies in a folder that the subclass chooses through acquireFilePath, with the
 * source file's name as the storage id. Two source files with the same name therefore map to the
 * same stored path. retrieve returns the stored file itself, remove deletes it, and
 * retrieveAndRemove returns a temporary copy before deleting the original. deleteStorage does
 * nothing, so deleting the storage only sets the flag and leaves stored files on disk.
 */
package com.zalvavel.instrumentedtest.common.management.storage;

import com.zalvavel.instrumentedtest.common.utils.FileManagementUtils;
import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.FileCopyUtils;

public abstract class AbstractFileSystemDataStorage extends AbstractDataStorage<File> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractFileSystemDataStorage.class);

    public AbstractFileSystemDataStorage(String storageName) {
        super(storageName);
    }

    @Override
    protected String storeData(File data) throws DataStorageManagementException {
        // A missing source is reported before any target file is created.
        if(Files.exists(data.toPath()) == false) {
            throw new DataStorageManagementException("Data file "+data+" does not exist");
        }

        try {
            // Example: storing /tmp/x/report.txt gives the id report.txt, and the copy is written
            // at acquireFilePath("report.txt").
            String storageId = data.getName();
            Path filePath = acquireFilePath(storageId);
            if (logger.isTraceEnabled()) {
                logger.trace("Acquired file path " + filePath + " for storage id " + storageId);
            }

            File file = FileManagementUtils.createFile(filePath.toFile());
            FileCopyUtils.copy(data, file);

            return storageId;
        }
        catch(UtilsException | IOException e) {
            // Both a failure to create the target and a copy failure are wrapped in the checked
            // storage exception.
            throw new DataStorageManagementException("Error storing data file " + data, e);
        }
    }

    @Override
    protected File retrieveData(String storageId) throws DataStorageManagementException {
        Path data = acquireFilePath(storageId);
        if(Files.exists(data) == false) {
            throw new DataStorageManagementException("Data file does not exist for storage id "+storageId);
        }

        // Returns the stored file itself, not a copy, so a later remove deletes the very file the
        // caller holds.
        return data.toFile();
    }

    @Override
    protected void removeData(String storageId) throws DataStorageManagementException {
        Path data = acquireFilePath(storageId);
        if(Files.exists(data) == false) {
            throw new DataStorageManagementException("Data file does not exist for storage id "+storageId);
        }

        try {
            Files.delete(data);
        }
        catch(IOException e) {
            throw new DataStorageManagementException("Error removing data file "+data+" for storage id "+storageId, e);
        }
    }

    /**
     * Hands back a copy in the temporary folder, which the caller owns, since remove deletes the
     * stored file that retrieve returns. The copy's name is a random prefix before the stored name.
     */
    @Override
    public synchronized File retrieveAndRemove(String storageId) throws DataStorageManagementException {
        File data = retrieve(storageId);
        try {
            File copy = FileManagementUtils.createFile(FileManagementUtils.acquireTemporaryFolderPath(), FileManagementUtils.generateRandomFileName("-" + data.getName()));
            FileCopyUtils.copy(data, copy);
            // Removed only after the copy has succeeded. If copying fails, the stored file is
            // kept.
            remove(storageId);

            return copy;
        }
        catch(UtilsException | IOException e) {
            throw new DataStorageManagementException("Error retrieving data file "+data+" for storage id "+storageId, e);
        }
    }

    protected abstract Path acquireFilePath(String storageId);

    @Override
    protected void deleteStorage() throws DataStorageManagementException {

    }
}
