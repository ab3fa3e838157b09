/*
 * Concrete request carrying only a management id; its toString puts ProcessingStopRequest{} before
 * the parent's ProcessingRequest{managementId=...}.
 */
package com.zalvavel.instrumentedtest.managementservice.model.processing;

import java.util.UUID;

public class ProcessingStopRequest extends ProcessingRequest {

    public ProcessingStopRequest() {
        super();
    }

    public ProcessingStopRequest(UUID managementId) {
        super(managementId);
    }

    @Override
    public String toString() {
        return "ProcessingStopRequest{} " + super.toString();
    }
}
