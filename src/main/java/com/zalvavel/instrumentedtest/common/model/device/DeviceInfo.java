package com.zalvavel.instrumentedtest.common.model.device;

import java.util.Objects;

/**
 * The device a run was given.
 */
public class DeviceInfo {
    private String deviceId;
    private String model;
    private String manufacturer;

    public DeviceInfo() {}

    public DeviceInfo(String deviceId, String model, String manufacturer) {
        this.deviceId = deviceId;
        this.model = model;
        this.manufacturer = manufacturer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public DeviceInfo createCopy() {
        return new DeviceInfo(deviceId, model, manufacturer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceInfo that = (DeviceInfo) o;
        return Objects.equals(deviceId, that.deviceId) && Objects.equals(model, that.model) && Objects.equals(manufacturer, that.manufacturer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId, model, manufacturer);
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", model='" + model + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                '}';
    }
}
