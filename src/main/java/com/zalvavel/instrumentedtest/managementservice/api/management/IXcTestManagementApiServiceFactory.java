/*
 * Factory contract for XC management clients bound to an authentication token, with the second
 * overload taking a base URL as well.
 */
package com.zalvavel.instrumentedtest.managementservice.api.management;

import com.zalvavel.instrumentedtest.managementservice.securityapi.authentication.IAuthenticationToken;

public interface IXcTestManagementApiServiceFactory {

    IXcTestManagementApiService createXcTestManagementApiService(IAuthenticationToken authenticationToken);

    IXcTestManagementApiService createXcTestManagementApiService(String baseUrl,
            IAuthenticationToken authenticationToken);
}
