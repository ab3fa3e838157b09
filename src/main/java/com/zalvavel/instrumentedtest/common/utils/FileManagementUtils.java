package com.zalvavel.instrumentedtest.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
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
        return new File(System.getProperty("java.io.tmpdir"), fileName);
    }

    public static String generateRandomFileName(String suffix) {
        return UUID.randomUUID() + suffix;
    }

    /**
     * Deletes a file, or a folder with all it holds, ignoring any failure.
     */
    public static void removeFileQuietly(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try (Stream<Path> paths = Files.walk(file.toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException | RuntimeException e) {
            // quietly
        }
    }
}
