/*
 * The device properties the new statistics send with every event batch (and login reads the
 * brand from): brand, model, OS version and screen size in pixels, read once.
 */
package com.common.newstatistic;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;
    private final Map<String, Object> deviceInfo = new HashMap<>();

    private DeviceInfoProvider(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceInfo.put("_brand", Build.BRAND);
        deviceInfo.put("_model", Build.MODEL);
        deviceInfo.put("_os_version", Build.VERSION.RELEASE);
        deviceInfo.put("_screen_width", metrics.widthPixels);
        deviceInfo.put("_screen_height", metrics.heightPixels);
    }

    public static synchronized DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider(context);
        }
        return instance;
    }

    public Map<String, Object> getDeviceInfo() {
        return new HashMap<>(deviceInfo);
    }
}
