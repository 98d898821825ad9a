/*
 * Device identifiers from DevicesUtils, registered by CoreRouteLoader as the DeviceInfoProvider.
 */
package app.provider2;

import com.common.common.utils.DevicesUtils;
import com.common.route.deviceinfo.DeviceInfoProvider;

import app.user.UserAppHelper;

/**
 * Each call reads DevicesUtils at that moment and nothing is cached. Only getMac needs a context,
 * which it takes from UserAppHelper.curApp.
 */
public class DeviceInfoProviderImpl implements DeviceInfoProvider {
    @Override
    public String getDeviceId() {
        return DevicesUtils.getDeviceId();
    }

    @Override
    public String getMac() {
        return DevicesUtils.getMacAddress(UserAppHelper.curApp());
    }

    @Override
    public String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }
}
