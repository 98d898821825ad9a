/*
 * Starts a tourist login. It shows the loading indicator, then sends only the adapter's type and
 * subtype to the login service, with the result handled by the inherited loginServerResultTip
 * callback. It also supplies the icon resource names and the login format for this entry.
 */
package com.common.account.adapter;

import app.login5.LoginNetUtils;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;

import java.util.HashMap;

public class LoginTouristDefaultAdapter extends AbstractLoginAdapter {


    @Override
    public void login(String nickName, String account) {
        super.login(nickName, account);
        showLoading(true);
        HashMap<String, Object> loginMap = new HashMap<>();
        loginMap.put("type", getType());
        loginMap.put("subType", getSubType());
        if (hasNetWork(loginServerResultTip)) {
            // No token is sent, unlike the token login, and the first argument to getLoginService
            // is false.
            LoginNetUtils.getInstance().getLoginService(false, loginMap,  loginServerResultTip);
        }
    }

    @Override
    public LoginIconBean getIconBean() {
        return new LoginIconBean("login_to", "login_to");
    }

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.TU;
    }


}
