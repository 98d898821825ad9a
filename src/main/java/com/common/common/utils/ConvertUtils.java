/*
 * Conversions for the login, redeem and tracking code, over app.common.ConvertUtil.
 */
package com.common.common.utils;

import app.common.ConvertUtil;

public class ConvertUtils {

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static int toInt(Object value, int def) {
        return ConvertUtil.ObjectToIntDef(value, def);
    }

    /** A login type given as text ("1", "2", ...) as its number, 0 when it is not one. */
    public static int parseType(String type) {
        return ConvertUtil.ObjectToIntDef(type, 0);
    }

    /** The encrypted request data as the ENCODE_DATA field carries it ("" for none). */
    public static String encodeParam(Object data) {
        return ConvertUtil.ObjectToString(data);
    }
}
