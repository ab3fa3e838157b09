/*
 * Creates ADB management clients bound to an authentication token, at the factory's default
 * location or under a caller-given base URL suffix.
 */
package com.zalvavel.instrumentedtest.managementservice.api.management;

import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.IAuthenticationToken;

public interface IAdbTestManagementApiServiceFactory {

    IAdbTestManagementApiService createAdbTestManagementApiService(IAuthenticationToken authenticationToken);

    IAdbTestManagementApiService createAdbTestManagementApiService(String baseUrl,
            IAuthenticationToken authenticationToken);
}
