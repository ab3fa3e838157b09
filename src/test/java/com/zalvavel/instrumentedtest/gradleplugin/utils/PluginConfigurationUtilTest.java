/*
 * Exercises PluginConfigurationUtilImpl together with AdbGradlePluginConfigurationWrapper against
 * JSON configuration files written into a JUnit temporary folder. The resolve helper follows a
 * fixed sequence. It reads the file and merges the Gradle extension over it. It then applies the
 * command-line properties given to the util's constructor, fills in defaults and sets the OS to
 * Android. The tests check which source wins for each setting, how APK paths are found under a
 * build folder, the failure for a missing file, and which error verification reports first.
 */
package com.zalvavel.instrumentedtest.gradleplugin.utils;

import com.zalvavel.instrumentedtest.common.model.request.DeviceDetails;
import com.zalvavel.instrumentedtest.gradleplugin.model.AdbGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.gradleplugin.model.BaseGradlePluginConfiguration;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class PluginConfigurationUtilTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so files
     * written by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * securityToken, jobName and testClassNames are replaced later, while cloudURL, appName and
     * the nested detail objects must survive from the file. Neither device carries an index or
     * platform, so resolution has to fill both.
     */
    private static final String CONFIG = "{\"cloudURL\":\"demo.zalvavel.com\",\"securityToken\":\"file-token\",\"appName\":\"demo\","
            + "\"jobName\":\"nightly\",\"testClassNames\":[\"com.demo.FileTest\"],"
            + "\"devices\":[{\"deviceName\":\"A1\"},{\"model\":\"Pixel\"}],"
            + "\"installationDetails\":{\"preCleanUp\":true},\"preExecution\":{\"networkEmulationEnabled\":true},"
            + "\"postExecution\":{},\"networkEmulationDetails\":{\"latency\":40}}";

    /**
     * Later steps win over earlier ones, as the first test shows: the file token "file-token"
     * gives way to the property "cli-token", and the file jobName "nightly" gives way to the
     * extension's "extension-job".
     */
    private IGradlePluginConfigurationWrapper resolve(String json, BaseGradlePluginConfiguration extension, Map<String, String> properties) throws Exception {
        // Because the file name is fixed, resolve can run only once per test;
        // TemporaryFolder.newFile throws when a file of that name already exists.
        File configFile = folder.newFile("configFile.json");
        Files.write(configFile.toPath(), json.getBytes("UTF-8"));
        PluginConfigurationUtilImpl util = new PluginConfigurationUtilImpl(properties);
        IGradlePluginConfigurationWrapper configuration = new AdbGradlePluginConfigurationWrapper(util.getPluginConfiguration(configFile.getAbsolutePath()));
        configuration.merge(extension);
        util.parseCommandLineArguments(configuration);
        configuration.setDefaultParameters();
        util.setOS(configuration, "Android");
        return configuration;
    }

    @Test
    public void resolvesFileThenExtensionThenPropertiesThenDefaults() throws Exception {
        BaseGradlePluginConfiguration extension = new BaseGradlePluginConfiguration();
        extension.setProjectName("extension-project");
        extension.setJobName("extension-job");
        Map<String, String> properties = new HashMap<>();
        properties.put(Consts.SECURITY_TOKEN, "cli-token");
        // This semicolon-separated string with a space replaces the file's single class and comes
        // back split and trimmed into two names.
        properties.put(Consts.TEST_CLASS_NAMES, "com.demo.A; com.demo.B");
        properties.put(Consts.JOB_NUMBER, "7");

        IGradlePluginConfigurationWrapper configuration = resolve(CONFIG, extension, properties);

        assertEquals("demo.zalvavel.com", configuration.getCloudURL());
        assertEquals("cli-token", configuration.getSecurityToken());
        assertEquals("demo", configuration.getAppName());
        assertEquals("extension-project", configuration.getProjectName());
        assertEquals("extension-job", configuration.getJobName());
        assertEquals(Long.valueOf(7), configuration.getJobNumber());
        assertArrayEquals(new String[]{"com.demo.A", "com.demo.B"}, configuration.getTestClassNames());
        assertTrue(configuration.getInstallationDetails().getPreCleanUp());
        assertTrue(configuration.getPreExecution().getNetworkEmulationEnabled());
        assertEquals(Integer.valueOf(40), configuration.getNetworkEmulationDetails().getLatency());
        assertNotNull(configuration.getPostExecution());
        // No source sets these four values, so they come from setDefaultParameters.
        assertEquals(Integer.valueOf(30), configuration.getAcquireDeviceRetryInterval());
        assertEquals(Integer.valueOf(0), configuration.getAcquireDeviceRetryNumber());
        assertEquals(0, configuration.getTags().length);
        assertFalse(configuration.isFailBuildOnFailure());
        DeviceDetails[] devices = configuration.getDevices();
        assertEquals("A1", devices[0].getDeviceName());
        // Indices follow list order starting at 1. The second device, which had only a model,
        // still gets the Android platform from setOS.
        assertEquals(Integer.valueOf(1), devices[0].getIndex());
        assertEquals(Integer.valueOf(2), devices[1].getIndex());
        assertEquals("Android", devices[1].getPlatformName());
    }

    @Test
    public void findsTheApksOfTheConfiguredAppUnderTheBuildFolder() throws Exception {
        File outputs = folder.newFolder("build", "outputs", "apk");
        File app = new File(outputs, "demo-debug.apk");
        File testApp = new File(outputs, "demo-debug-androidTest.apk");
        // other-debug.apk matches no app named "demo", so it checks that the search selects by the
        // configured appName. If one creation fails, the && chain stops early, but the assertion
        // then fails anyway.
        assertTrue(app.createNewFile() && testApp.createNewFile() && new File(outputs, "other-debug.apk").createNewFile());
        IGradlePluginConfigurationWrapper configuration = resolve(CONFIG, new BaseGradlePluginConfiguration(), new HashMap<>());

        // The path given is the build folder, two levels above the APKs, so the search must
        // descend into outputs/apk to find them.
        new PluginConfigurationUtilImpl(new HashMap<>()).retrieveAPKPath(new File(folder.getRoot(), "build").getAbsolutePath(), configuration);

        assertEquals(app.getAbsolutePath(), configuration.getAppPath());
        assertEquals(testApp.getAbsolutePath(), configuration.getTestAppPath());
    }

    @Test
    public void aMissingConfigFileFails() throws Exception {
        try {
            new PluginConfigurationUtilImpl(new HashMap<>()).getPluginConfiguration(new File(folder.getRoot(), "none.json").getAbsolutePath());
            // fail throws an AssertionError, which the FileNotFoundException catch does not
            // intercept, so a call that returns normally fails the test.
            fail();
        } catch (FileNotFoundException e) {
            assertTrue(e.getMessage().startsWith("Could not find configuration file"));
        }
    }

    @Test
    public void verificationNamesTheFirstMissingSetting() throws Exception {
        // Each JSON omits the setting its expected error names, and the message shows which check
        // runs first. For example, case one lacks the token and both APK paths yet expects the
        // token error. Case three has everything except appPath.
        String[][] cases = {
                {"{\"cloudURL\":\"c\"}", IPluginConfigurationUtil.NO_TOKEN_ERROR},
                {"{\"securityToken\":\"t\"}", IPluginConfigurationUtil.NO_CLOUD_URL_ERROR},
                {"{\"securityToken\":\"t\",\"cloudURL\":\"c\",\"testAppPath\":\"t.apk\"}", IPluginConfigurationUtil.APP_PATH_ERROR},
                {"{\"securityToken\":\"t\",\"cloudURL\":\"c\",\"appPath\":\"a.apk\"}", IPluginConfigurationUtil.TEST_APP_ERROR},
        };
        PluginConfigurationUtilImpl util = new PluginConfigurationUtilImpl(new HashMap<>());
        for (String[] testCase : cases) {
            // newFile without a name creates a uniquely named file on each pass of the loop,
            // unlike the fixed name used in resolve.
            File configFile = folder.newFile();
            Files.write(configFile.toPath(), testCase[0].getBytes("UTF-8"));
            IGradlePluginConfigurationWrapper configuration = new AdbGradlePluginConfigurationWrapper(util.getPluginConfiguration(configFile.getAbsolutePath()));
            configuration.setDefaultParameters();
            util.setOS(configuration, "Android");
            assertVerificationFails(util, configuration, testCase[1]);
        }
        // Devices are only missing when setOS has not run.
        BaseGradlePluginConfiguration noDevices = new BaseGradlePluginConfiguration();
        noDevices.setSecurityToken("t");
        noDevices.setCloudURL("c");
        noDevices.setDefaultParameters();
        // Token and URL are set but no APK paths, so this message appears only if the devices
        // check runs before the app path checks.
        assertVerificationFails(util, new AdbGradlePluginConfigurationWrapper(noDevices), IPluginConfigurationUtil.NO_DEVICES_ERROR);
    }

    private void assertVerificationFails(IPluginConfigurationUtil util, IGradlePluginConfigurationWrapper configuration, String message) {
        try {
            util.verifyConfiguration(configuration);
            fail("expected " + message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }
}
