/*
 * Raw device facts from the phone service and the build, read once SdkConfig has the app context.
 * A value the app may not read (no permission, no phone) comes back as "". The token provider
 * hands out the signed-in user's token.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfoProvider {

    public static final DeviceInfoProvider instance = new DeviceInfoProvider();
    public static TokenProvider tokenProvider = () -> SpCache.getInstance().getString("dbt_login_token", "");

    private TelephonyManager telephony() {
        Context context = SdkConfig.instance.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private interface Read {
        String from(TelephonyManager tm);
    }

    private String read(Read read) {
        try {
            TelephonyManager tm = telephony();
            String value = tm == null ? null : read.from(tm);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public String getBuildHardware() {
        return Build.HARDWARE;
    }

    public String getOsName() {
        return System.getProperty("os.name", "");
    }

    public String getImei() {
        return read(TelephonyManager::getImei);
    }

    public String getPhoneId() {
        return read(TelephonyManager::getDeviceId);
    }

    public String getSubscriberId() {
        return read(TelephonyManager::getSubscriberId);
    }

    public String getMccMnc() {
        return read(TelephonyManager::getNetworkOperator);
    }

    public String getOperatorName() {
        return read(TelephonyManager::getNetworkOperatorName);
    }

    public String getNetworkOperator() {
        return read(TelephonyManager::getNetworkOperatorName);
    }

    public String getIccid() {
        return read(TelephonyManager::getSimSerialNumber);
    }

    public String getSimOperator() {
        return read(TelephonyManager::getSimOperator);
    }

    public interface TokenProvider {
        String getToken();
    }
}
