/*
 * Reads the app's version code and version name from PackageManager and derives a normalized
 * version name. The raw and normalized names are cached in one lazily created instance.
 * getVersionName builds on getVersionNameOrg, and setLastVer stores the normalized name under
 * "LAST_USE_VERSION".
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import app.user.UserAppHelper;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * app版本信息管理
 */
public class AppVersionHelper {

    private static AppVersionHelper instance;

    public static AppVersionHelper getInstance() {
        if (instance == null) {
            instance = new AppVersionHelper();
        }
        return instance;
    }

    private AppVersionHelper() {
    }

    /**
     * 获取app的versionCode数字
     */
    public int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays -1 when the package lookup throws, so a caller can tell a failed lookup from a
        // real code.
        int versionCode = -1;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Both caches treat an empty string as not yet computed, so a failed lookup that leaves "" is
     * tried again on the next call.
     */
    private String rawVersionName = "";
    private String versionName = "";

    public String getVersionName(Context context) {
        String version = getVersionNameOrg(context);
        if (TextUtils.isEmpty(versionName)) {
            // A three-part name has its second and third parts padded to two digits and the dot
            // between them dropped: "1.2.3" gives "1." + "02" + "03" = "1.0203", and "2.10.4"
            // gives "2.1004".
            Pattern pattern = Pattern.compile("^([0-9]+\\.)([0-9]+)\\.([0-9]+)$");
            Matcher matcher = pattern.matcher(version);
            if (matcher.find()) {
                String v1 = matcher.group(1);
                String v2 = matcher.group(2);
                if (v2.length() == 1) {
                    v2 = "0" + v2;
                }
                String v3 = matcher.group(3);
                if (v3.length() == 1) {
                    v3 = "0" + v3;
                }
                versionName = v1 + v2 + v3;
            } else {
                // Four or more numeric parts only raise a warning toast and log. The raw name is
                // still used unchanged, as is any name that matches neither pattern.
                Pattern pattern2 = Pattern.compile("^[0-9]+\\.[0-9]+(\\.[0-9]+){2,}$");
                Matcher matcher2 = pattern2.matcher(version);
                if (matcher2.find()) {
                    String m = "版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！";
                    ToastUtil.getInstances().showToast(m);
                    Logger2.LogE(m);
                }
                versionName = version;
            }
        }
        return versionName;
    }

    public String getVersionNameOrg(Context context) {
        if (TextUtils.isEmpty(rawVersionName)) {
            // A null context falls back to the current application, so this can be called before
            // any Activity exists.
            if (context == null) {
                context = UserAppHelper.curApp();
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            String versionName = "";
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            rawVersionName = versionName;
        }
        return rawVersionName;
    }

    public void setLastVer(Context context) {
        String versionName = AppVersionHelper.getInstance().getVersionName(context);
        SharedPreferencesUtil.getInstance().setString(context, "LAST_USE_VERSION", versionName);
    }
}
