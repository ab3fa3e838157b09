/*
 * XC variant of the task. It reads its configuration through XcPluginConfigurationUtil into an
 * XcGradlePluginConfigurationWrapper, sets the OS to "IOS", and runs the service the locator
 * returns for xcPluginService. It neither builds the application nor searches for files. App paths
 * therefore come only from the configuration file, command-line arguments and merge, or from the
 * extension when it sets both paths.
 */
package com.zalvavel.instrumentedtest.gradleplugin.plugin;

import com.zalvavel.instrumentedtest.gradleplugin.model.BaseGradlePluginConfiguration;
import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.gradleplugin.model.XcGradlePluginConfigurationWrapper;
import com.zalvavel.instrumentedtest.gradleplugin.plugin.locator.PluginServiceLocator;
import com.zalvavel.instrumentedtest.gradleplugin.service.IPluginService;
import com.zalvavel.instrumentedtest.gradleplugin.utils.IPluginConfigurationUtil;
import com.zalvavel.instrumentedtest.gradleplugin.utils.XcPluginConfigurationUtil;

import java.io.FileNotFoundException;
import java.util.Map;

public class XcPerfectoGradleTask extends PerfectoGradleTask {

    @Override
    protected void retrieveApplicationFiles(IPluginConfigurationUtil configurationUtil,
                                            IGradlePluginConfigurationWrapper configuration) throws FileNotFoundException {
        // Not relevant for XC
    }

    @Override
    protected IPluginConfigurationUtil createConfigurationUtil(Map<String, ?> properties) {
        return new XcPluginConfigurationUtil(properties);
    }

    @Override
    protected IGradlePluginConfigurationWrapper getConfigurationWrapper(IPluginConfigurationUtil configurationUtil, String configFileLocation) throws Exception {
        BaseGradlePluginConfiguration configuration = configurationUtil.getPluginConfiguration(configFileLocation);
        return new XcGradlePluginConfigurationWrapper(configuration);
    }

    @Override
    public void setDevicesOs(IPluginConfigurationUtil configurationUtil, IGradlePluginConfigurationWrapper configuration) {
        configurationUtil.setOS(configuration, "IOS");
    }

    @Override
    public IPluginService locatePluginService() {
        return PluginServiceLocator.getInstance().locateXcPluginService();
    }

    @Override
    public void buildUserApplication() {
        // Nothing to build for the XC flow
    }
}
