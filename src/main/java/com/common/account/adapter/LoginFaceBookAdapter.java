/*
 * Runs Facebook login: it checks three string resources, registers a callback and starts a login
 * with read permission. The platform result comes back through onActivityResult, which
 * doActivityResult forwards once per login into the CallbackManager. On success, a Graph "me"
 * request fetches the profile, then processData builds the credential map and sends it to the
 * server through loginSfFromService. Every failure goes through showFailStatusView with code "0".
 */
package com.common.account.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginFaceBookAdapter extends AbstractLoginAdapter implements AccountLoginAdapterProvider {

    private CallbackManager mFaceBookCallBack;

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.FB;
    }

    /**
     * Looks up string resource k by name in the activity's package, so mActivity must have been
     * set by loadActivity. An empty value or "1" counts as not configured, shows a failure and
     * returns false.
     */
    private boolean getAndCheckParams(String n, String k) {
        int id = mActivity.getResources().getIdentifier(k, "string", mActivity.getPackageName());
        String s = mActivity.getString(id);
        log(n + ":" + s);
        if (TextUtils.isEmpty(s) || "1".equals(s)) {
            showToast(k + " is null or =1");
            showFailView(n + " 为空 or =1", "0");
            return false;
        }
        return true;
    }

    private boolean initKey() {
        loadActivity();
        // && stops at the first bad key, so at most one failure view is shown.
        return getAndCheckParams("fbAppId", "facebook_app_id") && getAndCheckParams("fbClientToken", "facebook_client_token") && getAndCheckParams("fbScheme", "fb_login_protocol_scheme");
    }

    @Override
    public void login(String open, String token) {
        super.login(open, token);
        log(" 进入 fb 登录");
        if (!initKey()) {
            return;
        }
        showLoginState(UI_LOGIN_STATE_LOADING);
        // A new CallbackManager is made for each login, and onActivityResult forwards only to the
        // latest one.
        mFaceBookCallBack = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFaceBookCallBack, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult loginResult) {
                log("Facebook---login---onSuccess---loginResult:" + loginResult.toString());
                // The profile arrives asynchronously; a null object ends in the failure branch of
                // processData.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        processData(loginResult, object);
                    }
                });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                log("登录取消");
                notifyLoginCancel("SDK:login cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                String msg = "SDK: login fail ";
                if (exception != null){
                    msg = "SDK: login fail " + exception.getMessage();
                }
                log(msg);
                showFailView(msg, "0");
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }

    private void processData(LoginResult loginResult, JSONObject object) {
        if (object != null) {
            // The Facebook user id is used as openId, as unionId and in the picture URL.
            String openId = loginResult.getAccessToken().getUserId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("openId", openId);
            String icon = "http://graph.facebook.com/" + openId + "/picture?type=large";
            map.put("unionId", openId);
            map.put("unionPassword", loginResult.getAccessToken().getToken());
            map.put("icon", icon);
            log(" openId " + openId);
            log(" icon " + icon);
            log(" unionId " + openId);

            // optString gives an empty string when name is missing, so nickname and name may be
            // empty.
            String name = object.optString("name");
            map.put("nickname", name);
            map.put("name", name);
            log(" name " + name);
            loginSfFromService(map);
        } else {
            log(" Exception 用户信息 为空");
            showFailView("SDK:userInfo null", "0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached only through doActivityResult, at most once per login started.
        log(" FB代理返回 onActivityResult ");
        if (mFaceBookCallBack != null) {
            mFaceBookCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showFailView(String msg, String state) {
        showFailStatusView(msg, state);
    }

    @Override
    public LoginIconBean getIconBean() {
        return new LoginIconBean("login_fb_nobg", "login_fb");
    }

}
