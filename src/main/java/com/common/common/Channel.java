/*
 * Channel names as they appear in the app's UMENG_CHANNEL meta-data.
 */
package com.common.common;

public class Channel {
    public static final String GOOGLE = "google";
    public static final String SAMSUNG = "samsung";
    public static final String AMAZON = "amazon";
    public static final String HUAWEI = "huawei";
    public static final String HUAWEI_FOREIGN = "huawei_foreign";
    public static final String XIAOMI = "xiaomi";
    public static final String OPPO = "oppo";
    public static final String MIGUKY = "miguky";
}
