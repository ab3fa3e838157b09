/*
 * Carries a single flag saying whether network emulation is enabled before execution, with
 * value-based equality and hashing.
 */
package com.zalvavel.instrumentedtest.common.model.request;

public class PreExecutionDetails
{
    /**
     * Starts as false with the no-argument constructor; the one-argument constructor and the
     * setter may set it to null.
     */
    private Boolean networkEmulationEnabled = false;

    public PreExecutionDetails() {}

    public PreExecutionDetails( Boolean networkEmulationEnabled )
    {
        this.networkEmulationEnabled = networkEmulationEnabled;
    }

    public Boolean getNetworkEmulationEnabled()
    {
        return networkEmulationEnabled;
    }

    public void setNetworkEmulationEnabled( Boolean networkEmulationEnabled )
    {
        this.networkEmulationEnabled = networkEmulationEnabled;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        if ( o == null || getClass() != o.getClass() )
        { return false; }

        PreExecutionDetails that = (PreExecutionDetails) o;

        // Null-aware: two null flags are equal, and a null flag never equals a non-null one.
        return networkEmulationEnabled != null ? networkEmulationEnabled.equals( that.networkEmulationEnabled ) : that.networkEmulationEnabled == null;

    }

    @Override
    public int hashCode()
    {
        // Hashes null as 0 so it matches the null handling in equals.
        return networkEmulationEnabled != null ? networkEmulationEnabled.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return "PreExecutionDetails{" +
               "networkEmulationEnabled=" + networkEmulationEnabled +
               '}';
    }
}
