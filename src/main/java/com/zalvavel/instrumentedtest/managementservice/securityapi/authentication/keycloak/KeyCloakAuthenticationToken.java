package com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.keycloak;

import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.IAuthenticationToken;

/**
 * The cloud a user works in and the security token issued for it.
 */
public class KeyCloakAuthenticationToken implements IAuthenticationToken {

    /**
     * Both values are fixed at construction. Either may be null; the insert refuses a null
     * security token.
     */
    private final String cloudURL;
    private final String securityToken;

    public KeyCloakAuthenticationToken(String cloudURL, String securityToken) {
        this.cloudURL = cloudURL;
        this.securityToken = securityToken;
    }

    public String getCloudURL() {
        return cloudURL;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * Names the cloud only; the security token itself is never printed.
     */
    @Override
    public String toString() {
        return "KeyCloakAuthenticationToken{" +
                "cloudURL='" + cloudURL + '\'' +
                '}';
    }
}
