/*
 * Wraps the ManagementSessionDetails of the session to end and nothing else, so a request's
 * equality, hash value and text form are exactly those of that session value.
 */
package com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc;

import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;

public class EndManagementRequest {

    private ManagementSessionDetails sessionDetails;

    /**
     * Only code in this class or reflection can call it; the instance starts with sessionDetails
     * null.
     */
    private EndManagementRequest() {
    }

    public EndManagementRequest(ManagementSessionDetails sessionDetails) {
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

        EndManagementRequest that = (EndManagementRequest) o;

        // A null sessionDetails throws NullPointerException here and in hashCode, so set it before
        // comparing or hashing.
        return sessionDetails.equals(that.sessionDetails);

    }

    @Override
    public int hashCode() {
        return sessionDetails.hashCode();
    }

    @Override
    public String toString() {
        return "EndManagementRequest{" +
                "sessionDetails=" + sessionDetails +
                '}';
    }

}
