/*
 * Android variant of the task. Before configuration is loaded, buildUserApplication fills the
 * shared extension's app and test app paths from the output files of the project's packageDebug
 * and packageDebugAndroidTest tasks. It does this only when assembleDebug and assembleAndroidTest
 * both exist. The base task then reads the configuration through PluginConfigurationUtilImpl into
 * an AdbGradlePluginConfigurationWrapper and may fall back to retrieveAPKPath under the build
 * directory. Finally it sets the OS to ANDROID_OS and runs the service the locator returns for
 * pluginService.
 */
package com.zalvavel.instrumentedtest.gradleplugin.plugin;

import com.zalvavel.instrumentedtest.gradleplugin.model.AdbGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.gradleplugin.model.BaseGradlePluginConfiguration;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.gradleplugin.plugin.locator.PluginServiceLocator;
import com.zalvavel.instrumentedtest.gradleplugin.service.IPluginService;
import com.zalvavel.instrumentedtest.gradleplugin.utils.IPluginConfigurationUtil;
import com.zalvavel.instrumentedtest.gradleplugin.utils.PluginConfigurationUtilImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.gradle.api.Task;

import static com.zalvavel.instrumentedtest.gradleplugin.utils.Consts.ANDROID_OS;

public class AdbPerfectoGradleTask extends PerfectoGradleTask {

    /**
     * Task names looked up with findByName, which returns null for a missing task instead of
     * failing.
     */
    private final String ASSEMBLE_DEBUG_TASK         = "assembleDebug";
    private final String ASSEMBLE_ANDROID_TEST_TASK  = "assembleAndroidTest";
    private final String PACKAGE_DEBUG_TASK          = "packageDebug";
    private final String PACKAGE_ANDROID_TEST_TASK   = "packageDebugAndroidTest";

    @Override
    protected void retrieveApplicationFiles(IPluginConfigurationUtil configurationUtil,
                                            IGradlePluginConfigurationWrapper configuration) throws FileNotFoundException {
        // Called by the base task only when no path came from configuration and the extension
        // lacks one of the two; the search root is the project's absolute build directory.
        configurationUtil.retrieveAPKPath(getProject().getBuildDir().getAbsolutePath(), configuration);
    }

    @Override
    protected IPluginConfigurationUtil createConfigurationUtil(Map<String, ?> properties) {
        return new PluginConfigurationUtilImpl(properties);
    }

    @Override
    protected IGradlePluginConfigurationWrapper getConfigurationWrapper(IPluginConfigurationUtil configurationUtil, String configFileLocation) throws Exception {
        BaseGradlePluginConfiguration configuration = configurationUtil.getPluginConfiguration(configFileLocation);
        return new AdbGradlePluginConfigurationWrapper(configuration);
    }

    @Override
    public void setDevicesOs(IPluginConfigurationUtil configurationUtil, IGradlePluginConfigurationWrapper configuration) {
        configurationUtil.setOS(configuration, ANDROID_OS);
    }

    @Override
    public IPluginService locatePluginService() {
        return PluginServiceLocator.getInstance().locatePluginService();
    }

    @Override
    public void buildUserApplication() {
        // Both assemble tasks must exist, otherwise the extension is left exactly as the user
        // configured it.
        if (getProject().getTasks().findByName(ASSEMBLE_DEBUG_TASK) != null && getProject().getTasks().findByName(ASSEMBLE_ANDROID_TEST_TASK) != null) {
            // set test app path in case the extension has none, from the task that packages the test APK
            final Task packageTestTask = getProject().getTasks().findByName(PACKAGE_ANDROID_TEST_TASK);
            // Only fills a path the user left unset; a missing package task, or one with no apk
            // output, leaves the path null.
            if (extension.getTestAppPath() == null && packageTestTask != null) {
                extension.setTestAppPath(getTaskApkOutputPath(packageTestTask));
            }

            // set app path in case the extension has none, from the task that packages the debug APK
            final Task packageDebugTask = getProject().getTasks().findByName(PACKAGE_DEBUG_TASK);
            if (extension.getAppPath() == null && packageDebugTask != null) {
                extension.setAppPath(getTaskApkOutputPath(packageDebugTask));
            }

            // in case of library we run app using the test APK
            if (getProject().getPlugins().hasPlugin("android-library")) {
                extension.setAppPath(extension.getTestAppPath());
            }
        }
    }

    /**
     * Returns the absolute path of the first output file, in the collection's iteration order,
     * whose path ends with "apk" (a plain suffix match with no dot), or null when none matches.
     */
    private String getTaskApkOutputPath(Task task) {
        for (File file : task.getOutputs().getFiles()) {
            if (file.getAbsolutePath().endsWith("apk")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
