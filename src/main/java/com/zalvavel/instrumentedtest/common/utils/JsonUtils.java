/*
 * Uses one shared Jackson mapper, and wraps Jackson's checked failures into UtilsException with
 * the cause kept.
 */
package com.zalvavel.instrumentedtest.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;

import java.io.IOException;

/**
 * Converts objects to and from JSON text.
 */
public final class JsonUtils {

    /**
     * Default settings only. Since it is never reconfigured after creation, concurrent callers can
     * share it.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    private JsonUtils() {}

    public static String marshall(Object object) throws UtilsException {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // The message includes the object's toString.
            throw new UtilsException("Failed to marshall " + object, e);
        }
    }

    public static <T> T unMarshall(String json, Class<T> type) throws UtilsException {
        try {
            return objectMapper.readValue(json, type);
        } catch (IOException e) {
            // The message names only the target type, not the JSON text.
            throw new UtilsException("Failed to unmarshall " + type.getSimpleName(), e);
        }
    }
}
