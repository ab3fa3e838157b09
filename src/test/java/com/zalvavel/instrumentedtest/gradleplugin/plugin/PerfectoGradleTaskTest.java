/*
 * Applies the plugin to a ProjectBuilder project and calls each task's action directly against a
 * local ItmsStandIn server, capturing System.out to check what the task prints. Settings come from
 * a config file under src/main/assets/perfecto/instrumentedTest and from extra properties; where
 * both are given, the property wins, as testClassNames shows. Each test then reads what the server
 * recorded for the single management it started: the start request as JSON, the names of the
 * zipped files, and whether the management was aborted. setUp points itmsServerUrl at the server
 * before any run, and tearDown restores System.out and stops the server.
 */
package com.zalvavel.instrumentedtest.gradleplugin.plugin;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalvavel.instrumentedtest.stubs.ItmsStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.gradle.api.Project;
import org.gradle.api.tasks.TaskExecutionException;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Runs the tasks as Gradle applies the plugin, against the local ITMS stand-in.
 */
public class PerfectoGradleTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ItmsStandIn standIn;
    private Project project;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream originalOut;

    @Before
    public void setUp() throws Exception {
        originalOut = System.out;
        standIn = new ItmsStandIn(0, false);
        standIn.start();
        System.setProperty("itgp.plugin.iterationSleepDuration", "0");
        project = ProjectBuilder.builder().withProjectDir(folder.getRoot()).build();
        project.getPluginManager().apply("com.zalvavel.instrumentedtest.gradleplugin");
        setProperty("itmsServerUrl", standIn.getUrl());
        // Output is captured only after setup, so it holds only what runs print, and autoflush
        // makes every println visible at once.
        System.setOut(new PrintStream(output, true));
    }

    @After
    public void tearDown() {
        System.setOut(originalOut);
        standIn.stop();
    }

    private void setProperty(String key, String value) {
        project.getExtensions().getExtraProperties().set(key, value);
    }

    private File file(String path) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("content of " + path).getBytes("UTF-8"));
        return file;
    }

    private void writeConfig(String json) throws Exception {
        File config = file("src/main/assets/perfecto/instrumentedTest/configFile.json");
        Files.write(config.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Calls the task action on this thread; a failure surfaces as a TaskExecutionException, which
     * runAndFail unwraps.
     */
    private void run(String taskName) {
        ((PerfectoGradleTask) project.getTasks().getByName(taskName)).perfectoGradleTask();
    }

    private String runAndFail(String taskName) {
        try {
            run(taskName);
            fail("the task should fail");
            return null;
        } catch (TaskExecutionException e) {
            // The message checked is that of the cause, not that of the Gradle wrapper.
            return e.getCause().getMessage();
        }
    }

    private Map.Entry<UUID, ItmsStandIn.Management> onlyManagement() {
        assertEquals(1, standIn.getManagements().size());
        // The server must hold exactly one management, the one the run started, and its key is the
        // management id.
        return standIn.getManagements().entrySet().iterator().next();
    }

    private static int count(String text, String part) {
        // A negative limit keeps trailing empty parts, so n occurrences always give n+1 parts; for
        // example, "a.b.a" split on "a" gives "", ".b." and "", which is 3 parts and a count of 2.
        // Pattern.quote makes dots match literally.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void androidTaskRunsOnTwoDevicesAndReportsEachResultOnce() throws Exception {
        file("app.apk");
        file("app-test.apk");
        writeConfig("{\"cloudURL\":\"demo.zalvavel.com\",\"securityToken\":\"token\",\"appPath\":\"" + folder.getRoot() + "/app.apk\","
                + "\"testAppPath\":\"" + folder.getRoot() + "/app-test.apk\",\"devices\":[{\"model\":\"Pixel 7\"},{\"model\":\"Galaxy S23\"}],"
                + "\"testClassNames\":[\"com.demo.OldTest\"],\"networkEmulationDetails\":{\"latency\":40}}");
        // The two semicolon-separated classes in the property replace the config's OldTest.
        setProperty("testClassNames", "com.demo.LoginTest;com.demo.CartTest");

        run(InstrumentedTestGradlePlugin.ADB_TASK_NAME);

        String printed = output.toString();
        UUID managementId = onlyManagement().getKey();
        JsonNode request = onlyManagement().getValue().startRequest;
        // networkEmulationDetails from the config reaches the start request unchanged.
        assertEquals(40, request.path("networkEmulationDetails").path("latency").asInt());
        // Both APKs are zipped, the app first and the test app second.
        assertEquals(Arrays.asList("app.apk", "app-test.apk"), onlyManagement().getValue().zipEntries);
        assertEquals("app-test.apk", request.path("apkFilesNameDetails").path("testFileName").asText());
        // Each class is reported once per device, so two devices give two lines apiece.
        assertEquals(2, count(printed, "className: com.demo.LoginTest"));
        assertEquals(2, count(printed, "className: com.demo.CartTest"));
        assertFalse(printed.contains("OldTest"));
        assertTrue(printed.contains("STANDIN-1 Stand-in Pixel 7"));
        assertTrue(printed.contains("STANDIN-2 Stand-in Galaxy S23"));
        assertTrue(printed.contains("TOTAL SUMMARY"));
        assertTrue(printed.contains("RAN SUCCESSFULLY ON 2 devices"));
        assertEquals(2, count(printed, "2 PASSED"));
        // The printed report link is the server URL followed by /itms/reports/ and the management
        // id.
        assertTrue(printed.contains(standIn.getUrl() + "/itms/reports/" + managementId));
    }

    @Test
    public void aFailingTestFailsTheBuildWhenAsked() throws Exception {
        file("app.apk");
        file("app-test.apk");
        writeConfig("{\"cloudURL\":\"c\",\"securityToken\":\"token\",\"appPath\":\"" + folder.getRoot() + "/app.apk\","
                + "\"testAppPath\":\"" + folder.getRoot() + "/app-test.apk\",\"testClassNames\":[\"com.demo.FailingTest\"]}");
        setProperty("failBuildOnFailure", "true");

        // With failBuildOnFailure set, a failing class makes the task fail with this fixed
        // message.
        assertEquals("Your build had errors", runAndFail(InstrumentedTestGradlePlugin.ADB_TASK_NAME));
    }

    @Test
    public void noSecurityTokenFailsBeforeAnyCall() throws Exception {
        file("app.apk");
        file("app-test.apk");
        writeConfig("{\"cloudURL\":\"c\",\"appPath\":\"" + folder.getRoot() + "/app.apk\",\"testAppPath\":\"" + folder.getRoot() + "/app-test.apk\"}");

        // The missing token is caught before any request, so the server records no management.
        assertEquals("No token has been specified", runAndFail(InstrumentedTestGradlePlugin.ADB_TASK_NAME));
        assertTrue(standIn.getManagements().isEmpty());
    }

    @Test
    public void aRefusedStartFailsWithTheServersMessageAndAborts() throws Exception {
        // The replacement server is built with true as its second argument and refuses to start
        // management, so its new URL must be set again.
        standIn.stop();
        standIn = new ItmsStandIn(0, true);
        standIn.start();
        setProperty("itmsServerUrl", standIn.getUrl());
        file("app.apk");
        file("app-test.apk");
        writeConfig("{\"cloudURL\":\"c\",\"securityToken\":\"token\",\"appPath\":\"" + folder.getRoot() + "/app.apk\","
                + "\"testAppPath\":\"" + folder.getRoot() + "/app-test.apk\"}");

        String message = runAndFail(InstrumentedTestGradlePlugin.ADB_TASK_NAME);

        UUID managementId = onlyManagement().getKey();
        // The server's refusal text is wrapped with the task name, and the started management is
        // then aborted.
        assertEquals("Task perfecto failed with message: The stand-in refuses to start management " + managementId, message);
        assertTrue(onlyManagement().getValue().aborted);
    }

    @Test
    public void apksUnderTheBuildFolderAreFoundWhenNoPathIsGiven() throws Exception {
        // With no app paths given, the APKs are found by appName under build/outputs/apk: the app
        // in debug and the test app in androidTest/debug.
        file("build/outputs/apk/debug/demo-debug.apk");
        file("build/outputs/apk/androidTest/debug/demo-debug-androidTest.apk");
        writeConfig("{\"cloudURL\":\"c\",\"securityToken\":\"token\",\"appName\":\"demo\",\"testClassNames\":[\"com.demo.LoginTest\"]}");

        run(InstrumentedTestGradlePlugin.ADB_TASK_NAME);

        assertEquals(Arrays.asList("demo-debug.apk", "demo-debug-androidTest.apk"), onlyManagement().getValue().zipEntries);
    }

    @Test
    public void xcTaskSendsBothIpasAndRunsOnTwoIosDevices() throws Exception {
        file("app.ipa");
        file("app-test.ipa");
        writeConfig("{\"cloudURL\":\"c\",\"securityToken\":\"token\",\"devices\":[{\"model\":\"iPhone 15\"},{\"model\":\"iPad\"}],"
                + "\"ipaPath\":\"" + folder.getRoot() + "/app.ipa\",\"testIpaPath\":\"" + folder.getRoot() + "/app-test.ipa\","
                + "\"testClassNames\":[\"LoginTests\"],\"networkEmulationDetails\":{\"latency\":40}}");

        run(InstrumentedTestGradlePlugin.XC_TASK_NAME);

        String printed = output.toString();
        ItmsStandIn.Management management = onlyManagement().getValue();
        assertEquals(Arrays.asList("app.ipa", "app-test.ipa"), management.zipEntries);
        assertEquals("app.ipa", management.startRequest.path("ipaFilesNameDetails").path("appIpaFileName").asText());
        assertEquals("app-test.ipa", management.startRequest.path("ipaFilesNameDetails").path("testIpaFileName").asText());
        // The config leaves out both test kinds, and both reach the request as true.
        assertTrue(management.startRequest.path("testExecutionParameters").path("runUiTests").asBoolean());
        assertTrue(management.startRequest.path("testExecutionParameters").path("runUnitTests").asBoolean());
        assertEquals(40, management.startRequest.path("networkEmulationDetails").path("latency").asInt());
        JsonNode devices = management.startRequest.path("devicesDetails").path("deviceDetailsList");
        // Devices carry a 1-based index, so the second device is index 2 on the IOS platform.
        assertEquals("IOS", devices.get(1).path("platformName").asText());
        assertEquals(2, devices.get(1).path("index").asInt());
        assertTrue(printed.contains("STANDIN-2 Stand-in iPad: TestResult{className: LoginTests"));
        assertTrue(printed.contains("RAN SUCCESSFULLY ON 2 devices"));
        assertTrue(printed.contains(standIn.getUrl() + "/itms/reports/" + onlyManagement().getKey()));
    }

    @Test
    public void xcTestIpaIsNeededOnlyWhenUiTestsRun() throws Exception {
        file("app.ipa");
        writeConfig("{\"cloudURL\":\"c\",\"securityToken\":\"token\"}");
        setProperty("appPath", folder.getRoot() + "/app.ipa");

        // With runUiTests at its default, a test IPA is required, so the run fails before
        // contacting the server.
        assertEquals("Test app path hasn't been specified or couldn't be found", runAndFail(InstrumentedTestGradlePlugin.XC_TASK_NAME));
        assertTrue(standIn.getManagements().isEmpty());

        // With UI tests off, no test IPA is needed and only the app IPA is zipped.
        setProperty("runUiTests", "false");
        run(InstrumentedTestGradlePlugin.XC_TASK_NAME);

        ItmsStandIn.Management management = onlyManagement().getValue();
        assertEquals(Arrays.asList("app.ipa"), management.zipEntries);
        // asBoolean(true) reads a missing field as true, so this passes only if the field is
        // present and false.
        assertFalse(management.startRequest.path("testExecutionParameters").path("runUiTests").asBoolean(true));
        assertTrue(management.startRequest.path("testExecutionParameters").path("runUnitTests").asBoolean());
    }
}
