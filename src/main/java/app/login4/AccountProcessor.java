/*
 * Keeps the current login session as one lazily created instance: a token, a user id and the
 * parsed login data. Getters fill the cached fields on first use from shared preferences, under
 * keys produced by CipherHelper.decrypt, and fall back to the legacy 1.5 user info from
 * LoginMigration. updateLoginInfo stores a new login result in memory and in preferences and drops
 * the legacy data, while clearUserAccountInfo empties both. getUserStats reports login state from
 * the token and from the in-memory login data, which only updateLoginInfo fills.
 */
package app.login4;

import app.login5.LoginHelper;
import app.login5.LoginMigration;

import crypto.CipherHelper;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AccountProcessor {
    /**
     * Cached values; while null or empty, the getters read them again from preferences and legacy
     * data.
     */
    private String token, userId;
    private LoginDateBean loginBean;
    /**
     * Recomputed on each updateLoginInfo call: true only when the new data carries a user id equal
     * to the one held before the call.
     */
    private boolean sameUser = false;

    private AccountProcessor() {
    }

    private void log(String msg) {
        LoginHelper.LogLoginDebug("AccountProcessor ---" + msg);
    }

    public static AccountProcessor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isSameUser() {
        return sameUser;
    }

    public List<LoginAccountInfo> getAccountList() {
        // Returns a new empty list instead of null when no login data is held, so callers can
        // iterate without a null check.
        if (loginBean != null) {
            return loginBean.getAccountInfo();
        }
        return new ArrayList<>();
    }

    public String getToken() {
        // Lookup order is cached field, then preferences, then the legacy 1.5 map; a value found
        // at any step is cached, so later calls skip the reads.
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "");
            if (TextUtils.isEmpty(token)) {
                // fall back to the legacy 1.5 user info
                Object object = LoginMigration.getInstance().getUserInfo1_5().get("token");
                if (object != null) {
                    token = object.toString();
                }
            }
        }
        return token;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            LoginDateBean dateBean = getUserInfoBean();
            if (dateBean != null) {
                userId = dateBean.getUserId();
            }
            // Runs even when the login data already supplied an id, so a non-null legacy entry
            // replaces it.
            Object object = LoginMigration.getInstance().getUserInfo1_5().get("userId");
            if (object != null) {
                userId = object.toString();
            }
        }
        return userId;
    }

    // 1: token and login data, 2: token only, 0: not logged in
    public int getUserStats() {
        String token = getToken();
        // Example: with a stored token but loginBean still null, as before any updateLoginInfo
        // call in this process, the result is 2; GameDocProcessor only proceeds on 1.
        if (!TextUtils.isEmpty(token) && loginBean != null) {
            return 1;
        } else if (!TextUtils.isEmpty(token)) {
            return 2;
        } else {
            return 0;
        }
    }

    public LoginDateBean getUserInfoBean() {
        log("getUsrInfoDataBean : " + loginBean);
        // Without a token nothing is returned, even if login JSON is stored.
        if (TextUtils.isEmpty(getToken())) {
            return null;
        }
        if (loginBean != null) {
            return loginBean;
        }
        String userJson = SharedPreferencesUtil.getInstance().getString(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(userJson)) {
            // The parsed bean is not kept in loginBean, so each call parses again and getUserStats
            // still sees no login data.
            return new Gson().fromJson(userJson, LoginDateBean.class);
        }
        return null;
    }

    public String getUserInfo() {
        log("getUsrInfo : " + loginBean);
        if (TextUtils.isEmpty(getToken())) {
            return "";
        }
        if (loginBean != null) {
            return loginBean.getLoginBeanJson();
        }
        return SharedPreferencesUtil.getInstance().getString(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "");
    }

    public void updateLoginInfo(LoginResultBean loginDate) {
        // Compared before the new data is kept, so that getUserId still reads the previous user.
        sameUser = loginDate.getData() != null && TextUtils.equals(getUserId(), loginDate.getData().getUserId());
        loginBean = loginDate.getData();
        log(" 更新用户信息: " + loginBean);
        // A null payload still clears loginBean and sets sameUser to false, and the flag and
        // legacy cleanup below still run.
        if (loginBean != null) {
            // Token and user id are replaced only when the result carries a token; otherwise the
            // earlier cached values stay.
            if (!TextUtils.isEmpty(loginBean.getToken())) {
                token = loginBean.getToken();
                userId = loginBean.getUserId();
                SharedPreferencesUtil.getInstance().setString(CipherHelper.decrypt(new byte[]{}, new byte[]{}), loginBean.getToken());
            }
            //更新json数据
            SharedPreferencesUtil.getInstance().setString(CipherHelper.decrypt(new byte[]{}, new byte[]{}), loginBean.getLoginBeanJson());
        }
        // Runs for every result, including a null payload, marking login success and discarding
        // the 1.5 data so later fallbacks no longer find it.
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
        LoginMigration.getInstance().cleanUserInfo1_5();
    }

    public void clearUserAccountInfo() {
        // Blanks the stored values and resets all three cached fields, so the next getter call
        // reads preferences again.
        log("");
        SharedPreferencesUtil.getInstance().removeSharePrefParam("login_user_info_current");
        SharedPreferencesUtil.getInstance().setString(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "");
        loginBean = null;
        token = null;
        userId = null;
        LoginMigration.getInstance().cleanUserInfo1_5();
        SharedPreferencesUtil.getInstance().setString(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "");
    }

    private static class SingletonHolder {
        private static final AccountProcessor INSTANCE = new AccountProcessor();
    }
}
