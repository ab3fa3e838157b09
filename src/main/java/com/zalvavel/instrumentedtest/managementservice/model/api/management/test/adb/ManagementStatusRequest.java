/*
 * Names the session whose status is asked for. Equality, hashing and toString all delegate to the
 * one ManagementSessionDetails field, so the request's identity is the session UUID, printed as
 * ManagementStatusRequest{sessionDetails=ManagementSessionDetails{managementId=...}}.
 */
package com.zalvavel.instrumentedtest.managementservice.model.api.management.test.adb;

import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;

public class ManagementStatusRequest {

    private ManagementSessionDetails sessionDetails;

    /**
     * Starts with sessionDetails null, which equals and hashCode dereference, so set it before
     * either call.
     */
    private ManagementStatusRequest() {}

    public ManagementStatusRequest(ManagementSessionDetails sessionDetails) {
        this.sessionDetails = sessionDetails;
    }

    public ManagementSessionDetails getSessionDetails() {
        return sessionDetails;
    }

    public void setSessionDetails(ManagementSessionDetails sessionDetails) {
        this.sessionDetails = sessionDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ManagementStatusRequest that = (ManagementStatusRequest) o;

        // Through ManagementSessionDetails.equals this compares session UUIDs.
        return sessionDetails.equals(that.sessionDetails);

    }

    @Override
    public int hashCode() {
        return sessionDetails.hashCode();
    }

    @Override
    public String toString() {
        return "ManagementStatusRequest{" +
                "sessionDetails=" + sessionDetails +
                '}';
    }
}
