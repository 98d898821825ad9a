/*
 * Small typed access to the app's shared preferences. The forms without a Context use the
 * application context; the *WithTag forms keep their keys in a preferences file named by the tag.
 * Where one key holds a value of another type (hidden keys are empty here, so several settings
 * share one key), a getter answers its default instead of failing.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.UserAppEnv;

public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        // A null context, as every context-less form passes, falls back to the app's main context;
        // any context of the app yields the same package name, so every form here reaches one
        // file, e.g. package a.b gives "a.b_preferences".
        Context ctx = context != null ? context : UserAppEnv.getAppMain();
        return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private static SharedPreferences tagged(String tag) {
        // The tag is the whole file name, and the app's main context is always used; these files
        // are separate from the default one above.
        return UserAppEnv.getAppMain().getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String def) {
        try {
            return prefs(context).getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public String getString(String key, String def) {
        return getString(null, key, def);
    }

    public void setString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once, so a read right after sees the new
        // value, while the file is written in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public int getInt(Context context, String key, int def) {
        try {
            return prefs(context).getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public int getInt(String key, int def) {
        return getInt(null, key, def);
    }

    public void setInt(Context context, String key, int value) {
        // Writing an int over a key that held a string replaces its type, so a later getString on
        // that key answers its default.
        prefs(context).edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        setInt(null, key, value);
    }

    public long getLong(Context context, String key, long def) {
        try {
            return prefs(context).getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public long getLong(String key, long def) {
        return getLong(null, key, def);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public void setLong(String key, long value) {
        setLong(null, key, value);
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        try {
            return prefs(context).getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(null, key, def);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(null, key, value);
    }

    public void removeSharePrefParam(String key) {
        // Removes the key from the default file only; keys in tagged files are untouched.
        prefs(null).edit().remove(key).apply();
    }

    public String getStringWithTag(String tag, String key, String def) {
        // Unlike the plain getters, the tagged getters do not catch ClassCastException, so a key
        // holding another type throws to the caller.
        return tagged(tag).getString(key, def);
    }

    public void setStringWithTag(String tag, String key, String value) {
        tagged(tag).edit().putString(key, value).apply();
    }

    public int getIntWithTag(String tag, String key, int def) {
        return tagged(tag).getInt(key, def);
    }

    public void setIntWithTag(String tag, String key, int value) {
        tagged(tag).edit().putInt(key, value).apply();
    }

    public long getLongWithTag(String tag, String key, long def) {
        return tagged(tag).getLong(key, def);
    }

    public void setLongWithTag(String tag, String key, long value) {
        tagged(tag).edit().putLong(key, value).apply();
    }

    public boolean getBooleanWithTag(String tag, String key, boolean def) {
        return tagged(tag).getBoolean(key, def);
    }

    public void setBooleanWithTag(String tag, String key, boolean value) {
        tagged(tag).edit().putBoolean(key, value).apply();
    }
}
