/*
 * Constants for the plugin: file-name fragments that retrieveAPKPath uses to pick the app and test
 * packages out of a build tree, a default configuration-file location, and the property keys that
 * parseCommandLineArguments looks up in the Gradle property map. The keys must match the property
 * names exactly, because lookups are exact map-key matches.
 */
package com.zalvavel.instrumentedtest.gradleplugin.utils;

/**
 * Constants used in the plugin
 */
public class Consts {
    /**
     * In retrieveAPKPath, a file whose name ends with either of the two debug suffixes becomes the
     * app path. A file matched by neither suffix but containing TEST_APK becomes the test app
     * path, so "app-debug.apk" is the app and "app-debug-androidTest.apk" is the test app.
     */
    public static final String DEBUG_APK_SUFFIX = "debug.apk";
    public static final String TEST_APK = "androidTest";
    public static final String DEBUG_UNALIGNED_SUFFIX = "debug-unaligned.apk";

    public static final String CONFIG_FILE_DIRECTORY = "/src/main/assets/perfecto/instrumentedTest/";
    public static final String CONFIG_FILE_NAME = "configFile";
    public static final String JSON_SUFFIX = "json";
    public static final String ANDROID_OS = "Android";
    /**
     * Each key from here down is a property name. APK_PATH and APP_PATH both set the app path, and
     * APP_PATH is applied later, so it wins when both are given. TEST_APK_PATH and TEST_APP_PATH
     * behave the same way.
     */
    public static final String CONFIGURATION_FILE_KEY = "configFileLocation";
    public static final String APK_PATH = "apkPath";
    public static final String TEST_APK_PATH = "testApkPath";
    public static final String APP_PATH = "appPath";
    public static final String TEST_APP_PATH = "testAppPath";
    public static final String CLOUD_URL = "cloudURL";
    public static final String SECURITY_TOKEN = "securityToken";
    public static final String BRANCH = "branch";
    public static final String PACKAGE_TEST_NAME = "packageTestName";
    public static final String TEST_CLASS_NAMES = "testClassNames";
    public static final String TEST_SIZE = "testSize";
    public static final String ARGS = "instrumentationArgs";
    /**
     * APK_NAME and APP_NAME both set the app name, and APK_NAME is applied after APP_NAME, so its
     * value wins.
     */
    public static final String APK_NAME = "apkName";
    public static final String APP_NAME = "appName";
    public static final String TEST_METHODS = "testMethodNames";
    public static final String STOP_EXECUTION_ON_FAIL = "stopExecutionOnTestFail";
    public static final String RETRY_NUMBER = "acquireDeviceRetryNumber";
    public static final String RETRY_INTERVAL = "acquireDeviceRetryInterval";
    public static final String TAGS = "tags";
    public static final String JOB_NAME = "jobName";
    public static final String JOB_NUMBER = "jobNumber";
    public static final String PROJECT_NAME = "projectName";
    public static final String PROJECT_VERSION = "projectVersion";
    /**
     * Enabled only by the exact lowercase text "true". The other boolean keys ignore case.
     */
    public static final String DEBUG = "debug";
    public static final String FAIL_BUILD_ON_FAILURE = "failBuildOnFailure";
    public static final String SHARD = "shard";
    /**
     * Begins with an ANSI colour escape, so it prints as a tinted line on terminals that support
     * such escapes.
     */
    public static final String DIVIDER = "\033[38;5;244m----------------------------------------------------------------------------";
    public static final String TAKE_SCREENSHOT_ON_TEST_END = "takeScreenshotOnTestEnd";
    public static final String TAKE_SCREENSHOT_ON_TEST_FAILURE = "takeScreenshotOnTestFailure";
    public static final String TUNNEL_ID = "tunnelId";
    public static final String RUN_UI_TESTS="runUiTests";
    public static final String RUN_UNIT_TESTS="runUnitTests";
    public static final String NETWORK_EMULATION_ENABLED = "networkEmulationEnabled";
    public static final String ITMS_SERVER_URL = "itmsServerUrl";
}
