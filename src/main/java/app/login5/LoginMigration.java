/*
 * Moves users from older local login storage onto the current login system, with
 * serverLoginCompatible as the entry point. That method stops if a success flag is set or
 * AccountProcessor already has a token. Otherwise it checks the cached "1.5" user map. If that map
 * is empty, it reads encrypted "1.0" user info from SharedPreferences and replays a server login
 * built from it through LoginNetUtils. A successful result is handed to
 * AccountProcessor.updateLoginInfo. scheduleUserInfo1_0 converts in the other direction, turning
 * the current account bean into the older UserInfo shape.
 */
package app.login5;

import android.text.TextUtils;

import account.login2.LoginResultCallback;

import app.common.AesCodec;
import crypto.CipherHelper;
import app.login4.AccountProcessor;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.bean.LoginUserInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginMigration {

    /**
     * Decryption key, computed once at class load, shared by both stored user-info formats.
     */
    private static final String key = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    private static volatile LoginMigration instance = null;
    /**
     * Lazily filled by getUserInfo1_5. After the first call it is never null again, so later calls
     * reuse it without rereading preferences.
     */
    private Map<String, Object> cachedUserInfo;

    private LoginMigration() {

    }

    private void log(String msg) {
        LoginHelper.LogLoginDebug("LoginLaunchAtomicUtil: " + msg);
    }

    /**
     * Tourists are re-logged with type 5, subType 0, and their old user id is passed as the open
     * id to write into the result. Everyone else goes through loginWithLegacyInfo. A true result
     * means a request was started, not that it succeeded.
     */
    private boolean migrateLegacyUser() {
        UserInfo userInfo = readLegacyUserInfo();
        if (userInfo != null) {
            if (userInfo.type == UserInfo.UserType.TOURIST) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 5);
                params.put("subType", 0);
                requestLogin(params, userInfo.userId);
            } else {
                loginWithLegacyInfo(userInfo);
            }
            return true;
        }
        return false;
    }

    /**
     * Prefers "login_user_info_current" and falls back to "login_user_info". An empty value yields
     * null.
     */
    private UserInfo readLegacyUserInfo() {
        UserInfo userInfo = null;
        try {
            String content = SharedPreferencesUtil.getInstance().getString("login_user_info_current", "");
            if (TextUtils.isEmpty(content)){
                content = SharedPreferencesUtil.getInstance().getString("login_user_info", "");
            }
            String userInfoJson = "";
            if (!content.equals("")) {
                userInfoJson = AesCodec.decrypt(content, key,
                        "0000000000000000");
                log("getUserInfo1_0: " + userInfoJson);
                userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
            }
            // Tourist records are discarded unless the configured app login types contain "0".
            if (userInfo != null && userInfo.type == UserInfo.UserType.TOURIST) {
                // 游客状态而且配置了不返回游客
                if(!LoginAdapterManager.getInstance().getAppLoginType().contains("0")) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Maps the legacy user type to a subType. APP becomes 6, and any type not listed, such as SDK,
     * keeps 0. The login is sent as type 2 with the legacy open id, name, icon and union id.
     */
    private void loginWithLegacyInfo(UserInfo userInfo) {
        int subType = 0;

        UserInfo.UserType type = userInfo.type;
        if (type == UserInfo.UserType.WECHAT) {
            subType = LoginFormat.WT.getSubType();
        } else if (type == UserInfo.UserType.QQ) {
            subType = LoginFormat.QQ.getSubType();
        } else if (type == UserInfo.UserType.FACEBOOK) {
            subType = LoginFormat.FB.getSubType();
        } else if (type == UserInfo.UserType.LINE) {
            subType = LoginFormat.LINE.getSubType();
        } else if (type == UserInfo.UserType.APP) {
            subType = 6;
        } else if (type == UserInfo.UserType.GOOGLE) {
            subType = LoginFormat.GOOGLE.getSubType();
        } else if (type == UserInfo.UserType.GOOGLE_GAME_SERVICE) {
            subType = LoginFormat.GOOGLE_GAME_SERVICE.subType;
        }

        HashMap<String, Object> params = new HashMap<>(8);
        params.put("type", 2);
        params.put("subType", subType);
        params.put("openId", userInfo.openId);
        params.put("name", userInfo.userName);
        params.put("icon", userInfo.icon);
        params.put("unionId", userInfo.unionId);
        log(" name :" + userInfo.userName);
        log(" icon :" + userInfo.icon);
        log(" openId :" + userInfo.openId);
        requestLogin(params, "");
    }

    public static LoginMigration getInstance() {
        if (instance == null) {
            synchronized (LoginMigration.class) {
                if (instance == null) {
                    instance = new LoginMigration();
                }
            }
        }
        return instance;
    }

    /**
     * True when the "1.5" map holds at least one entry.
     */
    private boolean hasCachedUserInfo() {
        return !getUserInfo1_5().isEmpty();
    }

    /**
     * Empties the map but keeps the object. getUserInfo1_5 then keeps returning this same empty
     * map and never rereads preferences.
     */
    public void cleanUserInfo1_5() {
        if (cachedUserInfo != null) {
            cachedUserInfo.clear();
        }
    }
    /**
     * Caches an empty map without reading anything once the login3 success flag is set. Otherwise
     * it decrypts "syncinfo_userinfo" and parses it with Gson into a Map, where JSON numbers
     * arrive as Double. An empty decryption result or a parse exception also caches an empty map.
     */
    public Map<String, Object> getUserInfo1_5() {
        if (cachedUserInfo == null) {
            if (SharedPreferencesUtil.getInstance().getBoolean("account_login3_success", false)) {
                cachedUserInfo = new HashMap<>();
                return cachedUserInfo;
            }
            log("getUserInfo");
            String uinfoStr = AesCodec.decrypt(UserApp.getSharePrefParamValue(UserApp.curApp(), "syncinfo_userinfo", ""), key, "0000000000000000");
            log("userInfo:" + uinfoStr);
            if (TextUtils.isEmpty(uinfoStr)) {
                cachedUserInfo = new HashMap<>();
                return cachedUserInfo;
            }
            try {
                cachedUserInfo = new Gson().fromJson(uinfoStr, Map.class);
            } catch (Exception e) {
                cachedUserInfo = new HashMap<>();
            }
            log("syncInfoUserInfo:" + cachedUserInfo.toString());
        }
        return cachedUserInfo;
    }

    /**
     * Returns null when AccountProcessor has no bean. When the bean has no user info, a blank
     * UserInfo is returned. Both userId and openId are filled from the open id.
     */
    public UserInfo scheduleUserInfo1_0() {
        UserInfo userInfo = null;
        LoginDateBean userInfoBean = AccountProcessor.getInstance().getUserInfoBean();
        if (userInfoBean == null) {
            return userInfo;
        }
        LoginUserInfo userInfo2 = userInfoBean.getUserInfo();
        List<LoginAccountInfo> accountInfo = userInfoBean.getAccountInfo();
        userInfo = new UserInfo();
        if (userInfo2 != null) {
            userInfo.nickName = userInfo2.getUserName();
            userInfo.userName = userInfo2.getUserName();
            userInfo.icon = userInfo2.getIcon();
            userInfo.openId = userInfo2.getOpenId();
            userInfo.userId = userInfo2.getOpenId();
            // A type is assigned only when the account list is non-empty and userType is set. For
            // example, "7" maps to GOOGLE, and any unlisted code such as "4" maps to SDK.
            if (accountInfo != null && !accountInfo.isEmpty() && !TextUtils.isEmpty(userInfo2.getUserType())) {
                String userType = userInfo2.getUserType();
                switch (userType) {
                    case "1":
                        userInfo.type = UserInfo.UserType.WECHAT;
                        break;
                    case "2":
                        userInfo.type = UserInfo.UserType.QQ;
                        break;
                    case "3":
                        userInfo.type = UserInfo.UserType.FACEBOOK;
                        break;
                    case "5":
                        userInfo.type = UserInfo.UserType.LINE;
                        break;
                    case "7":
                        userInfo.type = UserInfo.UserType.GOOGLE;
                        break;
                    case "8":
                        userInfo.type = UserInfo.UserType.GOOGLE_GAME_SERVICE;
                        break;
                    default:
                        userInfo.type = UserInfo.UserType.SDK;
                        break;
                }

            }
            // A visitor flag overrides any type chosen above with TOURIST. The device id stands in
            // for a missing user id.
            if (userInfo2.isVisitorFlag()) {
                if (TextUtils.isEmpty(userInfo.userId)) {
                    userInfo.userId = userInfo2.getDeviceId();
                }
                userInfo.type = UserInfo.UserType.TOURIST;
            }

        }
        return userInfo;
    }

    /**
     * The other argument, when non-empty, replaces the open id in the returned user info before
     * the result is stored. Failures and offline results are only logged; nothing is retried.
     */
    private void requestLogin(HashMap<String, Object> map, String other) {
        LoginNetUtils.getInstance().getLoginService(false, map, new LoginResultCallback() {
            @Override
            public void onSuccess(LoginResultBean result) {
                log("升级首次登录成功");
                if (!TextUtils.isEmpty(other)) {
                    LoginDateBean data = result.getData();
                    if (data != null) {
                        LoginUserInfo userInfo = data.getUserInfo();
                        if (userInfo != null) {
                            userInfo.setOpenId(other);
                        }
                    }
                }
                AccountProcessor.getInstance().updateLoginInfo(result);
            }

            @Override
            public void offLine() {
                log("");
            }

            @Override
            public void onFail(String msg, String code) {
                log("" + code + " msg " + msg);
            }
        });

    }


    /**
     * The checks run in order. Once the success flag is set or a token exists, no migration is
     * attempted. When the "1.5" map has entries, this method only logs and starts no login.
     */
    public void serverLoginCompatible() {
        if (SharedPreferencesUtil.getInstance().getBoolean("account_login3_success", false)) {
            log("");
            return;
        }
        if (!TextUtils.isEmpty(AccountProcessor.getInstance().getToken())) {
            log("首次升级,旧版本2.0");
            return;
        }
        if (hasCachedUserInfo()) {
            log("首次升级,旧版本1.5");
        } else if (migrateLegacyUser()) {
            log("首次升级,旧版本1.0");
        }
    }

}
