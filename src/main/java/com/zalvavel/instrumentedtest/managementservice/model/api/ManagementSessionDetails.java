/*
 * Holds the one UUID that identifies a management session and bases equality, hashing and the
 * printed form on that UUID alone, so two instances carrying the same id are interchangeable in
 * comparisons and as keys.
 */
package com.zalvavel.instrumentedtest.managementservice.model.api;

import com.zalvavel.instrumentedtest.common.model.api.ISessionDetails;

import java.util.UUID;

public class ManagementSessionDetails implements ISessionDetails {

    private UUID managementId;

    /**
     * Leaves managementId null, yet equals and hashCode call methods on it directly, so the setter
     * must run before either is used.
     */
    private ManagementSessionDetails() {}

    public ManagementSessionDetails(UUID managementId) {
        this.managementId = managementId;
    }

    public UUID getManagementId() {
        return managementId;
    }

    public void setManagementId(UUID managementId) {
        this.managementId = managementId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ManagementSessionDetails that = (ManagementSessionDetails) o;

        return managementId.equals(that.managementId);

    }

    @Override
    public int hashCode() {
        return managementId.hashCode();
    }

    @Override
    public String toString() {
        return "ManagementSessionDetails{" +
                "managementId=" + managementId +
                '}';
    }
}
