/*
 * Typed access to the app's shared preferences under the put/get names, over SharedPreferencesUtil.
 */
package com.common.common.utils;

import android.content.Context;

/**
 * Each method hands off to the SharedPreferencesUtil singleton, so keys written here share its
 * default preferences file and are readable through either class.
 */
public class SpCache {

    private static final SpCache INSTANCE = new SpCache();

    public static SpCache getInstance() {
        return INSTANCE;
    }

    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance();
    }

    public String getString(Context context, String key, String def) {
        // A key holding another type gives the default, as SharedPreferencesUtil catches the
        // mismatch.
        return prefs().getString(context, key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(Context context, String key, String value) {
        prefs().setString(context, key, value);
    }

    public void putString(String key, String value) {
        prefs().setString(key, value);
    }

    public void setString(String key, String value) {
        // Same effect as putString(key, value); both names write the same key in the same file.
        prefs().setString(key, value);
    }

    public int getInt(Context context, String key, int def) {
        return prefs().getInt(context, key, def);
    }

    public void putInt(Context context, String key, int value) {
        // Given a null context, this still writes to the app's default file, through the main
        // context.
        prefs().setInt(context, key, value);
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return prefs().getBoolean(context, key, def);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs().setBoolean(context, key, value);
    }
}
