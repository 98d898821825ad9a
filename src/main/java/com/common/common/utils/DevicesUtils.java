/*
 * Collects device, system, locale, carrier and identifier data for the app as static helpers,
 * often returned as plain strings. Identifier reads go through ensureInitialized, so SdkConfig is
 * set up before SdkConfig's privacy flag or DeviceInfoProvider is used. Several values are read
 * once and kept in static fields, with 0 or null meaning "not read yet". The device ID is cached
 * in UserAppHelper.appName and persisted through SpCache, and the online country code is cached
 * the same way. Other results, such as the build-info strings, are rebuilt on each call.
 */
package com.common.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.media.AudioManager;
import android.os.Debug;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.Channel;
import com.common.common.CommonUtils;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;

import app.common.SystemPropertyReader;
import route.MiitHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This func help to get device all kinds of raw data
 * like, net type, manufactory name, device os version and so on
 */
@SuppressWarnings({"UnusedDeclaration", "MissingPermission"})
public class DevicesUtils {
    // Only getCachedValue reads this and only resetCache writes it, so it stays empty unless
    // something else in the class sets it.
    private static String cacheString = "";
    // Null until a non-empty carrier name is found. Empty results are not cached, so a failed
    // lookup is retried on the next call.
    private static String carrierName = null;
    // Null means not read yet. After the first call it is a non-null string, with "" when privacy
    // is restricted or no context is available, so it is never read again.
    private static String macAddress = null;
    // Null means not read yet. After the first getSubscriberId call it holds the ID or "", and
    // that value is kept for the life of the process.
    private static String subscriberId = null;
    // Zero means not counted yet. A count of at least 1 is stored once getCpuCount has run past
    // its early returns.
    private static int cpuCount = 0;
    // Total RAM in bytes, with 0 meaning unknown. It stays 0 below API 16, so the memory checks
    // then see 0 bytes.
    private static long totalMemory = 0;

    private static final String TAG = "COM-DevicesUtils";
    private static final String LANG_CN = "China Mobile";
    private static final String LANG_CU = "China Unicom";
    private static final String LANG_CT = "China Telecom";
    // SpCache key for the lowercased country code fetched online.
    private static final String DBT_COUNTRY_CODE_KEY = "online_iso_country_code";
    // SpCache key under which resolveDeviceId persists the chosen device ID.
    private static final String DBT_DEVICEID = "DBT_DEVICEID";


    //return app signature
    public static byte[] getAppSignature(final Context context) {
        // Only the first entry of the signatures array is used. Any failure, such as an unknown
        // package or an empty array, returns null instead of throwing.
        byte[] signatureBuffer = null;
        try {
            final String packageName = context.getPackageName();
            final PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName,
                            PackageManager.GET_SIGNATURES);
            final Signature signature = packageInfo.signatures[0];
            signatureBuffer = signature.toByteArray();

        } catch (Exception e) {
            return null;
        }
        return signatureBuffer;
    }

    public static String getTimeZoneName(Context context) {
        String name;
        try {
            // Short, non-daylight-time display name of the default zone, e.g. "GMT+08:00" for a
            // zone eight hours ahead with no abbreviation.
            name = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            e.printStackTrace();
            name = "GMT+08:00";
        }
        return name;
    }

    public static int getCpuCount() {

        // The cached count is returned without touching sysfs again.
        if (cpuCount != 0) {
            return cpuCount;
        }

        // On API 10 and below this returns 1 without caching, so every call takes this branch.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }

        int num = 0;
        try {
            // Tries the "possible" range first, then "present", then counts cpuN directories; each
            // later source is used only when the earlier one gave 0.
            num = readCpuRange("/sys/devices/system/cpu/possible");
            if (num == 0) {
                num = readCpuRange("/sys/devices/system/cpu/present");
            }
            if (num == 0) {
                num = countCpuCores("/sys/devices/system/cpu/");
            }
        } catch (Exception e) {
            num = 0;
        }

        // 如果CPU核数如果采集失败，默认设置为1
        if (0 == num) {
            // When all three sources fail the result is 1, so callers never see 0.
            num = 1;
        }
        cpuCount = num;
        LogUtils.logDebug(TAG, "设备 cpu num " + cpuCount);
        return cpuCount;
    }

    /**
     * 获取支持的语言
     *
     * @param context App主上下文
     * @return 语言编码
     */
    @Deprecated
    public static String getLanguage2(Context context) {
        return getLocale(context).getLanguage();
    }

    //returns device raw info
    public static String getHardwareInfo() {
        // Initialization runs before DeviceInfoProvider is read, because that provider appears to
        // depend on SdkConfig being set up.
        ensureInitialized();
        return DeviceInfoProvider.instance.getBuildHardware();
    }

    public static boolean isRooted() {
        // For this one channel the check is skipped and false is returned without looking at the
        // file system.
        ChannelProvider cp = ChannelProvider.getInstance();
        String channel = cp.getChannel();
        if (Channel.OPPO.equals(channel)) {
            return false;
        }
        String[] binLocations =
            {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            // Returns true as soon as an "su" file exists in any of the five directories, and
            // false if none has one or the check throws.
            for (String binLocation : binLocations) {
                File file = new File(binLocation + "su");
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    //Clear the cached string
    public static void resetCache(Context context) {
        cacheString = "";
    }

    // Parses a sysfs range file such as "0-7" into a core count of 8. Any other form, such as "0"
    // or "0-3,5", gives 0, which makes getCpuCount fall back to the next source.
    private static int readCpuRange(String cpu) {
        int result = 0;
        InputStream is = null;
        BufferedReader bufReader = null;
        try {
            // /sys/devices/system/cpu/[possible,present]
            is = new FileInputStream(cpu);
            bufReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String cpuNumbers = bufReader.readLine();
            bufReader.close();

            // The regex must match the whole line, so only the "0-N" form is accepted.
            // substring(2) drops the "0-" and N + 1 is the count, e.g. "0-3" gives 4.
            if (null != cpuNumbers && cpuNumbers.matches("0-[\\d]+$")) {
                result = Integer.parseInt(cpuNumbers.substring(2)) + 1;
            }

        } catch (IOException e) {
            e.printStackTrace();
            result = 0;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 得到卖家当前的地理位置通过Volley的stringRequest异步方式
     */
    public static void getOnlineCountryCode(CountryCodeCallback countryCodeCallback) {
        LogUtils.logDebug(TAG, "getOnlineOsCountryCode");
        // The cached code is read with the top activity as the context. An empty string sends the
        // request to the network; otherwise the callback runs right away on the calling thread.
        String localCountryCode =
                SpCache.getInstance().getString(UserAppHelper.getTopActivity(), DBT_COUNTRY_CODE_KEY, "");
        if (localCountryCode.equals("")) {
            fetchOnlineCountryCode(countryCodeCallback);
        } else countryCodeCallback.onResult(localCountryCode);
    }

    /**
     * 获取IMEI
     *
     * @param context App主上下文
     * @return IMEI
     */
    public static String getImei(Context context) {
        // Reads DeviceInfoProvider directly, without calling ensureInitialized or checking the
        // privacy flag.
        return DeviceInfoProvider.instance.getImei();
    }

    //Return whether the screen is big
    public static boolean isLargeScreen(Context context) {
        // Keeps only the size bits of screenLayout. LARGE and XLARGE both pass because they
        // compare as >= LARGE, while SMALL and NORMAL do not.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Initializes SdkConfig. Most methods that read SdkConfig or DeviceInfoProvider call this
    // first.
    public static void ensureInitialized() {
        SdkConfig.instance.init();
    }

    //Return deviceId
    public static String getDeviceId() {
        return resolveDeviceId(false);
    }

    //Return whether it is a simulator
    public static boolean isEmulator(final Context context) {
        // The checks run in order and the first hit returns true after reporting a numbered reason
        // through CommonUtils.reportError. Any exception ends at the final return true.
        try {
            String subsrciberId = "";
            try {
                // Reads the provider directly, so unlike getSubscriberId this ignores the privacy
                // flag and the cached value.
                subsrciberId = DeviceInfoProvider.instance.getSubscriberId();
            } catch (Exception e) {
            }
            final String osName = DeviceInfoProvider.instance.getOsName();
            // An empty or unreadable subscriber ID alone counts as an emulator, which is reason 1.
            final boolean isEmu = TextUtils.isEmpty(subsrciberId);
            //Test the simulator
            if (isEmu) {
                CommonUtils.reportError(context,
                        "测试到模拟器了,原因:1");
                return true;
            }

            if ("google_sdk".equals(Build.PRODUCT)
                    || "sdk".equals(Build.PRODUCT)
                    || "generic".equals(Build.BOARD)
                    || "goldfish".equals(Build.HARDWARE)
                    || "generic".equals(Build.VERSION.CODENAME)
                    || "sdk".equals(Build.MODEL)
                    || Build.MODEL.contains("Android SDK built for x86")) {
                CommonUtils.reportError(context, String.format(Locale.ENGLISH,
                        "测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s", Build.PRODUCT, Build.BOARD, Build.BRAND, Build.DEVICE, Build.MODEL, Build.HARDWARE, Build.VERSION.CODENAME));
                return true;
            }

            // A debugger attached to a build that is not in debug mode counts as reason 3.
            if ((Debug.isDebuggerConnected() && !UserAppHelper.isDebugMode())) {
                CommonUtils.reportError(context,
                        "测试到模拟器了,原因:3");
                return true;
            }

            // The last check only: an OS name equal to "Android", in any case, is reported and
            // returned as true.
            boolean result = "Android".equalsIgnoreCase(osName);
            if (result) {
                CommonUtils.reportError(context,
                        "测试到模拟器了,原因:5");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /*
    Determine whether the memory is less than or equal to the specified memory
     */
    public static boolean isMemoryAtMost(Context context, int giga) {
        // The multiplication is done in long, e.g. giga = 2 gives 2 × 1024³ = 2147483648 bytes. An
        // unknown total of 0 counts as at most any size.
        long bytes = giga * 1024L * 1024L * 1024L;
        return getTotalMemory(context) <= bytes;
    }

    /*
    Returns a comma-separated string of build fields: MANUFACTURER, BRAND, BOARD, MODEL, PRODUCT, DISPLAY, HARDWARE,
        CPU_ABI, DEVICE, FINGERPRINT, BOOTLOADER, HOST, RADIO, TAGS, TIME, TYPE, USER, SDK, RELEASE, INCREMENTAL,
        SP, LANG, TABLET
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getBuildInfo() {
        String LANG = "";
        // The SIM operator prefix selects one of the three carrier label constants. Any other or
        // empty operator leaves LANG empty.
        String simOperator = getSimOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
                LANG = LANG_CN;
            } else if (simOperator.startsWith("46001")) {
                LANG = LANG_CU;
            } else if (simOperator.startsWith("46003")) {
                LANG = LANG_CT;
            }
        }
        String CPU_ABI = getCpuAbi();

        // Argument order matters: the SP slot receives the carrier label, and the LANG slot
        // receives the language name from LocaleUtils.
        return String.format(Locale.ENGLISH,
                "MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s," +
                        "PRODUCT:%s,DISPLAY:%s,HARDWARE:%s," +
                        "CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s," +
                        "BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s," +
                        "TIME:%s,TYPE:%s,USER:%s,SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s,TABLET:%b",
                Build.MANUFACTURER,
                Build.BRAND,
                Build.BOARD,
                Build.MODEL,
                Build.PRODUCT,
                Build.DISPLAY,
                Build.HARDWARE,
                CPU_ABI,
                Build.DEVICE,
                Build.FINGERPRINT,
                Build.BOOTLOADER,
                Build.HOST,
                Build.getRadioVersion(),
                Build.TAGS,
                Build.TIME,
                Build.TYPE,
                Build.USER,
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                Build.VERSION.INCREMENTAL,
                LANG,
                LocaleUtils.getInstance().getLanguageName(UserAppHelper.getApplication()),
                isLargeScreen(UserAppHelper.getApplication()));
    }

    //
    public static String getCarrierName() {

        // A cached non-empty name short-circuits the table build and the provider lookups.
        if (!TextUtils.isEmpty(carrierName)) {
            return carrierName;
        }

        // The double-brace map is an anonymous HashMap subclass. It is rebuilt on each call until
        // a name has been cached.
        Map<String, String> networkTypeMap = new HashMap<String, String>() {
            {
                put("46000", "中国移动");
                put("46002", "中国移动");
                put("46007", "中国移动");
                put("46008", "中国移动");


                put("46001", "中国联通");
                put("46006", "中国联通");
                put("46009", "中国联通");

                put("46003", "中国电信");
                put("46005", "中国电信");
                put("46011", "中国电信");


                put("46004", "中国卫通");

                put("46020", "中国铁通");
            }
        };


        try {

            // The exact MCC-MNC code is tried first. Only codes listed in the table map to a name
            // here.
            String code = DeviceInfoProvider.instance.getMccMnc();
            if (!TextUtils.isEmpty(code)) {
                if (networkTypeMap.containsKey(code)) {
                    carrierName = networkTypeMap.get(code);
                    return carrierName;
                }
            }
            // Falls back to the operator name the provider reports. If that is empty too,
            // carrierName stays null and null is returned.
            String netType = DeviceInfoProvider.instance.getOperatorName();
            if (!TextUtils.isEmpty(netType)) {
                carrierName = netType;
                return netType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return carrierName;
    }

    //Given bytes, generate the MD5 hex string for them
    public static String md5Hex(byte[] data) {
        // Returns a 32-character lowercase hex string. Any failure, such as a null array, returns
        // "".
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] digest = md.digest();
            StringBuilder checksumHash = new StringBuilder();
            for (byte digestByte : digest) {
                int digestInt = digestByte;
                // Java bytes are signed, so adding 256 turns, for example, -1 into 255, which
                // prints as "ff".
                if (digestInt < 0) {
                    digestInt += 256;
                }
                // Pads values below 16 with a leading zero, e.g. 10 becomes "0a", so each byte
                // takes exactly two characters.
                if (digestInt < 16) {
                    checksumHash.append("0");
                }
                checksumHash.append(Integer.toHexString(digestInt));
            }
            return checksumHash.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //token
    public static String getAccessToken() {
        ensureInitialized();
        // Returns null, not "", when privacy is restricted.
        if (SdkConfig.instance.isPrivacyRestricted()) {
            return null;
        }
        return DeviceInfoProvider.tokenProvider.getToken();
    }


    /**
     * 得到卖家当前的地理位置，通过Volley的stringRequest异步方式
     */
    private static void fetchOnlineCountryCode(CountryCodeCallback countryCodeCallback) {

        LogUtils.logDebug(TAG, "getOnlineOsCountryCodeResponse");

        final String bizType = "dads";
        final String bizPath = "/dbt/getMyArea.do?format=json";
        // The URL is the base URL NetConfig gives for the "dads" business type followed by the
        // fixed area path.
        final String countryCodeUrl = NetConfig.getConfig().getBaseUrl(bizType) + bizPath;
        LogUtils.logDebug(TAG, "getOnlineOsCountry URL = " + countryCodeUrl);
        // Volley runs the GET through the shared request queue. Exactly one of the two listeners
        // calls the callback, so the caller gets one result per request.
        final StringRequest rest = new StringRequest(Request.Method.GET, countryCodeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug(TAG, "onResponse：" + response);
                        String isoCode = "";
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A body without a string "isoCode" field falls into the catch,
                            // leaving isoCode as "".
                            isoCode = obj.getString("isoCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a non-empty code is lowercased and cached, so a failed lookup is
                        // retried on the next getOnlineCountryCode call.
                        if (!TextUtils.isEmpty(isoCode)) {
                            isoCode = isoCode.toLowerCase();
                            SpCache.getInstance().putString(UserAppHelper.getTopActivity(), DBT_COUNTRY_CODE_KEY, isoCode);
                        }
                        countryCodeCallback.onResult(isoCode);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logDebug(TAG, "下载报错了");
                        if (error != null) {
                            error.printStackTrace();
                        }
                        // On a network or server error the callback receives "" and nothing is
                        // cached.
                        countryCodeCallback.onResult("");
                    }
                }) {
            // Returns true for this request. The framework decides what this flag changes in how
            // the request is sent.
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(rest);
    }

    /**
     * 根据当前语言获取，国家编码
     *
     * @param context App主上下文
     * @return 国家编码
     */
    @Deprecated
    public static String getCountryCode(Context context) {
        // Starts from the bare language code, e.g. "en". Only Chinese and Spanish are refined
        // using LocaleUtils' numeric code.
        String countryCode = getLanguage2(context);
        int languageCode = LocaleUtils.getInstance().getLanguageCode(context);
        // Chinese becomes "tw" when the LocaleUtils code is 2, the same code getLanguageTag maps
        // to zh_TW, and "cn" for any other code.
        if (countryCode.equals(Locale.CHINESE.getLanguage())) {
            // 中文转为国家编码
            if (languageCode == 2) {
                countryCode = "tw";
            } else {
                countryCode = "cn";
            }
        } else if (countryCode.equals("es")) {
            // 西班牙文
            if (languageCode == 7) {
                countryCode = "mx";
            }
        }
        return countryCode;
    }

    //Get Cpu Abi
    public static String getCpuAbi() {
        ensureInitialized();
        String CPU_ABI = "";
        try {
            // Before API 21 the primary and secondary ABIs are joined, e.g. "armeabi-v7a,armeabi".
            // From 21 on, the 64-bit list is used when non-empty, otherwise the 32-bit list.
            if (Build.VERSION.SDK_INT < 21) {
                String abi2 = Build.CPU_ABI2;
                if (TextUtils.isEmpty(abi2)) {
                    CPU_ABI = Build.CPU_ABI;
                } else {
                    CPU_ABI = Build.CPU_ABI + "," + abi2;
                }
            } else {
                if (Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
                        if (i == 0) {
                            CPU_ABI = Build.SUPPORTED_64_BIT_ABIS[i];
                        } else {
                            CPU_ABI += "," + Build.SUPPORTED_64_BIT_ABIS[i];
                        }
                    }
                } else if (Build.SUPPORTED_32_BIT_ABIS != null) {
                    for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
                        if (i == 0) {
                            CPU_ABI = Build.SUPPORTED_32_BIT_ABIS[i];
                        } else {
                            CPU_ABI += "," + Build.SUPPORTED_32_BIT_ABIS[i];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty 32-bit list, or an exception, leaves the result "".
        return CPU_ABI;
    }

    private static int countCpuCores(String path) {
        File dev = new File(path);
        File[] files = dev.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The pattern allows one or more digits after "cpu", so every cpuN entry is
                // counted, and entries like "cpufreq" are excluded. A missing or unreadable
                // directory gives 0.
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        });
        return ((files == null) ? 0 : files.length);
    }

    /*
    Return a comma-separated string of ANDROID, MANUFACTURER, BRAND, BOARD, MODEL, PRODUCT, DISPLAY, HARDWARE, CPU_ABI,
    DEVICE, FINGERPRINT, BOOTLOADER, HOST, RADIO, TAGS, TIME, TYPE, USER, SDK, RELEASE, INCREMENTAL, PhoneNo,
    IMSI, SP, TABLET
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getFullDeviceInfo() {
        String LANG = "";
        // Same carrier-label mapping as getBuildInfo, here for the SP slot.
        String simOperator = getSimOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
                LANG = LANG_CN;
            } else if (simOperator.startsWith("46001")) {
                LANG = LANG_CU;
            } else if (simOperator.startsWith("46003")) {
                LANG = LANG_CT;
            }
        }
        // Read through getSubscriberId, so the privacy flag and the cache apply. The PhoneNo slot
        // is filled with a literal "".
        String subsrciberString = getSubscriberId();
        String CPU_ABI = getCpuAbi();
        return String.format(Locale.ENGLISH,
                "ANDROID:%s," +
                        "MANUFACTURER:%s,BRAND:%s,BOARD:%s," +
                        "MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s," +
                        "CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s," +
                        "HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s," +
                        "SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s,TABLET:%b",
                subsrciberString,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.BOARD,
                Build.MODEL,
                Build.PRODUCT,
                Build.DISPLAY,
                Build.HARDWARE,
                CPU_ABI,
                Build.DEVICE,
                Build.FINGERPRINT, Build.BOOTLOADER,
                Build.HOST,
                Build.getRadioVersion(),
                Build.TAGS,
                Build.TIME,
                Build.TYPE,
                Build.USER,
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                Build.VERSION.INCREMENTAL,
                "",
                simOperator,
                LANG,
                isLargeScreen(UserAppHelper.getApplication()));
    }

    public static boolean isMemoryUnder3Gb(final Context context) {
        // Three GiB is 3221225472 bytes. Like isMemoryAtMost, an unknown total of 0 counts as
        // under.
        final long threshold = 3L * 1024L * 1024L * 1024L;
        return getTotalMemory(context) <= threshold;
    }

    /**
     * 获取系统默认的Locale
     *
     * @param context App主上下文
     * @return 返回输出的语言编码
     */
    @Deprecated
    public static String getLocaleString(Context context) {
        return getLocale(context).toString();
    }

    public static String getSimOperator() {
        ensureInitialized();
        // Delegates to the provider after initialization. Whether it can return null depends on
        // DeviceInfoProvider.
        return DeviceInfoProvider.instance.getSimOperator();
    }

    /**
     * 这里获取要注意
     *
     * @param context App主上下文
     * @return 返回系统默认输出的语言编码
     */
    @Deprecated
    public static Locale getLocale(Context context) {
        // From API 24 the first entry of the user's locale list is used; earlier versions use the
        // JVM default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        }
        return Locale.getDefault();
    }

    //Return uuid
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    //Get device memory Byte unit
    public static long getTotalMemory(Context context) {
        // A non-zero cached value is returned directly. Below API 16 the value stays 0 and is
        // never cached.
        final long size = totalMemory;
        if (0 != size) {
            return totalMemory;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // Total RAM comes from ActivityManager.MemoryInfo.totalMem, in bytes.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            totalMemory = mi.totalMem;
            return totalMemory;
        } else {
            LogUtils.logDebug(TAG, "设备 total memory " + totalMemory);
            return totalMemory;
        }
    }

    //Returns the DeviceId of the application
    public static String resolveDeviceId(boolean deviceNeedRead) {
        // 如果已经获取到deviceId则返回
        ensureInitialized();
        // The in-memory ID in UserAppHelper.appName is checked first, then the persisted one. Only
        // when both are empty is a new ID derived.
        String deviceId = UserAppHelper.appName;
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        //从Preference重新获取DeviceId
        deviceId = SpCache.getInstance().getString(UserAppHelper.getApplication(), DBT_DEVICEID, "");
        if (!TextUtils.isEmpty(deviceId)) {
            UserAppHelper.appName = deviceId;
            return UserAppHelper.appName;
        }

        //找到真的IMSI来用
        String m_szImsi = getSubscriberId();

        try {
            // With deviceNeedRead set, a missing subscriber ID aborts derivation by throwing, so
            // none of the fallbacks below runs.
            if (TextUtils.isEmpty(m_szImsi) && deviceNeedRead) {
                throw new AppRuntimeException("错误：不支持的设备");
            }
            if (TextUtils.isEmpty(m_szImsi) || "9774d56d682e549c".equals(m_szImsi)) {
                // Without READ_PHONE_STATE the ID is a random UUID. It is still persisted below,
                // so it stays the same across restarts until the stored value is cleared.
                if (ContextCompat.checkSelfPermission(UserAppHelper.getApplication(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    deviceId = UUID.randomUUID().toString();
                } else {
                    String scheduleid = getPhoneId();
                    if (!TextUtils.isEmpty(scheduleid)) {
                        // A phone ID of "0" or one starting with "000" is hashed into a name-based
                        // UUID; any other non-empty phone ID is used as is.
                        if ("0".equals(scheduleid) || scheduleid.startsWith("000")) {
                            deviceId = UUID.nameUUIDFromBytes(scheduleid.getBytes("UTF-8")).toString();
                        } else {
                            deviceId = scheduleid;
                        }
                    } else {
                        deviceId = UUID.randomUUID().toString();
                    }
                }

            } else {
                deviceId = UUID.nameUUIDFromBytes(m_szImsi.getBytes("UTF-8")).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty result with deviceNeedRead shows a notice and keeps the empty ID. Otherwise a
        // random UUID is used.
        if (TextUtils.isEmpty(deviceId)) {
            if (deviceNeedRead) {
                UserAppHelper.showNotice(UserAppHelper.getApplication(), "错误：不支持的设备");
            } else {
                deviceId = UUID.randomUUID().toString();
            }
        }

        // The result is stored both in memory and in SpCache, so later calls return it without
        // deriving again.
        UserAppHelper.appName = deviceId;
        SpCache.getInstance().putString(UserAppHelper.getApplication(), DBT_DEVICEID, UserAppHelper.appName);
        return UserAppHelper.appName;
    }

    //Return the current available memory Byte unit
    public static long getAvailableMemory(Context context) {
        // Unlike total memory, available memory changes over time, so it is queried on every call.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    //Return mac address
    public static String getMacAddress(Context context) {
        if (null == macAddress) {
            macAddress = "";

            // With privacy restricted, the cached "" is final and the MAC is not read again, even
            // if the restriction is lifted later.
            if (!SdkConfig.instance.isPrivacyRestricted()) {
                Context locaContext = context;
                // A null context falls back to the application context; getLocalMacAddress()
                // relies on this by passing null.
                if (null == locaContext) {
                    locaContext = UserAppHelper.getApplication();
                }
                if (null != locaContext) {
                    LogUtils.logMessage("test, doInitAppInMainProcess getLocalMacAddress end");
                    macAddress = MacAddressUtils.getMacAddress(locaContext);
                }
            }
            if (null == macAddress) {
                macAddress = "";
            }
        }
        return macAddress;
    }

    //Return cpuAbi
    public static String getCpuAbiProp() {
        BufferedReader reader = null;
        Process process = null;
        String result = "unKnow";
        try {
            // Runs getprop in a child process and keeps only the first output line. "unKnow" is
            // returned only when an IOException occurs.
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(inputStreamReader);
            result = reader.readLine();
            LogUtils.logDebug(TAG, "cpu abi 为 " + result);
        } catch (IOException e) {
            LogUtils.logDebug(TAG, "获取 cpu abi 失败，返回 unKnow");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                // The child process is destroyed whether or not reading succeeded.
                process.destroy();
            }
        }
        return result;
    }

    //Returns the PhoneId
    public static String getPhoneId() {
        ensureInitialized();
        return DeviceInfoProvider.instance.getPhoneId();
    }

    /**
     * 返回系统当前的语言
     *
     * @param context App主上下文
     * @return 系统当前的语言
     */
    public static String getLanguageTag(Context context) {
        int languageCode = LocaleUtils.getInstance().getLanguageCode(context);
        String LanguageTag = "";

        // Only LocaleUtils codes 2 and 1 produce a tag; every other language gives "".
        if (languageCode == 2) {
            LanguageTag = "zh_TW";
        } else if (languageCode == 1) {
            LanguageTag = "zh_CN";
        } else {
            LanguageTag = "";
        }
        return LanguageTag;
    }

    //Return whether the memory is less than 1Gb
    public static boolean isMemoryUnder1Gb(Context context) {
        long size = getTotalMemory(context);
        // Requires size > 0, so an unknown total (0) does not count as under 1 GiB. Exactly
        // 1073741824 bytes does count.
        return size > 0 && size <= 1024L * 1024L * 1024L;
    }

    //Always returns an empty string
    @Deprecated
    public static String getChannelName() {
        ensureInitialized();
        return "";
    }

    public static String getDeviceSignature() {
        // Four build fields joined with commas, in the order manufacturer, product, brand, model.
        return Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL;
    }

    //Subscriber Id
    public static String getSubscriberId() {
        ensureInitialized();
        if (null == subscriberId) {

            String subscriberIdTemp = "";
            // With privacy restricted the provider is never asked, and "" is cached for the life
            // of the process.
            if (!SdkConfig.instance.isPrivacyRestricted()) {

                try {
                    subscriberIdTemp = DeviceInfoProvider.instance.getSubscriberId();
                } catch (Exception e) {
                }

                // A null from the provider is stored as "", so the null check above does not retry
                // it.
                if (null == subscriberIdTemp) {
                    subscriberIdTemp = "";
                }
            }
            subscriberId = subscriberIdTemp;
        }
        return subscriberId;
    }

    //Returns the network type
    public static String getOperatorName() {
        ensureInitialized();
        // Despite the name, this returns the provider's network operator value, not the carrier
        // label from getCarrierName.
        return DeviceInfoProvider.instance.getNetworkOperator();
    }

    //SDK level and Android version, such as 19,4.4.2
    public static String getOsVersion() {
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    //Return cacheString
    public static String getCachedValue() {
        return cacheString;
    }

    // The names the app's other classes call; each goes to the method above that does the work.
    public static String getUUID() {
        return generateUuid();
    }

    public static String getDeviceId(boolean deviceNeedRead) {
        return resolveDeviceId(deviceNeedRead);
    }

    public static String getIMEI() {
        return getImei(UserAppHelper.getApplication());
    }

    public static String getIMSI() {
        return getSubscriberId();
    }

    public static boolean isRootSystem() {
        return isRooted();
    }

    public static boolean isDeviceRooted() {
        return isRooted();
    }

    public static String isRooted2() {
        // Returns the text "true" or "false" instead of a boolean.
        return String.valueOf(isRooted());
    }

    public static boolean isRunningInEmualtor() {
        return isEmulator(UserAppHelper.getApplication());
    }

    public static boolean isTabletDevice(Context context) {
        return isLargeScreen(context);
    }

    public static String getLocalMacAddress(Context context) {
        return getMacAddress(context);
    }

    public static String getLocalMacAddress() {
        // Passing null makes getMacAddress use the application context.
        return getMacAddress(null);
    }

    public static String getOsCountryCode(Context context) {
        return getCountryCode(context);
    }

    public static String getOsTimeZone(Context context) {
        return getTimeZoneName(context);
    }

    public static String getOsLanguage(Context context) {
        // Gives the same result as getLanguage2, without the deprecation.
        return getLocale(context).getLanguage();
    }

    public static String getPhoneInfo() {
        return getBuildInfo();
    }

    public static String getPhoneInfo2() {
        return getFullDeviceInfo();
    }

    public static long getAvailMemory(Context context) {
        return getAvailableMemory(context);
    }

    public static boolean isOneGMemoryDevice(Context context) {
        return isMemoryUnder1Gb(context);
    }

    public static boolean isUnderLineMemoryDevice(Context context, int giga) {
        return isMemoryAtMost(context, giga);
    }

    //Whether the system counts this as a low-RAM device
    public static boolean isLowMemoryDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager gives false rather than throwing.
        return activityManager != null && activityManager.isLowRamDevice();
    }

    //The language the app's resources are shown in
    public static String getAppLanguage(Context context) {
        // Uses the app's resource configuration, which can differ from the system default locale
        // that getLocale returns. Configuration.getLocales exists from API 24.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static String getCpuId() {
        return SystemPropertyReader.getCpuID();
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getICCID() {
        ensureInitialized();
        // Returns "" when privacy is restricted, without asking the provider.
        if (SdkConfig.instance.isPrivacyRestricted()) {
            return "";
        }
        return DeviceInfoProvider.instance.getIccid();
    }

    public static String getAndroidId() {
        ensureInitialized();
        Context context = UserAppHelper.getApplication();
        // Returns "" when there is no application context or privacy is restricted. A null
        // ANDROID_ID is also mapped to "".
        if (context == null || SdkConfig.instance.isPrivacyRestricted()) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    //The OAID that MiitHelper read at start, "" where the device has none
    public static String getOAID() {
        return MiitHelper.getOaid();
    }

    public static int getRingerMode() {
        AudioManager audioManager = (AudioManager) UserAppHelper.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Returns -1 when no AudioManager is available; otherwise one of the AudioManager ringer
        // mode constants.
        return audioManager == null ? -1 : audioManager.getRingerMode();
    }

    public static int getMediaVolume() {
        AudioManager audioManager = (AudioManager) UserAppHelper.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Current music-stream volume as a step index, or -1 when no AudioManager is available.
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // Receives the lowercased country code, either from the cache or from the server, or "" when
    // the fetch or parse fails.
    public interface CountryCodeCallback {
        void onResult(String code);
    }
}
