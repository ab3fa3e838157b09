package com.zalvavel.instrumentedtest.gradleplugin.service;

/**
 * Failure of a plugin run, with the message shown to the user.
 */
public class PluginServiceException extends Exception {

    /**
     * The message is shown to the user as it is, so keep it readable.
     */
    public PluginServiceException(String message) {
        super(message);
    }
}
