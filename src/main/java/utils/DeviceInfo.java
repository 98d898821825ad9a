/*
 * Device facts the ad reports carry: total memory, whether the user installed today, the
 * store channel (Amazon devices), the device as the source of API ads, and online parameters as
 * they were at launch.
 */
package utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    private static final Map<String, String> launchParams = new HashMap<>();

    /** Total memory in MB. */
    public static long getDevMemory() {
        ActivityManager am = (ActivityManager) UserApp.curApp().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    /** True during the first day after install. */
    public static boolean isNewUser() {
        try {
            PackageInfo info = UserApp.curApp().getPackageManager().getPackageInfo(UserApp.curApp().getPackageName(), 0);
            return System.currentTimeMillis() - info.firstInstallTime < 24L * 60 * 60 * 1000;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAmazonChannel() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void putApiSourceMessage(Map<String, Object> map) {
        map.put("device_model", Build.MODEL);
        map.put("os_version", Build.VERSION.RELEASE);
    }

    /** The online parameter's value when it was first read in this launch. */
    public static synchronized String getOnlineParamsFormLaunch(String key) {
        if (!launchParams.containsKey(key)) {
            launchParams.put(key, OnlineConfig.getOnlineConfigParams(key));
        }
        return launchParams.get(key);
    }
}
