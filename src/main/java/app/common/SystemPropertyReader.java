/*
 * Reads Android system properties by calling the hidden SystemProperties get and getInt methods
 * through reflection, which are looked up on first use and kept in static fields.
 */
package app.common;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static Method getMethod;
    private static Method getIntMethod;
    private static Class<?> systemPropertiesClass;

    // Looks up the hidden SystemProperties methods once by reflection
    private static void initReflection() {
        try {
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android" + "." + "os" + "." + "SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String get(String property) {
        initReflection();

        String value = null;
        try {
            // The methods are static, so the receiver passed to invoke is ignored; any failure,
            // including a failed lookup, leaves the result null.
            value = (String)getMethod.invoke(systemPropertiesClass, property);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getCpuID() {
        String id = get("ro.hardware.cpuid");
        // Treats a missing value, sixteen zeros or a single zero as no id and returns an empty
        // string.
        if (id != null && !"0000000000000000".equals(id) && !"0".equals(id)) {
            return id;
        } else {
            return "";
        }
    }

    public static int getInt(String property, int defaultValue) {
        int value = defaultValue;
        initReflection();

        try {
            // On failure the caller's defaultValue is returned, so getSdkVersion yields -1 when
            // the property cannot be read.
            value = (Integer)getIntMethod.invoke(systemPropertiesClass, property, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static int getSdkVersion() {
        return getInt("ro.build.version.sdk", -1);
    }
}
