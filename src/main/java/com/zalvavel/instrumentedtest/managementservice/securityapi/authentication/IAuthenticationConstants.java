/*
 * Shared string keys; as interface fields, each is implicitly public, static and final.
 */
package com.zalvavel.instrumentedtest.managementservice.securityapi.authentication;

public interface IAuthenticationConstants {
    String AUTHENTICATION_TOKEN = "AUTHENTICATION_TOKEN";

    String PERFECTO_AUTHORIZATION = "Authorization";
}
