/*
 * Tracks how long and how often the user has run the app, keeping counters in shared preferences
 * so they survive process restarts. The singleton constructor loads the per-version launch count
 * and records the last launch time. addeUserLauncher increments both the per-version count and a
 * count keyed by OnlineConfig's launcher-day value. getLauncherDays derives a day index from the
 * first play time and caches that time in firstPlayTimeMillis. getPlainLaunchDay24h reads that
 * cache, so it treats the user as on day 1 unless getLauncherDays ran first.
 * isPlainLaunchDayEnable gates both plain-day counters and loads maxPlainLaunchDay, which
 * getPlainLaunchDays compares against.
 */
package app.common;

import android.content.Context;
import android.content.res.AssetManager;

import app.user.UserAppHelper;

import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;
import java.util.TimeZone;

import crypto.CipherHelper;

public class LaunchTracker {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile LaunchTracker instance;
    private static final String LOG_TAG = "COM-AppLuncherDay";

    // 运行次数，由于进程可能会kill，所以这边要在sharepref里面存储，版本更新后重零计数
    private int userLauncherCount = 0;
    /**
     * Only recordLauncherDay assigns this, from the count stored under the current day key.
     */
    private int launcherDaysCount = 0;
    // 是否是当天第一次运行,这个变量在应用的生命周期里面是有效的，进程重启了，这个值会改变
    private boolean firstLuncherEveryDay = false;
    // 用户上一次启动时间
    private long appLastLaunchTime = 0;
    /**
     * First play time in milliseconds; only getLauncherDays fills it.
     */
    private long firstPlayTimeMillis;
    // 是否允许计算非常规启动天数
    private boolean plainLaunchDayEnabled = true;

    /**
     * This and the next three fields are lazily loaded copies of stored values; null means they
     * have not been read yet in this process.
     */
    private Integer maxPlainLaunchDay;
    private Integer plainLaunchDay24hCache;
    private Integer plainLaunchDaysCache;

    private Integer plainLaunchDaysCount;

    public static LaunchTracker getInstance() {
        if (instance == null) {
            synchronized (LaunchTracker.class) {
                if (instance == null) {
                    instance = new LaunchTracker();
                }
            }
        }
        return instance;
    }

    private LaunchTracker() {
        String curVersionName = UserAppHelper.getVersionName(UserAppHelper.curApp());
        // The stored key ends with the version name, so each app version starts its own count at
        // 0.
        userLauncherCount = UserAppHelper.getSharePrefParamIntValue(CipherHelper.decrypt(new byte[] {}, new byte[] {}) + curVersionName, 0);
        saveAppLastLaunchTime();
    }

    private void recordLauncherDay(Context context) {
        int launcherDays = OnlineConfig.getLauncherDays(context);

        // Each distinct launcher-day value gets its own counter. A stored 0 means nothing has been
        // recorded yet under that value, which sets firstLuncherEveryDay.
        String spkey = CipherHelper.decrypt(new byte[] {}, new byte[] {}) + launcherDays;
        launcherDaysCount = UserAppHelper.getSharePrefParamIntValue(spkey, 0);
        if (launcherDaysCount == 0) {
            firstLuncherEveryDay = true;
        }
        launcherDaysCount++;
        UserAppHelper.setSharePrefParamIntValue(spkey, launcherDaysCount);
    }

    /**
     * Returns seconds, not milliseconds, and 0 for a null context. Game apps fall back to the
     * current time without saving it. Other apps first migrate a value from PrefsStore when the
     * oldVersion.txt asset exists, then store the current time if the value is still 0.
     */
    public static int getFirstPlayTime(Context cx) {
        if (cx != null) {
            int res = 0;
            if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
                res = PrefsStore.getInstance(cx).getIntValue("user_firstPlayTime", 0);
                if (res == 0) {
                    res = (int) (System.currentTimeMillis() / 1000);
                }
            } else {
                res = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
                // The migrated value can itself be 0, in which case the next block replaces it.
                if (res == 0 && hasOldVersionFile("oldVersion.txt")) {
                    res = PrefsStore.getInstance(cx).getIntValue("user_firstPlayTime", 0);
                    UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", res);
                }

                if (res == 0) {
                    res = (int) (System.currentTimeMillis() / 1000);
                    UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", res);
                }
            }
            return res;
        }
        return 0;
    }

    /**
     * Same lookup order as getFirstPlayTime, but the fallback value is 1 instead of the current
     * time.
     */
    public static int getPlayTimes(Context cx) {
        if (cx != null) {
            int res = 0;
            if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
                res = PrefsStore.getInstance(cx).getIntValue("user_playTimes", 0);
                if (res == 0) {
                    res = 1;
                }
            } else {
                res = UserAppHelper.getSharePrefParamIntValue("user_playTimes", 0);
                if (res == 0 && hasOldVersionFile("oldVersion.txt")) {
                    res = PrefsStore.getInstance(cx).getIntValue("user_playTimes", 0);
                    UserAppHelper.setSharePrefParamIntValue("user_playTimes", res);
                }
                if (res == 0) {
                    res = 1;
                    UserAppHelper.setSharePrefParamIntValue("user_playTimes", res);
                }
            }
            return res;
        }
        return 0;
    }

    /**
     * Opening the asset serves only as an existence test; any failure, including a missing file,
     * gives false.
     */
    private static boolean hasOldVersionFile(String fileName) {
        AssetManager am = UserAppHelper.curApp().getAssets();
        try {
            am.open(fileName).close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.LogD(LOG_TAG, fileName + "");
            return false;
        }
    }

    public void addeUserLauncher(Context context) {
        String curVersionName = UserAppHelper.getVersionName(context);

        String spkey = CipherHelper.decrypt(new byte[] {}, new byte[] {}) + curVersionName;
        // Re-reads the stored count before incrementing, so the field and storage agree after the
        // write.
        userLauncherCount = UserAppHelper.getSharePrefParamIntValue(spkey, 0);
        userLauncherCount++;

        UserAppHelper.setSharePrefParamIntValue(spkey, userLauncherCount);

        recordLauncherDay(context);
        UserAppHelper.LogD(LOG_TAG, curVersionName + "" + userLauncherCount + "" + launcherDaysCount + "");
    }

    /**
     * A null context falls back to the current application; 0 is returned only if that is also
     * null.
     */
    public int getLauncherDays(Context context) {
        if (context == null) {
            context = UserAppHelper.curApp();
            if (context == null) {
                return 0;
            }
        }
        if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
            // Game apps store seconds, so multiplying converts to milliseconds. A missing value
            // stays 0 and takes the day-1 branch below.
            firstPlayTimeMillis = PrefsStore.getInstance(context).getIntValue("user_firstPlayTime", 0) * 1000l;
        } else {
            long firstPlayTime = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
            if (firstPlayTime == 0 && hasOldVersionFile("oldVersion.txt")) {
                firstPlayTime = (int) PrefsStore.getInstance(context).getIntValue("user_firstPlayTime", 0);
                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) firstPlayTime);
            }

            if (firstPlayTime == 0) {
                // Stored as int seconds, the same unit that is read back above.
                firstPlayTime = System.currentTimeMillis() / 1000;
                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) firstPlayTime);
            }
            firstPlayTimeMillis = firstPlayTime * 1000;
        }

        long curMillis = System.currentTimeMillis();
        // This zone is used only to format the log text.
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        if (firstPlayTimeMillis == 0) {
            String curTimeStr = DensityUtil.date2TimeStamp(curMillis, "yyyy-MM-dd HH:mm:ss", tz);
            UserAppHelper.LogD(LOG_TAG, String.format(Locale.ENGLISH, "首次运行，记录时间:%s", curTimeStr));
            return 1;
        } else if (firstPlayTimeMillis > 0) {
            // Adds 1 to the interval from DensityUtil.getIntervalDay, so an interval of 0 gives
            // day 1 and an interval of 3 gives day 4.
            int day = DensityUtil.getIntervalDay(firstPlayTimeMillis, curMillis);
            day++;
            String firstTimeStr = DensityUtil.date2TimeStamp(firstPlayTimeMillis, "yyyy-MM-dd HH:mm:ss", tz);
            String curTimeStr = DensityUtil.date2TimeStamp(curMillis, "yyyy-MM-dd HH:mm:ss", tz);
            UserAppHelper.LogD(LOG_TAG, String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", firstTimeStr, curTimeStr));
            return day;
        }
        // Reached only when a negative stored time makes the millisecond value negative.
        return 0;
    }

    /**
     * 非常规启动天数（按24小时计）
     */
    public int getPlainLaunchDay24h(int launchDays) {
        // Returns 0 whenever the plain-day feature is disabled for this process.
        if (!isPlainLaunchDayEnable(launchDays)) {
            return 0;
        }
        int lanuchDay;
        if (firstPlayTimeMillis == 0) {
            lanuchDay = 1;
        } else {
            // Counts elapsed 24-hour periods plus one. For example, 50 hours after the first play
            // gives 50/24 = 2, so day 3. A clock behind the first play time can give 0 or less,
            // hence the clamp to 1.
            lanuchDay = (int) ((System.currentTimeMillis() - firstPlayTimeMillis) / (24 * 3600L) / 1000L) + 1;
            lanuchDay = lanuchDay > 0 ? lanuchDay : 1;
        }

        // When nothing is stored, the current 24-hour day is saved as the baseline, so the count
        // does not jump on that first call.
        if (plainLaunchDay24hCache == null) {
            int cacheDay = SharedPreferencesUtil.getInstance().getInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), -1);
            if (cacheDay == -1) {
                SharedPreferencesUtil.getInstance().setInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), lanuchDay);
                plainLaunchDay24hCache = lanuchDay;
            } else {
                plainLaunchDay24hCache = cacheDay;
            }
        }
        // The day count starts at 1 when nothing is stored.
        if (plainLaunchDaysCache == null) {
            int cacheDay = SharedPreferencesUtil.getInstance().getInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), -1);
            if (cacheDay == -1) {
                cacheDay = 1;
                SharedPreferencesUtil.getInstance().setInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), cacheDay);
            }
            plainLaunchDaysCache = cacheDay;
        }

        // Each rise of the 24-hour day past the last seen value adds exactly one, however many
        // days passed. For example, seen day 2, now day 5, count 3 becomes 4 and the seen day
        // becomes 5.
        if (lanuchDay > plainLaunchDay24hCache) {
            plainLaunchDay24hCache = lanuchDay;
            SharedPreferencesUtil.getInstance().setInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), lanuchDay);
            plainLaunchDaysCache = plainLaunchDaysCache + 1;
            SharedPreferencesUtil.getInstance().setInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), plainLaunchDaysCache);
        }
        return plainLaunchDaysCache;
    }

    /**
     * 非常规启动天数
     */
    public int getPlainLaunchDays(int launchDays) {
        if (!isPlainLaunchDayEnable(launchDays)) {
            return 0;
        }
        // The count starts at 1 when nothing is stored.
        if (plainLaunchDaysCount == null) {
            int cacheDay = SharedPreferencesUtil.getInstance().getInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), -1);
            if (cacheDay == -1) {
                cacheDay = 1;
                SharedPreferencesUtil.getInstance().setInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), cacheDay);
            }
            plainLaunchDaysCount = cacheDay;
        }

        // maxPlainLaunchDay is set here because isPlainLaunchDayEnable loads it before returning
        // true. Any rise adds exactly one. For example, max 3 with launchDays 7 makes a count of 2
        // become 3 and the max become 7.
        if (launchDays > maxPlainLaunchDay) {
            // 新增非常规启动1天
            maxPlainLaunchDay = launchDays;
            SharedPreferencesUtil.getInstance().setInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), launchDays);
            plainLaunchDaysCount = plainLaunchDaysCount + 1;
            SharedPreferencesUtil.getInstance().setInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), plainLaunchDaysCount);
        }
        return plainLaunchDaysCount;
    }

    public int getUpdateUserLauncherCount() {
        // Returns the per-version count only when OnlineConfig.isInstallVersion is false, and 0
        // otherwise.
        boolean installVersionFlag = OnlineConfig.isInstallVersion(UserAppHelper.curApp());
        if (!installVersionFlag) {
            return userLauncherCount;
        }
        return 0;
    }

    // 是否是在app生命周期内第一次运行
    public boolean isFirstLuncherInLife() {
        // True only when the app is still on its install version and this process saw the stored
        // first-launch flag as true.
        boolean firstInstalled = InstallHelper.getInstance().isInstallVersion(UserAppHelper.curApp());
        boolean firstLauncher = InstallHelper.getInstance().isFirstLaunch(UserAppHelper.curApp());
        return firstInstalled && firstLauncher;
    }

    public boolean isPlainLaunchDayEnable(int launchDays) {
        // Once disabled, this stays false for the rest of the process.
        if (!plainLaunchDayEnabled) {
            return false;
        }
        // Without a stored baseline, the feature starts only if launchDays is 1. A user first
        // reaching this on day 4 is disabled. An existing baseline is loaded into
        // maxPlainLaunchDay.
        if (maxPlainLaunchDay == null) {
            int cacheLaunchDay = SharedPreferencesUtil.getInstance().getInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), -1);
            if (cacheLaunchDay == -1) {
                if (launchDays == 1) {
                    // 第一天启动记录
                    SharedPreferencesUtil.getInstance().setInt(CipherHelper.decrypt(new byte[] {}, new byte[] {}), launchDays);
                    maxPlainLaunchDay = launchDays;
                } else {
                    plainLaunchDayEnabled = false;
                    return false;
                }
            } else {
                maxPlainLaunchDay = cacheLaunchDay;
            }
        }
        return true;
    }

    public void saveAppLastLaunchTime() {
        String spkey = CipherHelper.decrypt(new byte[] {}, new byte[] {});
        // appLastLaunchTime keeps the time stored by the previous call, while storage moves to
        // now. The write is skipped if the clock is behind the stored time.
        appLastLaunchTime = SharedPreferencesUtil.getInstance().getLong(spkey, 0);
        long curTime = System.currentTimeMillis();
        if (curTime > appLastLaunchTime) {
            SharedPreferencesUtil.getInstance().setLong(spkey, curTime);
        }
        Logger2.LogD(LOG_TAG, "appLastLaunchTime.>" + appLastLaunchTime + "<..curTime..>" + curTime);
    }

    public long getAppLastLaunchTime() {
        // 0 when no earlier time was stored.
        return appLastLaunchTime;
    }

    public int getUserLauncherCount() {
        return userLauncherCount;
    }

    public boolean isFirstLuncherEveryDay() {
        // True only after recordLauncherDay found no earlier count under its current key in this
        // process.
        return firstLuncherEveryDay;
    }

}
