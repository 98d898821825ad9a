/*
 * The ids the platform knows the app and the device by: the app id saved at start, and the
 * device id (dbtId) the SDK keeps in its prefs.
 */
package com.common.common.utils;

import android.content.Context;

import app.common.ChannelInfoStore;

public class DbtIdUtil {

    private static final DbtIdUtil INSTANCE = new DbtIdUtil();

    public static DbtIdUtil getInstance() {
        return INSTANCE;
    }

    public static String getAppId(Context context) {
        return ChannelInfoStore.getAppId(context);
    }

    public static String getDbtId(Context context) {
        return DevicesUtils.getDeviceId();
    }

    public static String getSdkDbtId(Context context) {
        return DevicesUtils.getDeviceId();
    }

    public String getDbtId() {
        return DevicesUtils.getDeviceId();
    }
}
