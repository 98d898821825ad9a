/*
 * The encrypted request data as the ENCODE_DATA field carries it ("" for none).
 */
package com.common.common.utils;

import app.common.ConvertUtil;

public class EncodeUtils {

    public static String encode(Object data) {
        return ConvertUtil.ObjectToString(data);
    }
}
