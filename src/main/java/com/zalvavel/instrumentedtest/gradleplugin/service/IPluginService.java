/*
 * Single entry point that runs a plugin task from its configuration and reports failures as
 * exceptions.
 */
package com.zalvavel.instrumentedtest.gradleplugin.service;

import com.zalvavel.instrumentedtest.gradleplugin.model.IGradlePluginConfigurationWrapper;

public interface IPluginService {
    void execute(IGradlePluginConfigurationWrapper configuration) throws Exception;
}
