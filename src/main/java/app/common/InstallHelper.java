/*
 * Answers install questions for the running app: whether a package is present, its install and
 * update times, the version it was first installed with, and whether this is its first launch.
 * First-launch state lives in the AppLaunchPref preferences and is cached in static fields.
 * isFirstLaunch reads and flips the stored flag once per process, and later calls return the
 * cached answer. The install version is written to preferences the first time it is asked for.
 * startRecord calls both methods early, so these values are captured on the first run.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.user.UserAppHelper;

import com.common.common.AppType;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class InstallHelper {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static InstallHelper instance;

    /**
     * Both caches are static and last for the whole process, even though callers reach them
     * through the instance.
     */
    private static Long firstLaunchTime;
    private static Boolean firstLaunchFlag;

    public static InstallHelper getInstance() {
        if (instance == null) {
            instance = new InstallHelper();
        }
        return instance;
    }

    private InstallHelper() {
    }

    /** Records the first launch (its flag and time) and the version the app was installed with. */
    public static void startRecord(Context context) {
        getInstance().isFirstLaunch(context);
        getInstance().getInstallVersion(context);
    }

    /**
     * Returns false only when the package manager throws NameNotFoundException; flags of 0 request
     * no extra package details.
     */
    public boolean checkInstallPkg(Context context, String pkgName) {

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

    }

    public int installApk(Context context, File apkFile) {
        return 0;
    }

    public long getCurrentInstallTime(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime equals firstInstallTime until the app is updated, so this is the time
            // of the latest install or update; 0 is returned on any failure.
            long time = packageInfo.lastUpdateTime;
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getFirstInstallTime(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getFirstLaunchTime(Context context) {
        // isFirstLaunch runs first so that, on a fresh install, FirstLaunchTime is written before
        // it is read on the next line.
        if (firstLaunchTime == null) {
            isFirstLaunch(context);
            firstLaunchTime = Long.valueOf(SharedPreferencesUtil.getInstance().getLongWithTag("AppLaunchPref", "FirstLaunchTime", 0));
            if (firstLaunchTime == 0) {
                // 没有记录则以安装时间为准
                firstLaunchTime = getFirstInstallTime(context);
            }

        }
        return firstLaunchTime;
    }

    public String getInstallVersion(Context context) {
        if (context != null) {
            String installVersion = "";
            // Game apps never write the version here. Before user_firstPlayTime is set they report
            // the current version name, and afterwards the stored user_installVersion.
            if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
                int firstPlayTime = PrefsStore.getInstance(context).getIntValue("user_firstPlayTime", 0);
                if (firstPlayTime == 0) {
                    installVersion = UserAppHelper.getVersionName(context);
                } else {
                    installVersion = PrefsStore.getInstance(context).getStringValue("user_installVersion", "");
                }
            } else {
                String curVersionName = UserAppHelper.getVersionName(context);
                installVersion = UserAppHelper.getSharePrefParamValue("user_installVersion", "");
                // The first call stores the current version, so later calls keep returning it. For
                // example, installed as 1.0 and upgraded to 1.1, this still returns 1.0.
                if (TextUtils.isEmpty(installVersion)) {
                    UserAppHelper.setSharePrefParamValue("user_installVersion", curVersionName);
                    installVersion = curVersionName;
                }
            }
            return installVersion;
        }
        return "";
    }

    public boolean isFirstLaunch(Context context) {
        if (firstLaunchFlag == null) {

            // Defaults to true when nothing is stored. That first read then writes false together
            // with the current time, so only the first process ever sees true.
            firstLaunchFlag = SharedPreferencesUtil.getInstance().getBooleanWithTag("AppLaunchPref", "FirstLaunch", true);
            if (firstLaunchFlag) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("AppLaunchPref", "FirstLaunch", false);
                SharedPreferencesUtil.getInstance().setLongWithTag("AppLaunchPref", "FirstLaunchTime", System.currentTimeMillis());
            }
        }
        return firstLaunchFlag;
    }

    public boolean isInstallVersion(Context context) {
        String installVersion = null, curVersionName = null;
        if (context != null) {
            installVersion = getInstallVersion(context);
            curVersionName = UserAppHelper.getVersionName(context);
        }
        // True only when a non-empty install version equals the current version name; a null
        // context gives false.
        boolean installVerVailed = (installVersion != null) && (installVersion.length() > 0);
        boolean installVersionFlag = installVerVailed && installVersion.equals(curVersionName);
        return installVersionFlag;
    }

    /**
     * Package names probed in order by isWbPackageInstalled.
     */
    private static final String[] walkingWeiboPackages = {
            "com.sina.weibo",
            "com.sina.weibog3"
    };

    /**
     * 判断是否安装了微博客户端
     *
     * @return boolean true:已安装微博客户端 false:没有安装微博客户端
     */
    public boolean isWbPackageInstalled(Context context) {
        if (context == null) {
            return false;
        }

        for (String walkingWeiboPackage : walkingWeiboPackages) {
            // A package counts as installed only if it exports a service matching this action and
            // category; the first match returns true.
            final Intent intent = new Intent("com.sina.weibo.action.sdkidentity");
            intent.setPackage(walkingWeiboPackage);
            intent.addCategory("android.intent.category.DEFAULT");
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> infos = packageManager.queryIntentServices(intent, 0);
            if (infos != null && !infos.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
