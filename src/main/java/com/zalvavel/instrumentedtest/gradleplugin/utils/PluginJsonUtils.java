/*
 * Reads a JSON file into an object of the given class, using one ObjectMapper shared by every
 * call.
 */
package com.zalvavel.instrumentedtest.gradleplugin.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

/**
 * Reads the plugin's JSON configuration file.
 */
public final class PluginJsonUtils {

    private static final ObjectMapper objectMapper = new ObjectMapper();

    private PluginJsonUtils() {}

    /**
     * Read and parse failures both reach the caller as IOException.
     */
    public static <T> T unMarshall(File file, Class<T> type) throws IOException {
        return objectMapper.readValue(file, type);
    }
}
