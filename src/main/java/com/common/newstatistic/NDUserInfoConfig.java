/*
 * Keeps settings for user-info reporting on the same per-context, per-key pattern as NDConfig, but
 * with a separate registry and a separate preference file prefix. Construction starts a preference
 * load but does not keep its result, so this class has no timeout, size or event settings. No
 * shown method changes the network mask, so it stays at its initial value.
 */
package com.common.newstatistic;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLSocketFactory;

import util.TextReverser;

class NDUserInfoConfig {
    public enum ModeEnum {NORMAL, DEBUG, DEBUG_ONLY}

    private static final PreferenceLoader preferenceLoader = new PreferenceLoader();
    private static final String prefsNamePrefix = TextReverser.reverseOriginString("gifnocofniresu.scitsitatsdn.tsebodew.moc");
    private final PreferenceStore store;
    private final String baseUrl;
    /**
     * A separate registry from NDConfig, so the same key gives independent instances of the two
     * classes.
     */
    private static final Map<Context, Map<String,NDUserInfoConfig>> instances = new HashMap<>();
    private volatile boolean enabled = false;
    final Context appContext;
    private boolean disablePlayReferrer = false;
    private TimeZone defaultTimeZone;
    private SSLSocketFactory sslSocketFactory;
    final String appKey;
    private volatile ModeEnum mode = ModeEnum.NORMAL;

    /**
     * Same bit layout as NDConfig: 30 allows every type except 2G (bit 1).
     */
    private int networkTypeMask = 30;

    // Maps a network type name to its bit in the network type mask.
    private int networkTypeToBits(String paramString)
    {
        // Unknown names and "NULL" give 255, so isNetworkTypeAllowed always returns true for them.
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

    private NDUserInfoConfig(Context paramContext, String paramString1, String paramString2) {
        this.appContext = paramContext.getApplicationContext();

        // The returned Future is discarded, so nothing here waits for or reads the loaded
        // preferences.
        preferenceLoader.loadPreferences(this.appContext, prefsNamePrefix + "_" + paramString1);
        this.store = PreferenceStore.getInstance(this.appContext);

        this.appKey = paramString1;
        // A null or empty URL falls back to this class's own default.
        this.baseUrl = (TextUtils.isEmpty(paramString2) ? "https://www.test.com/" : paramString2);
    }

    public static NDUserInfoConfig getInstance(Context paramContext)
    {
        try
        {
            // Uses a fixed default key; an IllegalArgumentException makes this return null.
            return getInstance(paramContext, "111111", "https://www.test.com/");
        }
        catch (IllegalArgumentException localIllegalArgumentException) {}
        return null;
    }

    public synchronized void setDefaultTimeZone(TimeZone paramTimeZone)
    {
        this.defaultTimeZone = paramTimeZone;
    }

    public synchronized void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        // Null is ignored, so a factory that has been set stays set.
        if (sslSocketFactory != null) {
            this.sslSocketFactory = sslSocketFactory;
        }
    }

    public static NDUserInfoConfig getInstance(Context paramContext, String paramString1, String paramString2)
    {
        // The application context is the registry key, so all Activities share one instance per
        // key.
        Context localContext = paramContext.getApplicationContext();
        synchronized (instances)
        {
            Map localMap = (Map)instances.get(localContext);
            if (localMap == null)
            {
                localMap = new HashMap();
                instances.put(localContext, localMap);
            }
            // The URL only matters when the instance is first created; later calls with the same
            // key return the existing instance.
            NDUserInfoConfig localNDConfig = (NDUserInfoConfig)localMap.get(paramString1);
            if (localNDConfig == null)
            {
                localNDConfig = new NDUserInfoConfig(localContext, paramString1, paramString2);
                localMap.put(paramString1, localNDConfig);
            }
            return localNDConfig;
        }
    }

    static NDUserInfoConfig getInstanceByKey(Context paramContext, String paramString)
    {
        try
        {
            // Default URL, with the same null-on-IllegalArgumentException behaviour as
            // getInstance.
            return getInstance(paramContext, paramString, "https://www.test.com/");
        }
        catch (IllegalArgumentException localIllegalArgumentException) {}
        return null;
    }

    boolean isDebugMode()
    {
        return ModeEnum.DEBUG.equals(this.mode);
    }


    public synchronized TimeZone getDefaultTimeZone()
    {
        // Falls back to the device time zone when none has been set.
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

    boolean isNormalMode() {
        return ModeEnum.NORMAL.equals(this.mode);
    }

    public boolean isDisablePlayInstallReferrer()
    {
        return this.disablePlayReferrer;
    }

    public void setDisablePlayReferrer(boolean paramBoolean)
    {
        this.disablePlayReferrer = paramBoolean;
    }

    public void setMode(NDUserInfoConfig.ModeEnum paramModeEnum) {
        this.mode = paramModeEnum;
    }


    String getBaseUrl() {
        return this.baseUrl;
    }


    synchronized boolean isNetworkTypeAllowed(String paramString) {
        // Example: "5G" gives 16 & 30 = 16, so it is allowed; "2G" gives 1 & 30 = 0, so it is
        // refused.
        return (networkTypeToBits(paramString) & this.networkTypeMask) != 0;
    }

    boolean isReportingEnabled() {
        // True only when the enabled flag is set and the mode is DEBUG or DEBUG_ONLY.
        return (this.enabled) && ((isDebugMode()) || (isDebugOnly()));
    }

    boolean isDebugOnly()
    {
        return ModeEnum.DEBUG_ONLY.equals(this.mode);
    }
}
