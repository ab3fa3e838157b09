/*
 * Mutable record of one device's id, model and manufacturer. It has a no-argument constructor with
 * setters, and a full constructor. It does not override equals or hashCode, so two instances with
 * the same values still compare as unequal.
 */
package com.zalvavel.instrumentedtest.common.model.device;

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

    /**
     * All three fields are immutable Strings, so copying the references gives a fully independent
     * instance; setters called on the copy later leave this one unchanged.
     */
    public DeviceInfo createCopy() {
        return new DeviceInfo(deviceId, model, manufacturer);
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
