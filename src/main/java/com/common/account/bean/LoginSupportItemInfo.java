/*
 * A supported login method as handed to the game (Gson): its server type/subType and loginType.
 * The adapter is transient so it stays out of that JSON.
 */
package com.common.account.bean;

import com.common.account.adapter.AbstractLoginAdapter;

public class LoginSupportItemInfo {
    private int type, subType;
    private String loginType;
    private transient AbstractLoginAdapter adapter;

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public AbstractLoginAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(AbstractLoginAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String toString() {
        return "LoginSupportItemInfo{loginType='" + loginType + "', type=" + type + ", subType=" + subType + "}";
    }
}
