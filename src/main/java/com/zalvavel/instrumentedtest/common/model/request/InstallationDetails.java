/*
 * Mutable request bean holding installation options: whether to clean up first, the device host's
 * IP and USB port, and whether to re-sign, with value-based equality over all four fields.
 */
package com.zalvavel.instrumentedtest.common.model.request;

public class InstallationDetails
{
    /**
     * Defaults to false, and resign to true, when not set.
     */
    private Boolean preCleanUp = false;
    private String deviceHostIp;
    private String deviceHostUsbPort;
    private Boolean resign = true;

    public Boolean getPreCleanUp()
    {
        return preCleanUp;
    }

    public void setPreCleanUp( Boolean preCleanUp )
    {
        this.preCleanUp = preCleanUp;
    }

    /**
     * Same effect as setPreCleanUp, but without the set prefix, so JavaBeans introspection sees
     * only setPreCleanUp; it returns void, so calls cannot be chained.
     */
    public void preCleanUp( Boolean preCleanUp )
    {
        this.preCleanUp = preCleanUp;
    }

    /**
     * Alias of setResign with the same void return.
     */
    public void resign( Boolean resign )
    {
        this.resign = resign;
    }

    public String getDeviceHostIp()
    {
        return deviceHostIp;
    }

    public void setDeviceHostIp( String deviceHostIp )
    {
        this.deviceHostIp = deviceHostIp;
    }

    public String getDeviceHostUsbPort()
    {
        return deviceHostUsbPort;
    }

    public void setDeviceHostUsbPort( String deviceHostUsbPort )
    {
        this.deviceHostUsbPort = deviceHostUsbPort;
    }

    public Boolean getResign()
    {
        return resign;
    }

    public void setResign( Boolean resign )
    {
        this.resign = resign;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        if ( o == null || getClass() != o.getClass() )
        { return false; }

        InstallationDetails that = (InstallationDetails) o;

        // Boolean flags are compared first with equals, then the two strings with null-aware
        // checks, where two nulls count as equal.
        if ( !preCleanUp.equals( that.preCleanUp ) )
        { return false; }
        if ( !resign.equals( that.resign ) )
        { return false; }
        if ( deviceHostIp != null ? !deviceHostIp.equals( that.deviceHostIp ) : that.deviceHostIp != null )
        { return false; }
        return deviceHostUsbPort != null ? deviceHostUsbPort.equals( that.deviceHostUsbPort ) : that.deviceHostUsbPort == null;

    }

    @Override
    public int hashCode()
    {
        // Combines the same four fields as equals with the usual multiply-by-31 scheme, so equal
        // objects hash alike.
        int result = preCleanUp.hashCode();
        result = 31 * result + ( deviceHostIp != null ? deviceHostIp.hashCode() : 0 );
        result = 31 * result + ( deviceHostUsbPort != null ? deviceHostUsbPort.hashCode() : 0 );
        result = 31 * result + ( resign != null ? resign.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        // Quotes the string fields and resign but not preCleanUp.
        return "InstallationDetails{" +
               "preCleanUp=" + preCleanUp +
               ", deviceHostIp='" + deviceHostIp + '\'' +
               ", deviceHostUsbPort='" + deviceHostUsbPort + '\'' +
               ", resign='" + resign + '\'' +
               '}';
    }
}
