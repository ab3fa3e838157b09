/*
 * Writes a flat zip archive, with one entry per input file.
 */
package com.zalvavel.instrumentedtest.common.utils;

import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip archive.
 */
public final class ZipFilesUtils {

    private ZipFilesUtils() {}

    /**
     * Writes the files, each under its own name, into the zip file.
     */
    public static void zipFiles(File zipFile, File... files) throws UtilsException {
        // Any existing zip file is overwritten. Closing the stream in try-with-resources is what
        // finishes the archive.
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Only the bare file name is kept, so two inputs with the same name make
                // ZipOutputStream throw a ZipException, which is reported as a UtilsException.
                zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zipOutputStream);
                zipOutputStream.closeEntry();
            }
        } catch (IOException e) {
            throw new UtilsException("Failed to zip files into " + zipFile, e);
        }
    }
}
