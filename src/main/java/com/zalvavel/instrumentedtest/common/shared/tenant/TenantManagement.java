package com.zalvavel.instrumentedtest.common.shared.tenant;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class used to manage Perfecto multi-tenant cloud.
 * This class provides methods for creating and extracting tenant id and other entities
 * as reporting system url, etc.
 *
 */
public final class TenantManagement {

    /**
     * Declared but not used by any of the methods here.
     */
    private static final Logger logger = LoggerFactory.getLogger(TenantManagement.class);

    private static final String CLOUD_URL_POSTFIX = ".zalvavel.com";
    private static final String REPORTIUM_PREFIX = ".reporting";

    private TenantManagement() {}


    /**
     * Extracts the tenant-id from the cloud url.
     * The tenant id is the part of the cloud url before the first dot.
     *
     * @param cloudUrl the cloud url to extract the tenant id from
     * @return the tenant id
     */
    public static String extractTenantIdFromCloudUrl(String cloudUrl){
        return cloudUrl.substring(0, cloudUrl.indexOf("."));
    }

    /**
     * Constructs the reporting system url from the cloud url
     * by inserting the reporting subdomain before the zalvavel.com parent domain.
     *
     * @param cloudUrl the cloud url to construct its respective reporting system url
     * @return the respective reporting system url of the provided cloud url
     */
    public static String constructReportingSystemUrlFromCloudUrl(String cloudUrl){
        return cloudUrl.replace(CLOUD_URL_POSTFIX, REPORTIUM_PREFIX + CLOUD_URL_POSTFIX);
    }

    /**
     * Formats the cloud url into the respective realm name of the tenant
     * by replacing every dot with a dash.
     *
     * @param cloudUrl the cloud url to format as realm name
     * @return the realm name of the provided tenant
     */
    public static String formatCloudUrlIntoRealmName(String cloudUrl){
        return cloudUrl.replace(".", "-");
    }

    /**
     * Constructs the payload management session/job identifier for reporting external id.
     *
     * @param managementId the test-suite management identifier
     * @return the session/job reporting external id of the provided management id
     */
    public static String constructReportingSystemExternalIdFromManagementId(UUID managementId){
        return managementId.toString();
    }
}
