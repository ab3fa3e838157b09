/*
 * Names one management session to abort, held as a single ManagementSessionDetails that alone
 * drives equals, hashCode and toString, so requests for equal sessions compare equal and hash
 * alike.
 */
package com.zalvavel.instrumentedtest.managementservice.model.api.management.test.xc;

import com.zalvavel.instrumentedtest.managementservice.model.api.ManagementSessionDetails;

public class AbortManagementRequest {

    private ManagementSessionDetails sessionDetails;

    /**
     * Callable only from inside the class or through reflection, and it leaves sessionDetails
     * null.
     */
    private AbortManagementRequest() {
    }

    public AbortManagementRequest(ManagementSessionDetails sessionDetails) {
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

        AbortManagementRequest that = (AbortManagementRequest) o;

        // Dereferences sessionDetails without a check, so it must be set before comparing;
        // hashCode has the same precondition.
        return sessionDetails.equals(that.sessionDetails);

    }

    @Override
    public int hashCode() {
        return sessionDetails.hashCode();
    }

    @Override
    public String toString() {
        return "AbortManagementRequest{" +
                "sessionDetails=" + sessionDetails +
                '}';
    }

}
