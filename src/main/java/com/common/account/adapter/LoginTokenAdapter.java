/*
 * Logs in again with the token already held by AccountProcessor, sending it with the adapter's
 * type and subtype to the login service. The request goes out only when hasNetWork returns true.
 * The result comes back through loginServerResult: failures are turned into a notification
 * carrying the server's code, and successes are passed straight on.
 */
package com.common.account.adapter;

import app.login4.AccountProcessor;

import app.login5.LoginNetUtils;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

import account.login2.LoginResultCallback;

import java.util.HashMap;

public class LoginTokenAdapter extends AbstractLoginAdapter implements AccountLoginAdapterProvider {

    /**
     * On failure the loading indicator is hidden and the server message and code go through
     * getServiceFailMsg before the listener is told. offLine only logs.
     */
    private final LoginResultCallback loginServerResult = new LoginResultCallback() {
        @Override
        public void onFail(String res, String precondition) {
            log(" 登录失败 loginFail code" + precondition + " msg " + res);
            showLoading(false);
            notifyLoginFail(getServiceFailMsg(res, precondition), precondition);
        }

        @Override
        public void onSuccess(LoginResultBean response) {
            log(" 登录成功");
            notifyLoginSuccess(response);
        }

        @Override
        public void offLine() {
            log(" offLine");
        }
    };

    @Override
    public void login(String nickName, String account) {
        super.login(nickName, account);
        HashMap<String, Object> loginMap = new HashMap<>();
        loginMap.put("token", AccountProcessor.getInstance().getToken());
        loginMap.put("type", getType());
        loginMap.put("subType", getSubType());
        // hasNetWork is given the same callback, and the request is sent only when it returns
        // true.
        if (hasNetWork(loginServerResult)) {
            // The first argument is true here, while the tourist login passes false.
            LoginNetUtils.getInstance().getLoginService(true, loginMap, loginServerResult);
        }
    }


    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.ATM;
    }


}
