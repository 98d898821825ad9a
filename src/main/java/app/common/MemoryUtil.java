/*
 * The system's memory state.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtil {

    /** True while the system considers itself low on memory. */
    public static boolean sysLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
