/*
 * The app's older key-value store, the one the game kept its prefs in before they moved to
 * SharedPreferences. Its keys join the old prefs file name and the key; values sit in the app's
 * private "mmkv" preferences file.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.user.UserAppHelper;

public class MmkvStore {

    private static SharedPreferences store() {
        return UserAppHelper.curApp().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static String getMMKVKey(String fileName, String key) {
        return fileName + "_" + key;
    }

    public static boolean containsKey(String mmkvKey) {
        return store().contains(mmkvKey);
    }

    public static boolean getBoolean(String mmkvKey, boolean defaultValue) {
        return store().getBoolean(mmkvKey, defaultValue);
    }

    public static int getInt(String mmkvKey, int defaultValue) {
        return store().getInt(mmkvKey, defaultValue);
    }

    public static String getString(String mmkvKey, String defaultValue) {
        return store().getString(mmkvKey, defaultValue);
    }
}
