/*
 * Formats a request's device details as one "name: value" line per field, in the fixed order
 * device name, platform name, platform version, manufacturer, model, using
 * TextUtils.appendNotNull.
 */
package com.zalvavel.instrumentedtest.gradleplugin.model;

import com.zalvavel.instrumentedtest.common.model.request.DeviceDetails;
import com.zalvavel.instrumentedtest.gradleplugin.shared.TextUtils;

/**
 * Prints the capabilities a device was requested with.
 */
public class DeviceDetailsWrapper {

    private final DeviceDetails deviceDetails;

    public DeviceDetailsWrapper(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    /**
     * Null fields are skipped. A request with only platformName set yields the single line
     * "platformName: <value>" plus the line separator, and one with no field set yields an empty
     * string.
     */
    public String prettyToString() {
        StringBuilder sb = new StringBuilder();
        TextUtils.appendNotNull(sb, "deviceName", deviceDetails.getDeviceName());
        TextUtils.appendNotNull(sb, "platformName", deviceDetails.getPlatformName());
        TextUtils.appendNotNull(sb, "platformVersion", deviceDetails.getPlatformVersion());
        TextUtils.appendNotNull(sb, "manufacturer", deviceDetails.getManufacturer());
        TextUtils.appendNotNull(sb, "model", deviceDetails.getModel());
        return sb.toString();
    }
}
