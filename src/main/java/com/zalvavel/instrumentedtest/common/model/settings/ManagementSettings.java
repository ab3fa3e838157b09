package com.zalvavel.instrumentedtest.common.model.settings;

import java.util.Objects;

/**
 * The cloud a run is managed in and the security token for it.
 */
public class ManagementSettings {
    private String cloudURL;
    private String securityToken;

    public ManagementSettings() {}

    public ManagementSettings(String cloudURL, String securityToken) {
        this.cloudURL = cloudURL;
        this.securityToken = securityToken;
    }

    public String getCloudURL() {
        return cloudURL;
    }

    public void setCloudURL(String cloudURL) {
        this.cloudURL = cloudURL;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ManagementSettings that = (ManagementSettings) o;
        return Objects.equals(cloudURL, that.cloudURL) && Objects.equals(securityToken, that.securityToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cloudURL, securityToken);
    }

    /**
     * Leaves the security token out.
     */
    @Override
    public String toString() {
        return "ManagementSettings{" +
                "cloudURL='" + cloudURL + '\'' +
                '}';
    }
}
