/*
 * Extends the base configuration wrapper for the XC flow. prettyToString adds the app path, test
 * app path and both run flags to the wrapped configuration's own text, under the labels ipaPath,
 * testIpaPath, runUiTests and runUnitTests. setDefaultParameters fills the two run flags after the
 * base defaults.
 */
package com.zalvavel.instrumentedtest.gradleplugin.model;

import com.zalvavel.instrumentedtest.gradleplugin.shared.TextUtils;

public class XcGradlePluginConfigurationWrapper extends AbstractGradlePluginConfigurationWrapper {

    public XcGradlePluginConfigurationWrapper(BaseGradlePluginConfiguration config) {
        super(config);
    }

    @Override
    public String prettyToString() {
        // Starts from the wrapped configuration's text so that the XC fields follow it, each
        // passed through TextUtils.appendNotNull with its label.
        StringBuilder stringBuilder = new StringBuilder(this.configuration.prettyToString());
        TextUtils.appendNotNull(stringBuilder, "ipaPath", this.configuration.getAppPath());
        TextUtils.appendNotNull(stringBuilder, "testIpaPath", this.configuration.getTestAppPath());
        TextUtils.appendNotNull(stringBuilder, "runUiTests", this.configuration.getRunUiTests());
        TextUtils.appendNotNull(stringBuilder, "runUnitTests", this.configuration.getRunUnitTests());
        return stringBuilder.toString();
    }

    @Override
    public void setDefaultParameters() {
        // Base defaults are applied first and the run flags afterwards.
        super.setDefaultParameters();
        // Fills a run flag only when unset, so UI and unit tests both run by default without
        // overriding an explicit false.
        setRunUiTests(BaseGradlePluginConfiguration.overwriteIfNotNull(getRunUiTests(), true));
        setRunUnitTests(BaseGradlePluginConfiguration.overwriteIfNotNull(getRunUnitTests(), true));
    }
}
