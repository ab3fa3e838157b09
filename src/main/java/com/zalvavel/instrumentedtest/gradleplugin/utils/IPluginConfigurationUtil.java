package com.zalvavel.instrumentedtest.gradleplugin.utils;

import com.zalvavel.instrumentedtest.gradleplugin.model.BaseGradlePluginConfiguration;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;

import java.io.FileNotFoundException;

/**
 * An interface for the Plugin configuration methods
 */
public interface IPluginConfigurationUtil {

    /**
     * Shared by every implementation; verifyConfiguration throws a plain Exception carrying
     * exactly one of these messages.
     */
    String NO_TOKEN_ERROR = "No token has been specified";
    String NO_CLOUD_URL_ERROR = "No cloud URL has been specified";
    String NO_DEVICES_ERROR = "No devices have been specified";
    String APP_PATH_ERROR = "App path hasn't been specified or couldn't be found";
    String TEST_APP_ERROR = "Test app path hasn't been specified or couldn't be found";

    /**
     * Retrieves the plugin configuration file (if exists)
     *
     * @param configurationFileLocation the configuration file location
     * @return the plugin configuration
     */
    BaseGradlePluginConfiguration getPluginConfiguration(String configurationFileLocation) throws Exception;

    /**
     * Parse command line arguments
     *
     * @param configuration {@link BaseGradlePluginConfiguration}
     */
    void parseCommandLineArguments(IGradlePluginConfigurationWrapper configuration);

    /**
     * Retrieves the plugin apk name from the build directory
     *
     * @param buildDir         the build directory
     */
    void retrieveAPKPath(String buildDir, IGradlePluginConfigurationWrapper configuration) throws FileNotFoundException;

    /**
     * Verifies that the configuration contains all mandatory properties
     *
     * @param configuration {@link BaseGradlePluginConfiguration }
     * @throws Exception configuration property is missing
     */
    void verifyConfiguration(IGradlePluginConfigurationWrapper configuration) throws Exception;

    /**
     * Sets the OS in the plugin configuration
     *
     * @param configuration {@link BaseGradlePluginConfiguration }
     * @param os            the device os
     */
    void setOS(IGradlePluginConfigurationWrapper configuration, String os);
}
