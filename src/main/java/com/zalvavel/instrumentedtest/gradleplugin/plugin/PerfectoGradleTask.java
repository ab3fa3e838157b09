/*
 * Base Gradle task that gathers a test-run configuration and hands it to a service. The task
 * action takes the project's BaseGradlePluginConfiguration extension, or a new empty one, and lets
 * the subclass build the application. It then fills the config file location, loads a wrapper from
 * that file and merges the extension into it. Command-line arguments and defaults follow, then app
 * paths and device OS are resolved, the result is verified and the located service is called.
 * Subclasses supply each platform step through the abstract methods, and the extension field is
 * state that buildUserApplication may update before it is read.
 */
package com.zalvavel.instrumentedtest.gradleplugin.plugin;

import com.zalvavel.instrumentedtest.gradleplugin.model.BaseGradlePluginConfiguration;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.gradleplugin.service.IPluginService;
import com.zalvavel.instrumentedtest.gradleplugin.utils.IPluginConfigurationUtil;
import com.zalvavel.instrumentedtest.gradleplugin.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;
import org.gradle.api.tasks.TaskExecutionException;

import static com.zalvavel.instrumentedtest.gradleplugin.utils.Consts.*;

public abstract class PerfectoGradleTask extends DefaultTask {

    /**
     * Assigned at the start of each task action and read by subclass hooks, so those hooks rely on
     * it only during the action.
     */
    protected BaseGradlePluginConfiguration extension;

    @TaskAction
    public void perfectoGradleTask() {
        extension = getProject().getExtensions().findByType(BaseGradlePluginConfiguration.class);
        if (extension == null) {
            extension = new BaseGradlePluginConfiguration();
        }

        // Any exception from these steps, checked or unchecked, is wrapped in a
        // TaskExecutionException so Gradle reports the task as failed.
        try {
            // Runs first so that paths it writes into the extension are in place before the merge
            // and before the path fallback below reads them.
            buildUserApplication();
            setConfigParameter(extension);
            IPluginConfigurationUtil configurationUtil = createConfigurationUtil(getProject().getProperties());
            IGradlePluginConfigurationWrapper configuration = getConfigurationWrapper(configurationUtil, extension.getConfigFileLocation());
            configuration.merge(extension);
            configurationUtil.parseCommandLineArguments(configuration);
            configuration.setDefaultParameters();
            // Logger.DEBUG is set through the class, so the flag also stays in effect for later
            // logging in the same JVM.
            Logger.DEBUG = configuration.isDebug();

            // Paths are filled only when both are missing. The extension is used only if it has
            // both, otherwise the subclass searches for files, so a single extension path is not
            // copied here.
            if ((configuration.getAppPath() == null) && (configuration.getTestAppPath() == null)) {
                if ((extension.getAppPath() != null) && (extension.getTestAppPath() != null)) {
                    configuration.setAppPath(extension.getAppPath());
                    configuration.setTestAppPath(extension.getTestAppPath());
                } else {
                    retrieveApplicationFiles(configurationUtil, configuration);
                }
            }

            setDevicesOs(configurationUtil, configuration);

            // Verification runs after paths and OS are set, so the complete configuration is
            // checked before any service runs.
            configurationUtil.verifyConfiguration(configuration);

            Logger.log("Execution started");


            IPluginService service = locatePluginService();
            service.execute(configuration);

        } catch (Exception e) {
            throw new TaskExecutionException(this, e);
        }
    }

    protected abstract void retrieveApplicationFiles(IPluginConfigurationUtil configurationUtil, IGradlePluginConfigurationWrapper configuration) throws FileNotFoundException;

    protected abstract IPluginConfigurationUtil createConfigurationUtil(Map<String, ?> properties);

    protected abstract IGradlePluginConfigurationWrapper getConfigurationWrapper(IPluginConfigurationUtil configurationUtil, String configFileLocation) throws Exception;

    private void setConfigParameter(BaseGradlePluginConfiguration extension) throws Exception {
        // A project property named by CONFIGURATION_FILE_KEY takes priority; an empty value keeps
        // the extension's location, and the key's presence alone skips the directory search.
        if (getProject().getProperties().containsKey(CONFIGURATION_FILE_KEY)) {
            final String configFileLocation = (String) getProject().getProperties().get(CONFIGURATION_FILE_KEY);
            if (!configFileLocation.isEmpty()) {
                extension.setConfigFileLocation(configFileLocation);
            }
        } else if (extension.getConfigFileLocation() == null) {
            final String configFileLocation = findConfigFileLocation(getProject().getProjectDir().getAbsolutePath());
            if (configFileLocation != null) {
                extension.setConfigFileLocation(configFileLocation);
            }
        }
    }

    private String findConfigFileLocation(String baseDirectory) {
        Logger.logDebug("Searching directory: "+ baseDirectory + " for perfecto configuration file");
        // The folder path is built by string concatenation, so any separator has to come from
        // CONFIG_FILE_DIRECTORY itself.
        File perfectoAssetsFolder = new File(baseDirectory.concat(CONFIG_FILE_DIRECTORY));
        // listFiles returns null when the folder is missing or unreadable; with several matching
        // files the first in listing order wins, and File.listFiles guarantees no order.
        File[] assetsFileList = perfectoAssetsFolder.listFiles(pathname -> pathname.getName().contains(CONFIG_FILE_NAME) && pathname.getName().endsWith(JSON_SUFFIX));
        if (assetsFileList != null && assetsFileList.length > 0) {
            return assetsFileList[0].getAbsolutePath();
        }
        return null;
    }

    public abstract void setDevicesOs(IPluginConfigurationUtil configurationUtil, IGradlePluginConfigurationWrapper configuration);

    public abstract IPluginService locatePluginService();

    public abstract void buildUserApplication();
}
