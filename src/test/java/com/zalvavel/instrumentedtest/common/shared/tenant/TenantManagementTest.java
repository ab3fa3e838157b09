/*
 * Checks how TenantManagement derives names from a cloud URL: the tenant id is the first label,
 * the reporting URL inserts "reporting" after it, the realm name swaps dots for dashes, and the
 * external id is the UUID's string form.
 */
package com.zalvavel.instrumentedtest.common.shared.tenant;

import java.util.UUID;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TenantManagementTest {

    @Test
    public void derivesNamesFromTheCloudUrl() {
        assertEquals("demo", TenantManagement.extractTenantIdFromCloudUrl("demo.zalvavel.com"));
        assertEquals("demo.reporting.zalvavel.com", TenantManagement.constructReportingSystemUrlFromCloudUrl("demo.zalvavel.com"));
        assertEquals("demo-zalvavel-com", TenantManagement.formatCloudUrlIntoRealmName("demo.zalvavel.com"));
        UUID id = UUID.randomUUID();
        assertEquals(id.toString(), TenantManagement.constructReportingSystemExternalIdFromManagementId(id));
    }
}
