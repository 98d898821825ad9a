/*
 * The logged-in user as the server describes it; userType is the subType of the account used
 * ("3" Facebook, "7" Google ...), visitorFlag marks a tourist.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

@Keep
public class LoginUserInfo {
    private String userName, icon, openId, userType, deviceId;
    private boolean visitorFlag;

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isVisitorFlag() {
        return visitorFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "LoginUserInfo{userName='" + userName + "', userType='" + userType + "', visitorFlag=" + visitorFlag + "}";
    }
}
