package com.zalvavel.instrumentedtest.gradleplugin.plugin;

import com.zalvavel.instrumentedtest.gradleplugin.model.BaseGradlePluginConfiguration;

import org.gradle.api.Plugin;
import org.gradle.api.Project;

/**
 * The plugin's start: registers the build-script extension, which the tasks find by type, and the
 * Android and XC tasks.
 */
public class InstrumentedTestGradlePlugin implements Plugin<Project> {

    /**
     * Build scripts use these names: the extension block name and the task names. Renaming them
     * breaks existing scripts.
     */
    public static final String EXTENSION_NAME = "baseGradlePluginConfiguration";
    public static final String ADB_TASK_NAME = "adbPerfectoGradleTask";
    public static final String XC_TASK_NAME = "xcPerfectoGradleTask";

    @Override
    public void apply(Project project) {
        // The extension is registered before the tasks. Gradle's create throws if the project
        // already has something under the same name.
        project.getExtensions().create(EXTENSION_NAME, BaseGradlePluginConfiguration.class);
        project.getTasks().create(ADB_TASK_NAME, AdbPerfectoGradleTask.class);
        project.getTasks().create(XC_TASK_NAME, XcPerfectoGradleTask.class);
    }
}
