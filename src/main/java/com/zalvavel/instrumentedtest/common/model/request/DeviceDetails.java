/*
 * Mutable request bean for one device: five text fields plus an index. equals and hashCode both
 * use all six fields and treat nulls as values, so a createCopy result equals its source. An
 * instance used as a hash key or set member must not be changed afterwards, because its hash would
 * change with it.
 */
package com.zalvavel.instrumentedtest.common.model.request;

/**
 * The capabilities a requested device must have, read from the plugin's configuration file. The
 * index numbers the requested devices from 1 and keys their states.
 */
public class DeviceDetails
{
    private String deviceName;
    private String platformName;
    private String platformVersion;
    private String manufacturer;
    private String model;
    /**
     * Boxed, so it is null until setIndex is called; setIndex takes an int, so once set it can
     * never go back to null.
     */
    private Integer index;

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName( String deviceName )
    {
        this.deviceName = deviceName;
    }

    public String getPlatformName()
    {
        return platformName;
    }

    public void setPlatformName( String platformName )
    {
        this.platformName = platformName;
    }

    public String getPlatformVersion()
    {
        return platformVersion;
    }

    public void setPlatformVersion( String platformVersion )
    {
        this.platformVersion = platformVersion;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public void setManufacturer( String manufacturer )
    {
        this.manufacturer = manufacturer;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel( String model )
    {
        this.model = model;
    }

    public Integer getIndex()
    {
        return index;
    }

    public void setIndex( int index )
    {
        this.index = index;
    }

    /**
     * Fields are assigned directly rather than through the setters. Every field is an immutable
     * String or Integer, so the copy shares no mutable state with the original.
     */
    public DeviceDetails createCopy()
    {
        DeviceDetails deviceDetails = new DeviceDetails();
        deviceDetails.deviceName = deviceName;
        deviceDetails.platformName = platformName;
        deviceDetails.platformVersion = platformVersion;
        deviceDetails.manufacturer = manufacturer;
        deviceDetails.model = model;
        deviceDetails.index = index;
        return deviceDetails;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        // getClass is used rather than instanceof, so an instance of a subclass is never equal to
        // a plain DeviceDetails, which keeps equals symmetric.
        if ( o == null || getClass() != o.getClass() )
        { return false; }

        DeviceDetails that = (DeviceDetails) o;

        // Each field check is null-safe: two nulls match, and a null never matches a non-null
        // value.
        if ( deviceName != null ? !deviceName.equals( that.deviceName ) : that.deviceName != null )
        { return false; }
        if ( platformName != null ? !platformName.equals( that.platformName ) : that.platformName != null )
        { return false; }
        if ( platformVersion != null ? !platformVersion.equals( that.platformVersion ) : that.platformVersion != null )
        { return false; }
        if ( manufacturer != null ? !manufacturer.equals( that.manufacturer ) : that.manufacturer != null )
        { return false; }
        if ( model != null ? !model.equals( that.model ) : that.model != null )
        { return false; }
        return index != null ? index.equals( that.index ) : that.index == null;
    }

    @Override
    public int hashCode()
    {
        // Each field's hash is folded in with the usual factor of 31, and a null field adds 0. Int
        // overflow simply wraps around. For example, with only index 1 set, the first five steps
        // all leave 0, and the last gives 31*0+1 = 1.
        int result = deviceName != null ? deviceName.hashCode() : 0;
        result = 31 * result + ( platformName != null ? platformName.hashCode() : 0 );
        result = 31 * result + ( platformVersion != null ? platformVersion.hashCode() : 0 );
        result = 31 * result + ( manufacturer != null ? manufacturer.hashCode() : 0 );
        result = 31 * result + ( model != null ? model.hashCode() : 0 );
        result = 31 * result + ( index != null ? index.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        return "DeviceDetails{" +
               "deviceName='" + deviceName + '\'' +
               ", platformName='" + platformName + '\'' +
               ", platformVersion='" + platformVersion + '\'' +
               ", manufacturer='" + manufacturer + '\'' +
               ", model='" + model + '\'' +
               ", index=" + index +
               '}';
    }
}
