/*
 * Reads and writes simple settings across two private SharedPreferences files, with an MMKV store
 * as a read-only fallback. Reads check the game file first, then the second file, then the MMKV
 * key built from the second file's name and the key, and return the caller's default only if none
 * of them holds the key. Writes go to both SharedPreferences files and never to MMKV, so once a
 * key is set the game file wins and any older MMKV value is shadowed. One process-wide instance is
 * built lazily on first use.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import storage.MmkvStore;

public class PrefsStore {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile PrefsStore instance;
    private SharedPreferences cocosPrefs;
    private SharedPreferences gamePrefs;

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context so the singleton keeps no reference to the Activity or other
     * short-lived context passed in.
     */
    private PrefsStore(Context context) {
        cocosPrefs = context.getApplicationContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        gamePrefs = context.getApplicationContext().getSharedPreferences("GameUserPrefsFile", Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (gamePrefs.contains(key)) { //优先Game
            return gamePrefs.getBoolean(key, false);
        }
        if (cocosPrefs.contains(key)) { //其次cocosPrefs
            return cocosPrefs.getBoolean(key, defaultValue);
        }
        // The MMKV key is derived from the same file name the second SharedPreferences file uses,
        // so it can be found after that file no longer holds the key.
        String mmkvKey = MmkvStore.getMMKVKey("Cocos2dxPrefsFile", key); //最后MMKV
        if (MmkvStore.containsKey(mmkvKey)) {
            return MmkvStore.getBoolean(mmkvKey, defaultValue);
        }
        return defaultValue;
    }

    public int getIntValue(String key, int defaultValue) {
        if (gamePrefs.contains(key)) {
            return gamePrefs.getInt(key, defaultValue);
        }
        if (cocosPrefs.contains(key)) {
            return cocosPrefs.getInt(key, defaultValue);
        }
        String mmkvKey = MmkvStore.getMMKVKey("Cocos2dxPrefsFile", key);
        if (MmkvStore.containsKey(mmkvKey)) {
            return MmkvStore.getInt(mmkvKey, defaultValue);
        }
        return defaultValue;
    }

    public String getStringValue(String key, String defaultValue) {
        if (gamePrefs.contains(key)) {
            return gamePrefs.getString(key, null);
        }
        if (cocosPrefs.contains(key)) {
            return cocosPrefs.getString(key, null);
        }
        String mmkvKey = MmkvStore.getMMKVKey("Cocos2dxPrefsFile", key);
        if (MmkvStore.containsKey(mmkvKey)) {
            return MmkvStore.getString(mmkvKey, defaultValue);
        }
        return defaultValue;
    }

    /**
     * apply() persists each file asynchronously, but the in-memory copy updates at once, so an
     * immediate read through this class already sees the new value in the game file.
     */
    public void setBooleanValue(String key, boolean value) {
        gamePrefs.edit().putBoolean(key, value).apply();
        cocosPrefs.edit().putBoolean(key, value).apply();
    }

    public void setIntValue(String key, int value) {
        gamePrefs.edit().putInt(key, value).apply();
        cocosPrefs.edit().putInt(key, value).apply();
    }

    public void setStringValue(String key, String value) {
        gamePrefs.edit().putString(key, value).apply();
        cocosPrefs.edit().putString(key, value).apply();
    }
}
