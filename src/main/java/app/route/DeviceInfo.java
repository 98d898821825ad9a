/*
 * Device identifiers from the registered DeviceInfoProvider; empty strings without one.
 */
package app.route;

import com.common.route.deviceinfo.DeviceInfoProvider;

import registry.ProviderRegistry;

/**
 * Each getter looks the provider up twice, once for the null check and once for the call. When no
 * provider is registered it returns "".
 */
public class DeviceInfo {
    private static DeviceInfoProvider provider() {
        return ProviderRegistry.getInstance().getSingleProvider(DeviceInfoProvider.class);
    }

    public static String getDeviceId() {
        return provider() == null ? "" : provider().getDeviceId();
    }

    public static String getMac() {
        return provider() == null ? "" : provider().getMac();
    }

    public static String getAndroidId() {
        return provider() == null ? "" : provider().getAndroidId();
    }
}
