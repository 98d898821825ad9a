/*
 * One account bound to the user: its login type and subType (LoginFormat's server values), the
 * platform's openId/unionId and the shown name.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

@Keep
public class LoginAccountInfo {
    private String openId, unionId, name;
    private int type, subType;

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    @Override
    public String toString() {
        return "LoginAccountInfo{type=" + type + ", subType=" + subType + ", openId='" + openId + "', name='" + name + "'}";
    }
}
