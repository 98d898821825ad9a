/*
 * The kind of app the SDK runs in. Callers compare an AppType with the name that
 * UserAppHelper.getAppType() returns, so equals also accepts that name.
 */
package com.common.common;

public final class AppType {
    public static final AppType SDK = new AppType("sdk");
    public static final AppType APP = new AppType("app");
    public static final AppType C_GAME_APP = new AppType("c_game_app");
    public static final AppType COCOS_GAME_APP = new AppType("cocos_game_app");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof AppType) {
            return name.equals(((AppType) other).name);
        }
        return name.equals(other);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
