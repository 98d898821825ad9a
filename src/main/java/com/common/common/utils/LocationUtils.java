/*
 * Where the app's configuration places it: in China unless its channel (the first UMENG_CHANNEL
 * entry) is an overseas store or missing; in the EEA when overseas and the device's country is an
 * EEA member. requestLocation asks the server for the country of the device's IP.
 */
package com.common.common.utils;

import android.text.TextUtils;

import com.common.common.Channel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.common.ChannelUtil;

public class LocationUtils {

    private static final String[] FOREIGN_CHANNELS = {Channel.GOOGLE, Channel.SAMSUNG, Channel.AMAZON, Channel.HUAWEI_FOREIGN};
    private static final Set<String> EEA = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO"));

    public static boolean isLocalConfigInChina() {
        String flag = ChannelUtil.instance().getChannelFlag();
        if (TextUtils.isEmpty(flag)) {
            return false;
        }
        for (String channel : FOREIGN_CHANNELS) {
            if (flag.startsWith(channel)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLocalConfigInForeign() {
        return !isLocalConfigInChina();
    }

    public static boolean isLocalConfigInEEA() {
        return isLocalConfigInForeign() && EEA.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH));
    }

    public static void requestLocation(final LocationCallback callback) {
        DevicesUtils.getOnlineCountryCode(new DevicesUtils.CountryCodeCallback() {
            @Override
            public void onResult(String code) {
                if (TextUtils.isEmpty(code)) {
                    callback.onFail("no country for this IP");
                } else {
                    callback.onSuccess(code);
                }
            }
        });
    }

    public interface LocationCallback {
        void onSuccess(String msg);

        void onFail(String msg);
    }
}
