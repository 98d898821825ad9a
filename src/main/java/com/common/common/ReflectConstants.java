/*
 * Reads public static constants from two business SDK classes that are looked up by name at
 * runtime, so those SDKs need not be present at compile time. Each getter resolves its class on
 * first use, caches the Class object in a shared static field, reads the named field, and casts
 * the value to the requested type. Any failure is caught, logged through UserAppHelper.logDebug,
 * and answered with the caller's default. Failures include a missing class, a missing or
 * non-public field, or a value of another type. The pay lookup also shows an on-screen warning.
 */
package com.common.common;

import com.common.common.utils.NoticeHelper;

import java.util.Locale;

/**
 * 获取其他服务（业务SDK）常量类中的值
 */
public class ReflectConstants {

    /**
     * Set only after a successful Class.forName. While the lookup fails the field stays null, so
     * the next call tries again.
     */
    static Class<?> payConstantClass;
    static Class<?> adsConstantClass;
    /**
     * Fully qualified names passed to Class.forName; changing one redirects every getter in that
     * group.
     */
    static String payConstantClassName = "com.pay.PayConstant";
    static String adsConstantClassName = "com.adv.core.AdsConstant";

    /**
     * 获取PayConstant数据
     *
     * @param key
     * @param defaultStr
     * @return
     */
    public static String getPayString(String key, String log, String defaultStr) {
        try {
            if (payConstantClass == null) {
                payConstantClass = Class.forName(payConstantClassName);
            }
            // getField finds only public fields, and the argument to get is ignored for a static
            // field. An instance field would throw, and the method would fall through to the
            // default.
            return (String) payConstantClass.getField(key).get(payConstantClass);
        } catch (Exception e) {
            // The warning text formats the missing key; the log parameter is unused.
            NoticeHelper.getInstance().showMessage(String.format(Locale.ENGLISH, "警告，PayConstant不存在%s变量，此包不能发布！！！", key));
            UserAppHelper.logDebug(ReflectConstants.class.getName(), String.format(Locale.ENGLISH, "PayConstant不存在%s变量", key));
            return defaultStr;
        }
    }


    /**
     * 获取广告服务String数据
     *
     * @param key
     * @param defaultStr
     * @return
     */
    public static String getAdsString(String key, String defaultStr) {
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(adsConstantClassName);
            }
            return (String) adsConstantClass.getField(key).get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.logDebug(ReflectConstants.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
            return defaultStr;
        }
    }

    /**
     * 获取广告服务int数据
     *
     * @param key
     * @param defaultStr
     * @return
     */
    public static int getAdsInt(String key, int defaultStr) {
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(adsConstantClassName);
            }
            // The Object result is unboxed through Integer. If the constant is declared as another
            // type, such as long, the cast throws and defaultStr is returned.
            return (int) adsConstantClass.getField(key).get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.logDebug(ReflectConstants.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
            return defaultStr;
        }
    }

    /**
     * 获取广告服务Boolean数据
     *
     * @param key
     * @param defaultB
     * @return
     */
    public static boolean getAdsBoolean(String key, boolean defaultB) {
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(adsConstantClassName);
            }
            // A Boolean value is unboxed here. A null or non-Boolean value makes the cast fail,
            // and defaultB comes back.
            return (boolean) adsConstantClass.getField(key).get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.logDebug(ReflectConstants.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
            return defaultB;
        }
    }
}
