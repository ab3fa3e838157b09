/*
 * Package-private abstract layer between ProcessingRequest and the test start requests; it adds no
 * state and only inserts ProcessingStartRequest{} into the toString chain.
 */
package com.zalvavel.instrumentedtest.managementservice.model.processing;

import java.util.UUID;

abstract class ProcessingStartRequest extends ProcessingRequest {

    public ProcessingStartRequest() {
        super();
    }

    public ProcessingStartRequest(UUID managementId) {
        super(managementId);
    }

    @Override
    public String toString() {
        return "ProcessingStartRequest{} " + super.toString();
    }
}
