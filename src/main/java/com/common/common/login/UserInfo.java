/*
 * The logged-in user in the form the 1.0/1.5 login API hands to the game (and pay reads back with
 * Gson): the platform the account comes from and its ids, names and icon.
 */
package com.common.common.login;

import android.content.Context;

import com.google.gson.Gson;

public class UserInfo {
    public UserType type;
    public String userId, openId, userName, nickName, icon, unionId;

    /**
     * The user as JSON, the text the game receives.
     */
    public String toString(Context context) {
        return new Gson().toJson(this);
    }

    public enum UserType {
        TOURIST, WECHAT, QQ, FACEBOOK, LINE, APP, GOOGLE, GOOGLE_GAME_SERVICE, SDK
    }
}
