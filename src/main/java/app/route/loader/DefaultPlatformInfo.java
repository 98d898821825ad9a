/*
 * A PlatformInfo with fixed answers: a message saying SDK information is missing, and the version
 * string "0.0".
 */
package app.route.loader;

import platform.PlatformInfo;

public final class DefaultPlatformInfo implements PlatformInfo {

    @Override
    public String getPlatformMessage() {
        return "SDK信息缺失";
    }

    @Override
    public String getPlatformVersion() {
        return "0.0";
    }
}
