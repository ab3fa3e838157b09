/*
 * Abstract, package-private root of the processing requests, holding the management id shared by
 * every subclass; subclasses set it through their constructors or the setter.
 */
package com.zalvavel.instrumentedtest.managementservice.model.processing;

import java.util.UUID;

abstract class ProcessingRequest implements IProcessingRequest {
    private UUID managementId;

    public ProcessingRequest() {
        super();
    }

    public ProcessingRequest(UUID managementId) {
        this.managementId = managementId;
    }

    /**
     * Satisfies the IProcessingRequest contract; returns null when built by the no-argument
     * constructor and never set.
     */
    @Override
    public UUID getManagementId() {
        return managementId;
    }

    public void setManagementId(UUID managementId) {
        this.managementId = managementId;
    }

    @Override
    public String toString() {
        return "ProcessingRequest{" +
                "managementId=" + managementId +
                '}';
    }
}
