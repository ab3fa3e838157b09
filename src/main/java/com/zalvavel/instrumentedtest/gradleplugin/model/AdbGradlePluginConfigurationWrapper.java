/*
 * Adb variant of the configuration wrapper whose only addition is a summary: the configuration's
 * prettyToString followed by the app and test app paths.
 */
package com.zalvavel.instrumentedtest.gradleplugin.model;

import com.zalvavel.instrumentedtest.gradleplugin.shared.TextUtils;

public class AdbGradlePluginConfigurationWrapper extends AbstractGradlePluginConfigurationWrapper {

	public AdbGradlePluginConfigurationWrapper(BaseGradlePluginConfiguration configuration) {
		super(configuration);
	}

	@Override
	public String prettyToString() {
		StringBuilder sb = new StringBuilder(configuration.prettyToString());
		// The labels use the apk names, although the values come from the shared app path
		// properties.
		TextUtils.appendNotNull(sb, "apkPath", configuration.getAppPath());
		TextUtils.appendNotNull(sb, "testApkPath", configuration.getTestAppPath());
		return sb.toString();
	}
}
