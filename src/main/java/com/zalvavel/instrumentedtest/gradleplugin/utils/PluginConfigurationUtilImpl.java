/*
 * Builds and checks the run configuration of the plugin. getPluginConfiguration loads the JSON
 * configuration file, or falls back to an empty configuration when the location is null.
 * parseCommandLineArguments overlays any matching Gradle properties onto the configuration, and
 * retrieveAPKPath can fill the app and test package paths by searching a build directory. setOS
 * ensures at least one device exists and stamps each device with a platform and an index, and
 * verifyConfiguration then rejects the configuration when a mandatory value is missing.
 * retrieveAPKPath needs the app name set first. Calling setOS before verifyConfiguration
 * guarantees that the devices check passes.
 */
package com.zalvavel.instrumentedtest.gradleplugin.utils;

import com.zalvavel.instrumentedtest.common.model.request.DeviceDetails;
import com.zalvavel.instrumentedtest.common.model.request.PreExecutionDetails;
import com.zalvavel.instrumentedtest.common.utils.exception.UtilsException;
import com.zalvavel.instrumentedtest.gradleplugin.model.BaseGradlePluginConfiguration;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import com.google.common.base.Strings;

import static com.zalvavel.instrumentedtest.gradleplugin.utils.Consts.*;

/**
 * Utility class for retrieve, parse and set properties in the plugins configuration
 */
public class PluginConfigurationUtilImpl implements IPluginConfigurationUtil {
    /**
     * Raw Gradle property map, which may be null. Each value read from it is cast to String, so a
     * value of any other type throws ClassCastException.
     */
    private Map properties;

    /**
     * Plugin configuration util
     *
     * @param properties Gradle properties
     */
    public PluginConfigurationUtilImpl(Map properties) {
        this.properties = properties;
    }

    /**
     * Retrieves the plugin configuration file (if exists)
     *
     * @param configurationFileLocation the configuration file location
     * @return the plugin configuration
     */
    @Override
    public BaseGradlePluginConfiguration getPluginConfiguration(String configurationFileLocation) throws Exception {
        // Only a NullPointerException falls back to a default configuration; for example, a null
        // location makes new File(null) throw one. A missing file or a parse error propagates to
        // the caller instead.
        BaseGradlePluginConfiguration configuration;
        try {
            configuration = parseConfigurationFile(configurationFileLocation);
        } catch (NullPointerException e) {
            configuration = new BaseGradlePluginConfiguration();
        }

        return configuration;
    }

    /**
     * Parse command line arguments
     */
    @Override
    public void parseCommandLineArguments(IGradlePluginConfigurationWrapper configuration) {
        // With no property map, the configuration is left completely untouched, and no
        // preExecution object is created either.
        if (properties == null) {
            return;
        }
        // Set default values
        PreExecutionDetails preExecutionDetails = configuration.getPreExecution();
        // Creates the preExecution details even when no network-emulation property is given, so
        // later code can rely on them being non-null.
        if(preExecutionDetails == null){
            preExecutionDetails = new PreExecutionDetails();
            configuration.setPreExecution(preExecutionDetails);
        }

        // parseToBoolean maps any value other than a case-insensitive "true" to false, so "yes"
        // gives false. A key that is present but mapped to null throws NullPointerException here
        // and in the other parsing calls.
        if (hasProperty(NETWORK_EMULATION_ENABLED)) {
            preExecutionDetails.setNetworkEmulationEnabled(parseToBoolean(getProperty(NETWORK_EMULATION_ENABLED)));
        }

        if (hasProperty(SECURITY_TOKEN)) {
            configuration.setSecurityToken(getProperty(SECURITY_TOKEN));
        }

        if (hasProperty(PROJECT_NAME)) {
            configuration.setProjectName(getProperty(PROJECT_NAME));
        }

        if (hasProperty(PROJECT_VERSION)) {
            configuration.setProjectVersion(getProperty(PROJECT_VERSION));
        }

        if (hasProperty(SHARD)) {
            configuration.setShard(parseToBoolean(getProperty(SHARD)));
        }


        if (hasProperty(BRANCH)) {
            configuration.setBranch(getProperty(BRANCH));
        }

        if (hasProperty(TUNNEL_ID)) {
            configuration.setTunnelId(getProperty(TUNNEL_ID));
        }

        if (hasProperty(PACKAGE_TEST_NAME)) {
            // Spaces are removed before the value is split on ";", so "a.B; c.D;" becomes ["a.B",
            // "c.D"]: String.split drops the trailing empty entry. An empty value yields a single
            // empty string.
            configuration.setPackageTestNames(getProperty(PACKAGE_TEST_NAME).replace(" ", "").split(";"));
        }

        if (hasProperty(TEST_CLASS_NAMES)) {
            configuration.setTestClassNames(getProperty(TEST_CLASS_NAMES).replace(" ", "").split(";"));
        }

        if (hasProperty(TEST_METHODS)) {
            configuration.setTestMethodNames(getProperty(TEST_METHODS).replace(" ", "").split(";"));
        }


        if (hasProperty(TAGS)) {
            configuration.setTags(getProperty(TAGS).replace(" ", "").split(";"));
        }

        if (hasProperty(TEST_SIZE)) {
            configuration.setTestSize(getProperty(TEST_SIZE));
        }

        if (hasProperty(JOB_NAME)) {
            configuration.setJobName(getProperty(JOB_NAME));
        }

        if (hasProperty(JOB_NUMBER)) {
            // Long.valueOf throws NumberFormatException for non-numeric text such as "12a", which
            // aborts the whole overlay.
            configuration.setJobNumber(parseToLong(getProperty(JOB_NUMBER)));
        }


        if (hasProperty(FAIL_BUILD_ON_FAILURE)) {
            configuration.setFailBuildOnFailure(parseToBoolean(getProperty(FAIL_BUILD_ON_FAILURE)));
        }

        if (hasProperty(TAKE_SCREENSHOT_ON_TEST_END)) {
            configuration.setTakeScreenshotOnTestEnd(parseToBoolean(getProperty(TAKE_SCREENSHOT_ON_TEST_END)));
        }

        if (hasProperty(TAKE_SCREENSHOT_ON_TEST_FAILURE)) {
            configuration.setTakeScreenshotOnTestFailure(parseToBoolean(getProperty(TAKE_SCREENSHOT_ON_TEST_FAILURE)));
        }

        if (hasProperty(CLOUD_URL)) {
            configuration.setCloudURL(getProperty(CLOUD_URL));
        }

        if (hasProperty(APP_NAME)) {
            configuration.setAppName(getProperty(APP_NAME));
        }

        if (hasProperty(APK_NAME)) {
            configuration.setAppName(getProperty(APK_NAME));
        }

        if (hasProperty(ARGS)) {
            // Unlike the name lists, spaces are kept here, so "a b;c" yields the two arguments "a
            // b" and "c".
            configuration.setInstrumentationArgs(Arrays.asList(getProperty(ARGS).split(";")));
        }

        if (hasProperty(STOP_EXECUTION_ON_FAIL)) {
            configuration.setStopExecutionOnTestFail(parseToBoolean(getProperty(STOP_EXECUTION_ON_FAIL)));
        }

        if (hasProperty(RETRY_NUMBER)) {
            // Integer.valueOf throws NumberFormatException for non-numeric or out-of-range text.
            configuration.setAcquireDeviceRetryNumber(parseToInteger(getProperty(RETRY_NUMBER)));
        }

        if (hasProperty(RETRY_INTERVAL)) {
            configuration.setAcquireDeviceRetryInterval(parseToInteger(getProperty(RETRY_INTERVAL)));
        }

        if (hasProperty(APK_PATH)) {
            configuration.setAppPath(getProperty(APK_PATH));
        }

        if (hasProperty(TEST_APK_PATH)) {
            configuration.setTestAppPath(getProperty(TEST_APK_PATH));
        }

        if (hasProperty(APP_PATH)) {
            configuration.setAppPath(getProperty(APP_PATH));
        }

        if (hasProperty(TEST_APP_PATH)) {
            configuration.setTestAppPath(getProperty(TEST_APP_PATH));
        }

        if (hasProperty(DEBUG)) {
            // Uses case-sensitive equals, so "TRUE" leaves debug off.
            configuration.setDebug(getProperty(DEBUG).equals("true"));
        }

        if (hasProperty(RUN_UI_TESTS)) {
            configuration.setRunUiTests(parseToBoolean(getProperty(RUN_UI_TESTS)));
        }

        if (hasProperty(RUN_UNIT_TESTS)) {
            configuration.setRunUnitTests(parseToBoolean(getProperty(RUN_UNIT_TESTS)));
        }

        if (hasProperty(ITMS_SERVER_URL)) {
            configuration.setItmsServerUrl(getProperty(ITMS_SERVER_URL));
        }

    }

    /**
     * A key that is present counts even when its value is null.
     */
    private boolean hasProperty(String property) {
        return properties.containsKey(property);
    }

    private Long parseToLong(String property) {
        return Long.valueOf(property);
    }

    private Integer parseToInteger(String property) {
        return Integer.valueOf(property);
    }

    private Boolean parseToBoolean(String property) {
        return property.equalsIgnoreCase("true");
    }

    private String getProperty(String property) {
        return getProperty(properties, property, String.class);
    }

    /**
     * Returns null only when the key is absent. type.cast throws ClassCastException when the
     * stored value is not of the requested type.
     */
    private <T> T getProperty(Map properties, String property, Class<T> type) {
        if (properties.containsKey(property)) {
            return type.cast(properties.get(property));
        }
        return null;
    }

    private BaseGradlePluginConfiguration parseConfigurationFile(String configFileLocation) throws UtilsException, IOException {
        File configFile = new File(configFileLocation);
        // The existence check comes first, so a missing file is reported as FileNotFoundException
        // naming the path, rather than as a parse error.
        if (!configFile.exists()) {
            throw new FileNotFoundException("Could not find configuration file: " + configFileLocation);
        }

        Logger.log("Parsing configuration file: " + configFileLocation);

        try {
            BaseGradlePluginConfiguration config = PluginJsonUtils.unMarshall(configFile, BaseGradlePluginConfiguration.class);
            Logger.log("Parsed configuration file " + configFileLocation + " successfully", "\033[38;5;115m");
            return config;
        } catch (IOException e) {
            // Rethrows as a new IOException whose message carries the parser's message, prefixed
            // with context.
            throw new IOException("Could not parse configuration file: " + e.getMessage());
        }
    }


    /**
     * Retrieves the plugin apk name from the build directory
     *
     * @param buildDir         the build directory
     */
    @Override
    public void retrieveAPKPath(String buildDir, IGradlePluginConfigurationWrapper configuration) throws FileNotFoundException {
        // Walks the tree depth-first, recursing into each subdirectory. listFiles returns null for
        // a missing path or a non-directory, so those return quietly.
        File baseDir = new File(buildDir);
        File[] baseDirFiles = baseDir.listFiles();
        if (baseDirFiles == null || baseDirFiles.length == 0)
            return;

        for (File file : baseDirFiles) {
            if (file.isDirectory()){
                retrieveAPKPath(file.getAbsolutePath(), configuration);
            }else {
                String fileName = file.getName();
                // The app name must already be set: String.startsWith(null) throws
                // NullPointerException. Each match overwrites the path found before it, so when
                // several files match, the one met last in listing order wins, and listFiles
                // guarantees no order.
                if (fileName.startsWith(configuration.getAppName())) {
                    if (fileName.endsWith(DEBUG_APK_SUFFIX) || fileName.endsWith(DEBUG_UNALIGNED_SUFFIX)) {
                        Logger.log("Found application file: " + file.getAbsolutePath());
                        configuration.setAppPath(file.getAbsolutePath());
                    } else if (fileName.contains(TEST_APK)){
                        Logger.log("Found test application file: " + file.getAbsolutePath());
                        configuration.setTestAppPath(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Verifies that the configuration contains all mandatory properties
     *
     * @throws Exception configuration property is missing
     */
    @Override
    public void verifyConfiguration(IGradlePluginConfigurationWrapper configuration) throws Exception {
        // Prints the configuration before checking it, so the values are visible even when
        // verification fails.
        System.out.println("\033[38;5;240mConfiguration:\033[0m");
        Logger.log("\033[38;5;244m" + configuration.prettyToString() + "\033[0m");

        // The checks run in a fixed order and only the first missing value is reported. Token,
        // cloud URL and devices are checked only for null, so an empty string or an empty device
        // array passes. Both paths fail when they are null or empty.
        String exceptionMessage = null;
        if (configuration.getSecurityToken() == null) {
            exceptionMessage = NO_TOKEN_ERROR;
        } else if (configuration.getCloudURL() == null) {
            exceptionMessage = NO_CLOUD_URL_ERROR;
        } else if (configuration.getDevices() == null) {
            exceptionMessage = NO_DEVICES_ERROR;
        } else if (Strings.isNullOrEmpty(configuration.getAppPath())) {
            exceptionMessage = APP_PATH_ERROR;
        } else if (Strings.isNullOrEmpty(configuration.getTestAppPath()) ) {
            exceptionMessage = TEST_APP_ERROR;
        }

        if (exceptionMessage != null) {
            throw new Exception(exceptionMessage);
        }
    }

    /**
     * Set the OS in the plugin configuration
     *
     * @param configuration {@link BaseGradlePluginConfiguration }
     * @param os            the device os
     */
    @Override
    public void setOS(IGradlePluginConfigurationWrapper configuration, String os) {
        // A null or empty device array is replaced by one default device, so the loop below always
        // has at least one device to stamp.
        if(configuration.getDevices() == null || configuration.getDevices().length == 0){
            DeviceDetails[] devices = new DeviceDetails[]{ new DeviceDetails()};
            configuration.setDevices(devices);
        }

        // If a device was defined, set the OS as Android / iOS
        for (int i = 0; i < configuration.getDevices().length; i++) {
            configuration.getDevices()[i].setPlatformName(os);
            configuration.getDevices()[i].setIndex(i + 1);
        }
    }
}
