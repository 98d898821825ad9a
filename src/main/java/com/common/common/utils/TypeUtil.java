/*
 * Lenient value conversions for the ad code, over app.common.ConvertUtil.
 */
package com.common.common.utils;

import app.common.ConvertUtil;

public class TypeUtil {

    public static String intToString(int value) {
        // Both this and convertValue give the same decimal text, e.g. -5 gives "-5".
        return String.valueOf(value);
    }

    public static String convertValue(int value) {
        return String.valueOf(value);
    }

    public static String getString(Object value, String def) {
        return ConvertUtil.ObjectToStringDef(value, def);
    }

    public static double toDouble(Object value) {
        // No default is given here, so an unreadable value yields whatever ConvertUtil answers for
        // it.
        return ConvertUtil.ObjectToDouble(value);
    }

    public static double toDouble(Object value, double def) {
        return ConvertUtil.ObjectToDoubleDef(value, def);
    }
}
