/*
 * Small app helpers: screen units and size, random numbers, dates, the app's names and keys from
 * its manifest, process and network lookups, opening another app, loading native libraries.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.common.common.AppConfig;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.user.UserAppHelper;

public class DensityUtil {

    /**
     * One generator is shared by every getRandom call.
     */
    private static final Random random = new Random();
    /**
     * The process-wide switch behind isAllowShowInter/setAllowShowInter starts as true and holds
     * whatever was set last.
     */
    private static boolean allowShowInter = true;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.75, 10 dp is
        // 27.5, which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** A random int from min to max, both included. */
    public static int getRandom(int min, int max) {
        // An empty or reversed range gives min rather than an error.
        if (max <= min) {
            return min;
        }
        // nextInt(max - min + 1) yields 0 to max - min. For min 3 and max 5 that is 0, 1 or 2, so
        // the result is 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }

    /** Whole days from the first time to the second, counted by calendar day in the default zone. */
    public static int getIntervalDay(long startMillis, long endMillis) {
        TimeZone tz = TimeZone.getDefault();
        // Each time is first shifted by the zone offset, so that truncating to days counts local
        // calendar days. 23:00 one evening and 01:00 the next morning are two hours apart but give
        // 1.
        long startDay = TimeUnit.MILLISECONDS.toDays(startMillis + tz.getOffset(startMillis));
        long endDay = TimeUnit.MILLISECONDS.toDays(endMillis + tz.getOffset(endMillis));
        return (int) (endDay - startDay);
    }

    public static String date2TimeStamp(long millis, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        // With a null zone the formatter keeps the device's default zone.
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(new Date(millis));
    }

    public static String getReverseString(String str) {
        if (str == null) {
            return null;
        }
        return new StringBuilder(str).reverse().toString();
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    public static void setAllowShowInter(boolean show) {
        allowShowInter = show;
    }

    /**
     * Returns the manifest meta-data bundle, or null when the package lookup fails (the failure is
     * logged).
     */
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            Logger2.LogE("COM-DensityUtil", "meta-data: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gives "" when there is no context, no bundle or no such key, because ObjectToString turns a
     * missing value into "".
     */
    private static String metaValue(Context context, String key) {
        Bundle bundle = context == null ? null : metaData(context);
        return bundle == null ? "" : ConvertUtil.ObjectToString(bundle.get(key));
    }

    /** The app key from the manifest; the SDK type and the game types both read UMENG_APPKEY. */
    public static String getAppKey(String appType, Context context) {
        // appType is not read, so every caller gets the same value.
        return metaValue(context, "UMENG_APPKEY");
    }

    public static boolean checkAppKey(Context context, String key) {
        // A null key never matches. An app with no key in its manifest compares against "".
        return key != null && key.equals(getAppKey(AppConfig.appType.name, context));
    }

    public static String getAppSecret(Context context) {
        return metaValue(context, "UMENG_MESSAGE_SECRET");
    }

    /** The app id the platform gave the game (saved at init from the app key). */
    public static String getGameId(Context context) {
        return ChannelInfoStore.getAppId(context);
    }

    public static String getAdzConfigAppId() {
        return ChannelInfoStore.getAppId(UserAppHelper.curApp());
    }

    public static String getAppName(Context context) {
        try {
            // Any failure reading the label gives "" instead of throwing.
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppPkgName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppRealPkgName(Context context) {
        try {
            // Asks the package manager for the package name. If that lookup throws, the context's
            // own package name is used instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            return getAppPkgName(context);
        }
    }

    /** "debug" for a debuggable build, else "release". */
    public static String getAppVerType(Context context) {
        boolean debuggable = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? "debug" : "release";
    }

    /** The screen orientation the app is laid out in (Configuration.ORIENTATION_*). */
    public static int getDesignMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** True when the version name differs from the one saved by AppVersionHelper.setLastVer. */
    public static boolean isFirstStartVer(Context context) {
        String last = UserAppHelper.getSharePrefParamValue("LAST_USE_VERSION", "");
        return !AppVersionHelper.getInstance().getVersionName(context).equals(last);
    }

    /** The package of the app market that matches the app's channel, or "" when none does. */
    public static String getChannelApp() {
        String channel = ChannelUtil.instance().getUmengChannel();
        // marketKeywords[i] is paired with marketPackages[i] at the same index, and the first
        // keyword found in the channel wins. The loop stops at the shorter array, so an unpaired
        // entry is never read.
        for (int i = 0; i < AppConfig.marketKeywords.length && i < AppConfig.marketPackages.length; i++) {
            if (channel != null && channel.contains(AppConfig.marketKeywords[i])) {
                return AppConfig.marketPackages[i];
            }
        }
        return "";
    }

    public static String getAndroidValue(String key) {
        return SystemPropertyReader.get(key);
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager or a process list the lookup falls through to null, just as
        // it does for a pid that is not running.
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses are skipped. The first
                    // non-loopback IPv4 address of the first interface that has one is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.LogE("COM-DensityUtil", "ip: " + e.getMessage());
        }
        return "";
    }

    /** Opens an app by its URL (an intent: URI or any other scheme); false when nothing handles it. */
    public static boolean doOpenApp(Context context, String appUrl) {
        try {
            // Links starting with "intent:" are parsed with URI_INTENT_SCHEME so their component
            // and extras are kept. Every other URL becomes a plain VIEW intent. A null appUrl
            // throws here and ends in the catch, which returns false.
            Intent intent = appUrl.startsWith("intent:") ? Intent.parseUri(appUrl, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such
            // as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking for a handler first turns "no app can open this" into false instead of an
            // exception from startActivity.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.LogE("COM-DensityUtil", "doOpenApp: " + e.getMessage());
            return false;
        }
    }

    /** Loads lib<name>.so from the app's native library folder when it is there, else by its name. */
    public static void loadArmV7Library(Context context, String name) {
        File lib = new File(context.getApplicationInfo().nativeLibraryDir, "lib" + name + ".so");
        if (lib.exists()) {
            // System.load needs an absolute path; System.loadLibrary resolves the bare name
            // through the normal library search.
            System.load(lib.getAbsolutePath());
        } else {
            System.loadLibrary(name);
        }
    }
}
