package com.zalvavel.instrumentedtest.common.model.request;

import java.util.Objects;

/**
 * The capabilities a requested device must have, read from the plugin's configuration file. The
 * index numbers the requested devices from 1 and keys their states.
 */
public class DeviceDetails {
    private String deviceName;
    private String platformName;
    private String platformVersion;
    private String manufacturer;
    private String model;
    private Integer index;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public DeviceDetails createCopy() {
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceDetails that = (DeviceDetails) o;
        return Objects.equals(deviceName, that.deviceName) && Objects.equals(platformName, that.platformName)
                && Objects.equals(platformVersion, that.platformVersion) && Objects.equals(manufacturer, that.manufacturer)
                && Objects.equals(model, that.model) && Objects.equals(index, that.index);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceName, platformName, platformVersion, manufacturer, model, index);
    }

    @Override
    public String toString() {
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
