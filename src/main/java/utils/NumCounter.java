/*
 * Counts ad events by key (slot type, slot id and event) in the preferences.
 */
package utils;

import com.common.common.utils.SharedPreferencesUtil;

public class NumCounter {
    private static final NumCounter INSTANCE = new NumCounter();

    public static NumCounter getInstance() {
        return INSTANCE;
    }

    public synchronized int setNumCount(String key) {
        int count = SharedPreferencesUtil.getInstance().getInt("ad_num_" + key, 0) + 1;
        SharedPreferencesUtil.getInstance().setInt("ad_num_" + key, count);
        return count;
    }
}
