// Stand-in for the attribution info helper com.sdk.common.utils.AFInfoUtils: only the members this
// project calls. The stand-in receives no attribution data, so the channel is unknown (empty).
package com.sdk.common.utils;

public class AFInfoUtils {
    private static final AFInfoUtils instance = new AFInfoUtils();

    private AFInfoUtils() {
    }

    public static AFInfoUtils getInstance() {
        return instance;
    }

    public String getAfChannel() {
        return "";
    }
}
