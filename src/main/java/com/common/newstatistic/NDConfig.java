/*
 * Holds the statistics settings for one app key, with at most one instance per application context
 * and key, created lazily under a lock on a shared static registry. Each instance starts loading
 * its own named preferences in the background and wraps that pending load in two caches, one read
 * for the request timeout and one for the maximum size. Mode, network mask, time zone, socket
 * factory and the event and referrer switches live in memory only. The network mask decides which
 * connection types isNetworkTypeAllowed accepts.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;

import util.TextReverser;

public class NDConfig
{

    public enum ModeEnum {NORMAL, DEBUG, DEBUG_ONLY}

    /**
     * One loader is shared by every instance; each instance asks it for a different preference
     * file.
     */
    private static final PreferenceLoader preferenceLoader = new PreferenceLoader();
    private static final String prefsNamePrefix = TextReverser.reverseOriginString("gifnoc.scitsitatsdn.tsebodew.moc");
    private final PreferenceStore store;
    private final String baseUrl;
    private final prefs.SizeCache sizeValue;
    private final prefs.TimeoutCache timeoutValue;
    /**
     * Registry keyed first by application context, then by app key; every read and write goes
     * through a lock on this map.
     */
    private static final Map<Context, Map<String,NDConfig>> instances = new HashMap<>();
    private volatile boolean enabled = false;
    private volatile boolean eventAppVersionFilter = true;
    final Context appContext;
    private boolean disablePlayReferrer = false;
    /**
     * Null means getDefaultTimeZone falls back to the device default.
     */
    private TimeZone defaultTimeZone;
    private SSLSocketFactory sslSocketFactory ;
    final String appKey;
    private volatile ModeEnum mode = ModeEnum.NORMAL;

    /**
     * Bit set of allowed network types: 30 = 2+4+8+16 allows 3G, 4G, WIFI and 5G but not 2G (bit
     * 1).
     */
    private int networkTypeMask = 30;
    private boolean eventsEnabled = true;

    // Maps a network type name to its bit in the network type mask.
    private int networkTypeToBits(String paramString)
    {
        // "NULL" and any unrecognised name give 255, which shares a bit with every mask this class
        // sets (30, 8 or 31), so those types are always allowed.
        if ("NULL".equals(paramString)) {
            return 255;
        }
        if ("WIFI".equals(paramString)) {
            return 8;
        }
        if ("2G".equals(paramString)) {
            return 1;
        }
        if ("3G".equals(paramString)) {
            return 2;
        }
        if ("4G".equals(paramString)) {
            return 4;
        }
        if ("5G".equals(paramString)) {
            return 16;
        }
        return 255;
    }

    private NDConfig(Context paramContext, String paramString1, String paramString2) {
        this.appContext = paramContext.getApplicationContext();

        // The preference file name is the prefix, "_" and the app key, so each key gets its own
        // file; the load comes back as a Future, so construction does not wait for it.
        Future<SharedPreferences> localFuture = preferenceLoader.loadPreferences(this.appContext, prefsNamePrefix + "_" + paramString1);
        this.store = PreferenceStore.getInstance(this.appContext);

        this.appKey = paramString1;
        // A null or empty URL falls back to the built-in default.
        this.baseUrl = (TextUtils.isEmpty(paramString2) ? "https://www.test.com.cn/" : paramString2);

        // Both caches share the same pending load and are given 60000 and 20 alongside it.
        this.timeoutValue = new prefs.TimeoutCache(localFuture, 60000);
        this.sizeValue = new prefs.SizeCache(localFuture, 20);
    }


    public static NDConfig getInstance(Context paramContext)
    {
        try
        {
            // Uses a fixed default key; an IllegalArgumentException makes this return null instead
            // of throwing.
            return getInstance(paramContext, "000000", "https://www.test.com.cn/");
        }
        catch (IllegalArgumentException localIllegalArgumentException) {}
        return null;
    }


    synchronized void applyNetworkType(NDAnalyticsSDK.NDdataNetworkType paramNDdataNetworkType)
    {
        // NETWORKTYPE_DEFAULT restores 30 and NETWORKTYPE_WIFI allows only bit 8. NETWORKTYPE_ALL
        // falls out of the switch to 31, which is all five bits. Any other value returns early and
        // leaves the mask unchanged.
        switch (paramNDdataNetworkType)
        {
            default:
                return;
            case NETWORKTYPE_DEFAULT:
                this.networkTypeMask = 30;
                return;
            case NETWORKTYPE_WIFI:
                this.networkTypeMask = 8;
                return;
            case NETWORKTYPE_ALL:
        }
        this.networkTypeMask = 31;
    }

    public synchronized void setDefaultTimeZone(TimeZone paramTimeZone)
    {
        this.defaultTimeZone = paramTimeZone;
    }

    public synchronized void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        // A null factory is ignored, so once a factory is set it cannot be cleared.
        if (sslSocketFactory != null) {
            this.sslSocketFactory = sslSocketFactory;
        }
    }

    public static NDConfig getInstance(Context paramContext, String paramString1, String paramString2)
    {
        // Keying on the application context means every Activity of the app shares one instance,
        // and the registry never holds an Activity.
        Context localContext = paramContext.getApplicationContext();
        synchronized (instances)
        {
            Map localMap = (Map)instances.get(localContext);
            if (localMap == null)
            {
                localMap = new HashMap();
                instances.put(localContext, localMap);
            }
            // The URL is used only when the instance is first created; a later call with the same
            // key but a different URL gets the earlier instance and its URL.
            NDConfig localNDConfig = (NDConfig)localMap.get(paramString1);
            if (localNDConfig == null)
            {
                localNDConfig = new NDConfig(localContext, paramString1, paramString2);
                localMap.put(paramString1, localNDConfig);
            }
            return localNDConfig;
        }
    }

    static NDConfig getInstanceByKey(Context paramContext, String paramString)
    {
        try
        {
            // Same lookup as getInstance but with the default URL; returns null on
            // IllegalArgumentException.
            return getInstance(paramContext, paramString, "https://www.test.com.cn/");
        }
        catch (IllegalArgumentException localIllegalArgumentException) {}
        return null;
    }

    boolean isDebugMode()
    {
        return ModeEnum.DEBUG.equals(this.mode);
    }

    boolean isDebugOnly()
    {
        return ModeEnum.DEBUG_ONLY.equals(this.mode);
    }

    boolean isEventAppVersionFilter()
    {
        return this.eventAppVersionFilter;
    }

    public synchronized TimeZone getDefaultTimeZone()
    {
        if (this.defaultTimeZone == null) {
            return TimeZone.getDefault();
        }
        return this.defaultTimeZone;
    }

    public ModeEnum getMode() {
        return this.mode;
    }

    public synchronized SSLSocketFactory getSSLSocketFactory() {
        return this.sslSocketFactory;
    }

    int getTimeoutMillis() {
        // Reads the timeout through the cache built on the background preference load, unboxing
        // the Integer it returns.
        return ((Integer)this.timeoutValue.get()).intValue();
    }

    public boolean isDisablePlayInstallReferrer()
    {
        return this.disablePlayReferrer;
    }

    boolean isReportingEnabled() {
        // Needs the enabled flag and either DEBUG or DEBUG_ONLY mode, so NORMAL mode always gives
        // false.
        return (this.enabled) && ((isDebugMode()) || (isDebugOnly()));
    }

    boolean isEventsEnabled() {
        return this.eventsEnabled;
    }

    void disableEvents() {
        this.eventsEnabled = false;
    }

    public void setDisablePlayReferrer(boolean paramBoolean)
    {
        this.disablePlayReferrer = paramBoolean;
    }

    public void setEventAppVersionFilter(boolean paramBoolean) {
        this.eventAppVersionFilter = paramBoolean;
    }

    public void setMode(ModeEnum paramModeEnum) {
        this.mode = paramModeEnum;
    }

    void enableEvents() {
        this.eventsEnabled = true;
    }

    synchronized boolean isNetworkTypeAllowed(String paramString) {
        // Example with the default mask 30: "2G" gives 1 & 30 = 0, so it is refused; "4G" gives 4
        // & 30 = 4, so it is allowed.
        return (networkTypeToBits(paramString) & this.networkTypeMask) != 0;
    }

    String getBaseUrl() {
        return this.baseUrl;
    }

    int getMaxSize() {
        // Reads the maximum size through the second cache, which shares the same preference load
        // as the timeout.
        return ((Integer)this.sizeValue.get()).intValue();
    }

    boolean isNormalMode() {
        return ModeEnum.NORMAL.equals(this.mode);
    }

}
