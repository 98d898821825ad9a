/*
 * Base for each login method: a subclass supplies getLoginFormat, starts its flow through login,
 * and sends the platform's credentials to the server through loginFromService or
 * loginSfFromService. Server replies reach loginServerResultTip, which shows a status dialog.
 * Dismissing that dialog calls notifyLoginSuccess or notifyLoginFail, which tell the game callback
 * and the optional done listener and record an event. Most UI and request methods dereference
 * loginGameCallback without a null check, so setGameCallback must run before login.
 */
package com.common.account.adapter;

import network2.NetworkChecker;

import app.login4.AccountProcessor;

import app.login5.LoginEvents;
import app.login5.LoginHelper;
import app.login5.LoginNetUtils;

import app.user.UserAppHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.common.account.bean.LoginIconBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

import account.login2.LoginResultCallback;
import account.login2.LoginDoneListener;
import account.login2.DialogListener;
import account.login2.LoginManager2;

import login.view.LoginViewHelper;

import java.util.HashMap;

public abstract class AbstractLoginAdapter {

    public Activity mActivity;
    /**
     * Set by login and cleared by doActivityResult, so only one page result is forwarded for each
     * started login.
     */
    private boolean canReceiveActResult = false;

    public LoginManager2 loginGameCallback;
    public LoginDoneListener loginDoneCallback;

    public static final String UI_LOGIN_STATE_LOADING = "0";
    public static final String UI_LOGIN_STATE_SUS = "1";
    public static final String UI_LOGIN_STATE_FAIL = "2";

    private static final String TOURIST_BIND_FAIL = "-4";

    /**
     * Shared handler for server login replies: success and failure hide the loading view and open
     * a status dialog; offline only hides loading and notifies nobody.
     */
    public final LoginResultCallback loginServerResultTip = new LoginResultCallback() {
        @Override
        public void onSuccess(LoginResultBean bean) {
            showLoading(false);
            showSuccessStatusView(bean);
        }

        @Override
        public void onFail(String msg, String msgType) {
            showLoading(false);
            log("loginFail code" + msgType + " msg " + msg);
            showFailStatusView(getServiceFailMsg(msg, msgType), msgType);
        }

        @Override
        public void offLine() {
            log(" offLine");
            showLoading(false);
        }
    };

    /**
     * For example, msg "bad" with msgType "3" gives "service: 3: bad".
     */
    public String getServiceFailMsg(String msg, String msgType){
        return String.format("service: %s: %s", msgType, msg);
    }

    public AbstractLoginAdapter() {
    }

    public void init(Application application) {
    }

    public void log(String msg) {
        LoginHelper.LogLoginDebug("ILoginAdapter " + msg);
    }

    public LoginIconBean getIconBean(){
        return null;
    }

    /**
     * Subclasses call this first, to arm result forwarding and record the start event under the
     * format's login name.
     */
    public void login(String open, String token){
        canReceiveActResult = true;
        LoginEvents.loginStartEvent(getLoginFormat().getLoginName());
    }

    public void setLoginDoneCallback(LoginDoneListener loginDoneCallback) {
        this.loginDoneCallback = loginDoneCallback;
    }

    public void setGameCallback(LoginManager2 gameCallback) {
        this.loginGameCallback = gameCallback;
    }

    //只在发起登录后转发一次页面返回结果
    public void doActivityResult(int requestCode, int resultCode, Intent data) {
        if (canReceiveActResult){
            canReceiveActResult = false;
            onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //登录过程直接被取消了， 登录共用接口

    public void closeView() {
        notifyLoginCancel("login cancel");
    }

    /**
     * Keeps an activity it already has; it takes the main activity only when that activity exists
     * and is not finishing, so mActivity can stay null.
     */
    public void loadActivity() {
        if (mActivity != null){
            return;
        }
        Activity main = (Activity) UserAppHelper.getInstance().getMainAct();
        if (main != null && !main.isFinishing()) {
            mActivity = main;
        }
    }

    public void showToast(String key) {
        // A toast appears only when UI is supported and the game callback asks for UI.
        if (LoginViewHelper.supportUi() && loginGameCallback.needUi()){
            LoginHelper.getInstance().showToastMain(LoginHelper.getInstance().getText(key));
        }
    }

    public void showLoading(boolean loading) {
        LoginViewHelper.showLoading(loginGameCallback.needUi(), loading);
    }

    public void showFailStatusView(final String message, final String code) {
        showLoading(false);
        LoginViewHelper.dismissEmailView();
        LoginViewHelper.dismissPhoneView();
        // Code "-4" shows the account exit view and reports false straight to the done listener;
        // this path never reaches notifyLoginFail.
        if (TOURIST_BIND_FAIL.equals(code)){
            LoginViewHelper.showAccountExit(loginGameCallback);
            if (loginDoneCallback != null) {
                loginDoneCallback.loginDone(false);
            }
        } else {
            log("showFailStatusView");
            // The failure is delivered only when the state dialog is dismissed; with no UI,
            // onNoUiMiss runs the same path.
            showLoginState(UI_LOGIN_STATE_FAIL, new DialogListener() {
                @Override
                public void onDisMiss() {
                    LoginViewHelper.dismissMainView();
                    notifyLoginFail(message, code);
                }

                @Override
                public void onNoUiMiss() {
                    onDisMiss();
                }
            });
        }
    }

    public void showLoginState(String state){
        showLoginState(state, null);
    }

    public void showSuccessStatusView(final LoginResultBean bean) {
        log("showSuccessStatusView");
        // As with failure, success listeners are notified only after the dialog is dismissed, or
        // at once through onNoUiMiss when there is no UI.
        showLoginState(UI_LOGIN_STATE_SUS, new DialogListener() {
            @Override
            public void onDisMiss() {
                LoginViewHelper.dismissMainView();
                notifyLoginSuccess(bean);
            }

            @Override
            public void onNoUiMiss() {
                onDisMiss();
            }
        });
    }

    public void showLoginState(String state, DialogListener listener){
        LoginViewHelper.showLoginState(loginGameCallback.needUi(), state, listener);
    }

    /**
     * Reports the overall result to the game callback first and then to the done listener, if one
     * is set.
     */
    private void notifyLoginProcessDone(boolean b){
        loginGameCallback.notifyLoginDone(b);
        if (loginDoneCallback != null) {
            loginDoneCallback.loginDone(b);
        }
    }

    public void notifyLoginCancel(String cancelMsg) {
        log("loginCancel msg:" + cancelMsg);
        showLoading(false);
        // Cancel reports done(false) before the specific loginCancel callback and the cancel
        // event.
        notifyLoginProcessDone(false);
        if (loginGameCallback != null) {
            loginGameCallback.loginCancel();
        }

        LoginEvents.loginCancelEvent(getLoginFormat().getLoginName(), cancelMsg);
    }

    public void notifyLoginFail(String failMsg, String failCode) {
        notifyLoginProcessDone(false);
        if (loginGameCallback != null) {
            loginGameCallback.loginFail(failCode, failMsg);
        }

        log("loginFail 打点统计，登录失败");
        LoginEvents.loginFailEvent(getLoginFormat().getLoginName(), failMsg);
    }

    public void notifyLoginSuccess(LoginResultBean bean) {
        // The account info is stored before any listener is notified, so listeners that read
        // AccountProcessor see the new login.
        AccountProcessor.getInstance().updateLoginInfo(bean);
        notifyLoginProcessDone(true);
        if (loginGameCallback != null) {
            loginGameCallback.loginSus();
        }

        log("loginSus 打点统计，登录成功");
        LoginEvents.loginSusEvent(getLoginFormat().getLoginName(), bean);
    }

    /**
     * 登录方式
     */
    public abstract LoginFormat getLoginFormat();

    /**
     * 登录的类型
     */
    public int getType(){
        return getLoginFormat().getType();
    }

    /**
     * 登录数据类型
     */
    public int getSubType(){
        return getLoginFormat().getSubType();
    }

    public String loginType(){
        return getLoginFormat().getLoginType();
    }

    public LoginManager2 getGameCallback() {
        return loginGameCallback;
    }

    public void getVerifyCode(String phone){}

    /**
     * When offline, it shows a toast, hides loading and fails the callback with code "-1";
     * returning false makes callers skip the request.
     */
    public boolean hasNetWork(LoginResultCallback loginCallback){
        boolean connected = NetworkChecker.getInstance().isConnectByValidated(UserAppHelper.curApp());
        if (!connected){
            showToast("jh_net_error_code");
            showLoading(false);
            loginCallback.onFail("网络异常", "-1");
        }
        return connected;
    }

    /**
     * The request carries type and subType from getLoginFormat; userId is added only when the game
     * callback asks for it.
     */
    public void loginFromService(String openId, String openToken, LoginResultCallback loginCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getType());
        map.put("subType", getSubType());
        map.put("openId", openId);
        map.put("unionPassword", openToken);
        if (loginGameCallback.loginWithUserId()){
            map.put("userId", AccountProcessor.getInstance().getUserId());
        }
        if (hasNetWork(loginCallback)){
            LoginNetUtils.getInstance().getLoginService(map, loginCallback);
        }
    }

    public void getYzmFromService(String phone, LoginResultCallback loginCallback){
        // The phone number is sent as openId, with no subType.
        log("LoginServerResult " + loginCallback.getClass().getSimpleName());
        HashMap<String, Object> map = new HashMap<>();
        map.put("openId", phone);
        map.put("type", getType());
        if (hasNetWork(loginCallback)){
            LoginNetUtils.getInstance().getYzmService(map, loginCallback);
        }
    }

    /**
     * The caller's map is changed in place, and the reply always goes to loginServerResultTip.
     */
    public void loginSfFromService(HashMap<String, Object> map) {
        map.put("type", getType());
        map.put("subType", getSubType());

        if (loginGameCallback.loginWithUserId()){
            map.put("userId", AccountProcessor.getInstance().getUserId());
        }
        if (hasNetWork(loginServerResultTip)){
            LoginNetUtils.getInstance().getLoginService(map, loginServerResultTip);
        }
    }
}
