package com.zalvavel.instrumentedtest.common.model.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The devices a run is requested on.
 */
public class DevicesDetails {
    private List<DeviceDetails> deviceDetailsList = new ArrayList<>();

    public List<DeviceDetails> getDeviceDetailsList() {
        return deviceDetailsList;
    }

    public void setDeviceDetailsList(List<DeviceDetails> deviceDetailsList) {
        this.deviceDetailsList = deviceDetailsList;
    }

    public DevicesDetails createCopy() {
        DevicesDetails devicesDetails = new DevicesDetails();
        for (DeviceDetails deviceDetails : deviceDetailsList) {
            devicesDetails.deviceDetailsList.add(deviceDetails.createCopy());
        }
        return devicesDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(deviceDetailsList, ((DevicesDetails) o).deviceDetailsList);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(deviceDetailsList);
    }

    @Override
    public String toString() {
        return "DevicesDetails{" +
                "deviceDetailsList=" + deviceDetailsList +
                '}';
    }
}
