/*
 * Checks the three file-system storage managers through their shared
 * AbstractFileSystemDataStorageManager type. A stored file comes back as a separate copy under the
 * returned id, and removal deletes that copy. An unknown or removed id makes retrieve throw a
 * DataStorageManagementException that names the id. assertRetrieveFails is public and static, and
 * AwsManagersTest also calls it.
 */
package com.zalvavel.instrumentedtest.common.management.storage;

import com.zalvavel.instrumentedtest.common.management.storage.impl.ConfigurableFolderFileSystemDataStorageManager;
import com.zalvavel.instrumentedtest.common.management.storage.impl.TemporaryFolderFileSystemDataStorageManager;
import com.zalvavel.instrumentedtest.common.management.storage.impl.UserFolderFileSystemDataStorageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class FileSystemDataStorageManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachFolderStorageStoresRetrievesAndRemovesAFile() throws Exception {
        // Points user.home into the rule's folder before the managers are created.
        System.setProperty("user.home", folder.newFolder("home").getAbsolutePath());
        String configurablePath = new File(folder.getRoot(), "configured").getAbsolutePath();
        for (AbstractFileSystemDataStorageManager manager : Arrays.asList(new ConfigurableFolderFileSystemDataStorageManager(configurablePath),
                new UserFolderFileSystemDataStorageManager(), new TemporaryFolderFileSystemDataStorageManager())) {
            IDataStorage<File> storage = manager.acquireStorage("reports");
            // A random name keeps each pass's input distinct, since TemporaryFolder.newFile throws
            // on a name that already exists.
            File data = folder.newFile("report-" + UUID.randomUUID() + ".txt");
            Files.write(data.toPath(), "report".getBytes("UTF-8"));

            String storageId = storage.store(data);
            File stored = storage.retrieve(storageId);
            // The retrieved file is a copy held by the storage, not the input file itself.
            assertNotEquals(data, stored);
            assertEquals("report", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
            storage.remove(storageId);
            assertFalse(stored.exists());
            assertRetrieveFails(storage, storageId);

            // retrieveAndRemove hands back the content stored under a fresh id, and the first,
            // removed id stays unknown.
            File handedBack = storage.retrieveAndRemove(storage.store(data));
            assertEquals("report", new String(Files.readAllBytes(handedBack.toPath()), "UTF-8"));
            assertRetrieveFails(storage, storageId);
            handedBack.delete();
        }
        // The configured folder did not exist beforehand; working through its manager created it.
        assertTrue(new File(configurablePath).isDirectory());
    }

    @Test
    public void aStorageDeletedDirectlyIsDroppedByRemoveStorage() throws Exception {
        TemporaryFolderFileSystemDataStorageManager manager = new TemporaryFolderFileSystemDataStorageManager();
        IDataStorage<File> storage = manager.acquireStorage("reports-" + UUID.randomUUID());
        storage.delete();
        // The storage is deleted before removeStorage runs, yet acquiring the same name afterwards
        // must give a storage that works.
        manager.removeStorage(storage);

        IDataStorage<File> newStorage = manager.acquireStorage(storage.getStorageName());
        File data = folder.newFile("report.txt");
        assertTrue(newStorage.retrieve(newStorage.store(data)).exists());
        newStorage.delete();
    }

    @Test
    public void anUnknownIdFails() throws Exception {
        assertRetrieveFails(new TemporaryFolderFileSystemDataStorageManager().acquireStorage("reports"), "unknown-" + UUID.randomUUID());
    }

    public static void assertRetrieveFails(IDataStorage<File> storage, String storageId) {
        try {
            storage.retrieve(storageId);
            fail();
        } catch (DataStorageManagementException e) {
            // Each failure message must contain the id that was asked for.
            assertTrue(e.getMessage().contains(storageId));
        }
    }
}
