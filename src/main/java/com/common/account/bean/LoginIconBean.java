/*
 * Drawable names of a login method's icon: without background (account rows) and with it (login
 * buttons).
 */
package com.common.account.bean;

public class LoginIconBean {
    private final String noBgIconName, iconName;

    public LoginIconBean(String noBgIconName, String iconName) {
        this.noBgIconName = noBgIconName;
        this.iconName = iconName;
    }

    public String getNoBgIconName() {
        return noBgIconName;
    }

    public String getIconName() {
        return iconName;
    }
}
