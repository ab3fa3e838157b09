package com.zalvavel.instrumentedtest.managementservice.model.processing;

import java.util.UUID;

/**
 * A request that belongs to one management run.
 */
public interface IProcessingRequest {

    /**
     * Identifies the management run this request belongs to.
     */
    UUID getManagementId();
}
