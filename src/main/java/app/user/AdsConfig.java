/*
 * Reads the app's ads constants (the constant class that ReflectConstants looks up by name),
 * falling back to the given default when a constant is absent.
 */
package app.user;

import com.common.common.ReflectConstants;

public class AdsConfig {
    public static boolean getAdsContantValueBool(String key, boolean def) {
        return ReflectConstants.getAdsBoolean(key, def);
    }

    public static int getAdsContantValueInt(String key, int def) {
        return ReflectConstants.getAdsInt(key, def);
    }

    public static String getAdsContantValueString(String key, String def) {
        return ReflectConstants.getAdsString(key, def);
    }

    public static String getPayConstantValueString(String key, String log, String def) {
        return ReflectConstants.getPayString(key, log, def);
    }
}
