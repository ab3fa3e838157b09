/*
 * Mutable pair of a cloud URL and a security token. Equality and hashing use both fields, with
 * nulls compared safely. Because the printed form leaves the token out, two settings that print
 * the same can still be unequal.
 */
package com.zalvavel.instrumentedtest.common.model.settings;

/**
 * The cloud a run is managed in and the security token for it.
 */
public class ManagementSettings {
    private String cloudURL;
    private String securityToken;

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
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof keeps a subclass instance from ever equaling a plain
        // ManagementSettings.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ManagementSettings that = (ManagementSettings) o;
        if (cloudURL != null ? !cloudURL.equals(that.cloudURL) : that.cloudURL != null) {
            return false;
        }
        // The token is part of equality. For example, the same URL with tokens "a" and "b" gives
        // false.
        return securityToken != null ? securityToken.equals(that.securityToken) : that.securityToken == null;
    }

    @Override
    public int hashCode() {
        // A null field adds 0, so when both fields are null the hash is 31*0+0 = 0.
        int result = cloudURL != null ? cloudURL.hashCode() : 0;
        result = 31 * result + (securityToken != null ? securityToken.hashCode() : 0);
        return result;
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
