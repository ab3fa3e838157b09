/*
 * Checks the configuration the same way as PluginConfigurationUtilImpl, except that a missing test
 * app path is an error only when UI tests are enabled. Everything else, including the property
 * overlay and the package search, is inherited unchanged.
 */
package com.zalvavel.instrumentedtest.gradleplugin.utils;

import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;

import java.util.Map;

import com.google.common.base.Strings;

public class XcPluginConfigurationUtil extends PluginConfigurationUtilImpl{

    public XcPluginConfigurationUtil(Map<String, ?> properties) {
        super(properties);
    }

    @Override
    public void verifyConfiguration(IGradlePluginConfigurationWrapper configuration) throws Exception {
        System.out.println("\033[38;5;240mConfiguration:\033[0m");
        Logger.log("\033[38;5;244m" + configuration.prettyToString() + "\033[0m");

        String exceptionMessage = null;
        if (configuration.getSecurityToken() == null) {
            exceptionMessage = NO_TOKEN_ERROR;
        } else if (configuration.getCloudURL() == null) {
            exceptionMessage = NO_CLOUD_URL_ERROR;
        } else if (configuration.getDevices() == null) {
            exceptionMessage = NO_DEVICES_ERROR;
        } else if (Strings.isNullOrEmpty(configuration.getAppPath())) {
            exceptionMessage = APP_PATH_ERROR;
        } else if (configuration.getRunUiTests() && Strings.isNullOrEmpty(configuration.getTestAppPath()) ) {
            exceptionMessage = TEST_APP_ERROR;
        }

        if (exceptionMessage != null) {
            throw new Exception(exceptionMessage);
        }
    }
}
