/*
 * Asks for the status of one management session, identified by a single ManagementSessionDetails
 * that also decides equality, hashing and the printed form.
 */
package com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc;

import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;

public class ManagementStatusRequest {

    private ManagementSessionDetails sessionDetails;

    /**
     * Usable only inside the class or through reflection; sessionDetails stays null until
     * setSessionDetails is called.
     */
    private ManagementStatusRequest() {
    }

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
        // Comparing getClass instead of using instanceof means a subclass instance never matches.
        if (o == null || getClass() != o.getClass()) return false;

        ManagementStatusRequest that = (ManagementStatusRequest) o;

        // Both this line and hashCode dereference sessionDetails, so a null field throws
        // NullPointerException.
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
