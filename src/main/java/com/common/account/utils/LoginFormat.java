/*
 * The login methods. loginType is the key the game and LoginAdapterManager use for a method ("0"
 * is the tourist, as LoginMigration and login.LoginManager2 read it); type and subType are what a
 * login request sends to the server (type 2 = third party, its subType names the platform: WT 1,
 * QQ 2, FB 3, LINE 5, GOOGLE 7, GOOGLE_GAME_SERVICE 8, the same numbers LoginMigration reads back
 * as the user type); loginName names the method in login events.
 */
package com.common.account.utils;

public enum LoginFormat {
    ATM("9", 4, 0, "token"),
    TU("0", 5, 0, "tourist"),
    PHONE("1", 1, 0, "phone"),
    EMAIL("2", 3, 0, "email"),
    WT("11", 2, 1, "wechat"),
    QQ("12", 2, 2, "qq"),
    FB("13", 2, 3, "facebook"),
    LINE("15", 2, 5, "line"),
    GOOGLE("17", 2, 7, "google"),
    GOOGLE_GAME_SERVICE("18", 2, 8, "google_game_service");

    private final String loginType;
    private final int type;
    public final int subType;
    private final String loginName;

    LoginFormat(String loginType, int type, int subType, String loginName) {
        this.loginType = loginType;
        this.type = type;
        this.subType = subType;
        this.loginName = loginName;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getLoginName() {
        return loginName;
    }
}
