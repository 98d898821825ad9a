/*
 * Lenient reads of config and event values, each with a default, over app.common.ConvertUtil.
 */
package com.common.common.utils;

import app.common.ConvertUtil;

public class TypeUtils {

    public static String getString(Object value, String def) {
        return ConvertUtil.ObjectToStringDef(value, def);
    }

    public static int getInt(Object value, int def) {
        return ConvertUtil.ObjectToIntDef(value, def);
    }

    public static boolean getBoolean(Object value, boolean def) {
        return ConvertUtil.ObjectToBooleanDef(value, def);
    }
}
