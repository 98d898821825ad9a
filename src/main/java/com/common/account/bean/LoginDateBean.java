/*
 * Holds the data of a login result: status, token, user id, game-data fields, a list of account
 * entries and a user-info object. @Keep stops code shrinking from removing or renaming the class
 * and its fields, which the Gson reflection in getLoginBeanJson depends on. The JSON form is built
 * once and cached in loginBeanJson.
 */
package com.common.account.bean;

import app.login5.LoginHelper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

@Keep
public class LoginDateBean {
    private String status, leaveDay, token, userId, gameDataDate, gameDataVer;
    private List<LoginAccountInfo> accountInfo;

    /**
     * Starts as an empty LoginUserInfo, so getUserInfo returns non-null unless setUserInfo is
     * given null.
     */
    private LoginUserInfo userInfo = new LoginUserInfo();

    /**
     * Cache for getLoginBeanJson. It is still null during the first serialization, and Gson leaves
     * null fields out by default, so the cached JSON does not contain itself.
     */
    private String loginBeanJson;

    /**
     * Serializes on the first call and returns the cached string afterwards, so changes made later
     * through the setters are not reflected. If serialization throws, the error is logged, null is
     * returned and the next call tries again.
     */
    public String getLoginBeanJson() {
        if (TextUtils.isEmpty(loginBeanJson)) {
            try {
                loginBeanJson = new Gson().toJson(LoginDateBean.this);
            } catch (Exception e) {
                LoginHelper.LogLoginDebug("LoginDateBean Exception : " + e);
            }
        }
        return loginBeanJson;
    }

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public String getGameDataDate() {
        return gameDataDate;
    }

    public String getGameDataVer() {
        return gameDataVer;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccountInfo(List<LoginAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setGameDataDate(String gameDataDate) {
        this.gameDataDate = gameDataDate;
    }

    public void setGameDataVer(String gameDataVer) {
        this.gameDataVer = gameDataVer;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Lists every field except the cached JSON string; the token is printed as is.
     */
    @Override
    public String toString() {
        return "LoginDateBean{" +
                "status='" + status + '\'' +
                ", leaveDay='" + leaveDay + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", gameDataDate='" + gameDataDate + '\'' +
                ", gameDataVer='" + gameDataVer + '\'' +
                ", accountInfo=" + accountInfo +
                ", userInfo=" + userInfo +
                '}';
    }
}
