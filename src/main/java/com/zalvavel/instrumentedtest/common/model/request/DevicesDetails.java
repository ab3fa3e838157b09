/*
 * Holds the list of requested devices. createCopy copies each element, and equality is based on
 * the list.
 */
package com.zalvavel.instrumentedtest.common.model.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a run is requested on.
 */
public class DevicesDetails
{
    /**
     * Starts as an empty list, so the getter returns null only after setDeviceDetailsList(null).
     */
    private List<DeviceDetails> deviceDetailsList = new ArrayList<>();

    public List<DeviceDetails> getDeviceDetailsList()
    {
        return deviceDetailsList;
    }

    public void setDeviceDetailsList( List<DeviceDetails> deviceDetailsList )
    {
        // Keeps the given list itself, not a copy, so later changes the caller makes to that list
        // show up here.
        this.deviceDetailsList = deviceDetailsList;
    }

    /**
     * The copy gets a new list of element copies in the same order, so changes to the copy's list
     * or its devices never reach this instance.
     */
    public DevicesDetails createCopy()
    {
        DevicesDetails devicesDetails = new DevicesDetails();
        for ( DeviceDetails deviceDetails : deviceDetailsList )
        {
            devicesDetails.deviceDetailsList.add( deviceDetails.createCopy() );
        }
        return devicesDetails;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        if ( o == null || getClass() != o.getClass() )
        { return false; }

        DevicesDetails that = (DevicesDetails) o;

        // List.equals compares position by position, so the same devices in a different order make
        // the two unequal.
        return deviceDetailsList != null ? deviceDetailsList.equals( that.deviceDetailsList ) : that.deviceDetailsList == null;
    }

    @Override
    public int hashCode()
    {
        return deviceDetailsList != null ? deviceDetailsList.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return "DevicesDetails{" +
               "deviceDetailsList=" + deviceDetailsList +
               '}';
    }
}
