/*
 * Single-method contract for obtaining a RestTemplate; each implementation decides how it is
 * built.
 */
package com.zalvavel.instrumentedtest.common.webcomm.provider;

import org.springframework.web.client.RestTemplate;

public interface RestTemplateProvider {
    RestTemplate createRestTemplate();
}
