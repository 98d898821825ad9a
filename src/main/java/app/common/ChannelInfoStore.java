/*
 * Keeps per-channel settings such as app ids, service keys and a registration flag in shared
 * preferences, under key names that the static initializer computes once through
 * CipherHelper.decrypt. The getters and setters for those keys each wrap one SharedPreferencesUtil
 * call, and on an exception log it and fall back to an empty string, zero or false. A few values
 * are cached in static fields instead: the APPSFLY_ID preference, the company name read from a
 * build asset, and an app key read from manifest meta-data through the singleton instance.
 */
package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.CipherHelper;
import app.statistic.BuglyHelper;
import app.user.UserAppHelper;

public class ChannelInfoStore {

    private static ChannelInfoStore instance;
    private static final String buglyKeyPref;
    private static final String umengKeyPref;
    private static final String toutiaoNamePref;
    private static final String toutiaoIdPref;
    private static final String toutiaoRegisterPref;
    private static final String reservedPrefKey;
    private static final String appIdPref;
    private static String appsflyerId;
    private static String companyName;

    /**
     * Starts empty, so getUmengAppKey reads the manifest on first use and again on every call
     * while the value stays empty.
     */
    private static String cachedUmengAppKey = "";

    private ChannelInfoStore() {
    }

    static {
        // Runs once at class initialization, so every preference key below is set before any
        // accessor of this class can run.
        buglyKeyPref = CipherHelper.decrypt(new byte[]{}, new byte[]{});
        umengKeyPref = CipherHelper.decrypt(new byte[]{}, new byte[]{});
        toutiaoNamePref = CipherHelper.decrypt(new byte[]{}, new byte[]{});
        toutiaoIdPref = CipherHelper.decrypt(new byte[]{}, new byte[]{});
        toutiaoRegisterPref = CipherHelper.decrypt(new byte[]{}, new byte[]{});
        reservedPrefKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});
        appIdPref = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    }

    public static String getAppId(Context context) {
        try {
            // Returns an empty string both when no app id was stored and when the read throws.
            return SharedPreferencesUtil.getInstance().getString(context, appIdPref, "");
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static String getAppUmengKey(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, umengKeyPref, "");
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static String getAppsflyerId(Context context) {
        // The value is cached in a static field once it is non-empty; while the stored preference
        // is empty, each call reads it again.
        if (TextUtils.isEmpty(appsflyerId)) {
            appsflyerId = SharedPreferencesUtil.getInstance().getString(context, "APPSFLY_ID", "");
        }

        return appsflyerId;
    }

    public static String getBuglyKey(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, buglyKeyPref, "");
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    // Reads the company name from the encrypted PrjBuild asset, once
    public static String getCompanyName() {
        // companyName is set to an empty string before reading, so a missing asset or an
        // unparsable config still leaves it non-null and the asset is not read again.
        if (companyName == null) {
            companyName = "";
            String config = AssetReader.getFromAssets(UserAppHelper.curApp(), "PrjBuild");
            if (config == null) {
                return companyName;
            }

            // The asset text is decrypted with a key string from CipherHelper.decrypt before it is
            // parsed as JSON.
            String configDecrypt = ConfigDecrypt.getGeneralDecryptConfig(CipherHelper.decrypt(new byte[]{}, new byte[]{}), config);

            try {
                JSONObject jsonObject = new JSONObject(configDecrypt);
                companyName = (String) jsonObject.get("company");
            } catch (JSONException e) {
                // A JSON failure, including a missing "company" field, keeps the empty name.
                Logger2.LogD("Company配置文件未检测到");
            }
        }
        return companyName;
    }

    public static ChannelInfoStore getInstance() {
        // Creates the instance on the first call and returns the same object afterwards.
        if (instance == null) {
            instance = new ChannelInfoStore();
        }

        return instance;
    }

    public String getUmengAppKey() {
        if (TextUtils.isEmpty(cachedUmengAppKey)) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                // The value comes from the application's manifest meta-data; any Throwable,
                // including a missing metaData bundle, is reported through postCatchedException
                // and leaves the cached key unchanged.
                cachedUmengAppKey = ConvertUtil.ObjectToString(appInfo.metaData.get("UMENG_APPKEY"));
            } catch (Throwable e) {
                BuglyHelper.postCatchedException(e);
            }
        }

        return cachedUmengAppKey;
    }

    public static int getToutiaoId(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getInt(context, toutiaoIdPref, 0);
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
            return 0;
        }
    }

    public static String getToutiaoName(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, toutiaoNamePref, "");
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static boolean getToutiaoRegister(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getBoolean(context, toutiaoRegisterPref, false);
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
            return false;
        }
    }

    public static void setAppId(Context context, String appId) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, appIdPref, appId);
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
        }

    }

    public static void setBuglyKey(Context context, String resData) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, buglyKeyPref, resData);
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
        }

    }

    public static void setToutiaoId(Context context, String id) {
        try {
            // Integer.valueOf throws for a null or non-numeric id such as "abc"; the exception is
            // logged and nothing is stored.
            SharedPreferencesUtil.getInstance().setInt(context, toutiaoIdPref, Integer.valueOf(id));
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
        }

    }

    public static void setToutiaoName(Context context, String name) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, toutiaoNamePref, name);
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
        }


    }

    public static void setToutiaoRegister(Context context, boolean registered) {
        try {
            SharedPreferencesUtil.getInstance().setBoolean(context, toutiaoRegisterPref, registered);
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
        }

    }

    public static void setUmengKey(Context context, String resData) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, umengKeyPref, resData);
        } catch (Exception e) {
            Logger2.LogE("COM-UnionIdUtils", e.getMessage());
        }

    }


    public static void toutiaoRegister(Context context) {
        // Writes the flag only when it is not yet true, so repeated calls do at most one
        // preference write.
        if (!getToutiaoRegister(context)) {
            setToutiaoRegister(context, true);
        }

    }
}
