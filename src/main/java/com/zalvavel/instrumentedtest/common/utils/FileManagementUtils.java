package com.zalvavel.instrumentedtest.common.utils;

import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Names, places and removes local files.
 */
public final class FileManagementUtils {

    private FileManagementUtils() {}

    /**
     * A file of the given name in the system's temporary folder; the file itself is not created.
     */
    public static File acquireTemporaryFolderFile(String fileName) {
        // The name may include subfolders; nothing is checked or created.
        return new File(System.getProperty("java.io.tmpdir"), fileName);
    }

    public static File acquireTemporaryFolderFile() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    public static Path acquireTemporaryFolderPath() {
        return Paths.get(System.getProperty("java.io.tmpdir"));
    }

    public static Path acquireTemporaryFolderPath(String fileName) {
        return Paths.get(System.getProperty("java.io.tmpdir"), fileName);
    }

    public static File acquireUserFolderFile() {
        return new File(System.getProperty("user.home"));
    }

    public static Path acquireUserFolderPath(String fileName) {
        return Paths.get(System.getProperty("user.home"), fileName);
    }

    /**
     * Creates the file, and the folders above it, unless it exists already.
     */
    public static File createFile(File file) throws UtilsException {
        try {
            // The absolute form is needed because a bare name such as "a.txt" has no parent; once
            // made absolute, its parent is the working folder. Folders that already exist are left
            // as they are.
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            // An existing file is returned as it is, with its contents untouched.
            if (!file.exists()) {
                Files.createFile(file.toPath());
            }
            return file;
        } catch (IOException e) {
            throw new UtilsException("Failed to create file " + file, e);
        }
    }

    public static File createFile(Path folder, String fileName) throws UtilsException {
        return createFile(folder.resolve(fileName).toFile());
    }

    public static String generateRandomFileName(String suffix) {
        // A 36-character UUID followed by the suffix, which must bring its own dot, such as
        // ".zip".
        return UUID.randomUUID() + suffix;
    }

    /**
     * Deletes a file, or a folder with all it holds, ignoring any failure.
     */
    public static void removeFileQuietly(File file) {
        // A null or missing file returns at once.
        if (file == null || !file.exists()) {
            return;
        }
        // The walk stream holds folder handles open, so it must be closed.
        try (Stream<Path> paths = Files.walk(file.toPath())) {
            // Reverse order puts children before their folder, so each folder is already empty
            // when deleted. For example: a/b/c.txt, then a/b, then a.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException | RuntimeException e) {
            // quietly
        }
    }
}
