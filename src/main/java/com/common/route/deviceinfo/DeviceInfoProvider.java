/*
 * The device identifiers app.route.DeviceInfo hands out.
 */
package com.common.route.deviceinfo;

public interface DeviceInfoProvider {
    String getDeviceId();

    String getMac();

    String getAndroidId();
}
