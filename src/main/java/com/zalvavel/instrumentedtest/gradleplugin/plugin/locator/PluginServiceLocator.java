/*
 * Provides one shared locator through which the tasks get their plugin service beans by name,
 * built on StandaloneServiceLocator with the label "Gradle Plugin" and the four listed resources.
 */
package com.zalvavel.instrumentedtest.gradleplugin.plugin.locator;

import com.zalvavel.instrumentedtest.common.shared.locator.StandaloneServiceLocator;
import com.zalvavel.instrumentedtest.gradleplugin.service.IPluginService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginServiceLocator extends StandaloneServiceLocator {

	private static final Logger logger = LoggerFactory.getLogger(PluginServiceLocator.class);

	public static PluginServiceLocator getInstance() {
		return instance;
	}

	/**
	 * Created once when the class initializes, which completes before any caller reaches
	 * getInstance.
	 */
	private static final PluginServiceLocator instance = new PluginServiceLocator();

	private PluginServiceLocator() {
		super("Gradle Plugin");
	}

	public IPluginService locatePluginService() {
		// The cast throws ClassCastException if the bean returned for this name is not an
		// IPluginService.
		return (IPluginService) this.locateBean("pluginService");
	}

	public IPluginService locateXcPluginService() {
		return (IPluginService) this.locateBean("xcPluginService");
	}

	@Override
	protected String[] listApplicationContextInitializationResources() {
		return new String[]{"classpath:applicationContext-itc-web-comm.xml", "applicationContext-itms-security-api.xml", "classpath:applicationContext-itms-api.xml", "applicationContext-itgp-plugin.xml"};
	}
}
