/*
 * The Wi-Fi MAC address from the wlan0 interface ("" when the system hides it).
 */
package com.common.common.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {

    /**
     * The context is not read. The first interface named wlan0 (any case) with a hardware address
     * wins. An error is logged and gives "", as does no match.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02X turns each byte into two upper-case hex digits, a negative byte
                        // included (-1 gives "FF"). The bytes are joined by colons, so six bytes
                        // give 17 characters such as "0A:1B:2C:3D:4E:5F".
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("COM-MacAddressUtils", "no mac: " + e.getMessage());
        }
        return "";
    }
}
