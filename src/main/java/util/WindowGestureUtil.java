/*
 * On Android 10 and later, either excludes a display-sized area of the view from system gestures
 * or clears that exclusion. Nothing happens for a null view or activity, or for an activity that
 * is finishing or destroyed.
 */
package util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WindowGestureUtil {

    public static void handleSystemGestures(Activity activity, View window, boolean excludeGestures) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;//only for 10.0+
        if(window == null || activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        List<Rect> listRect = new ArrayList<>(2);
        if (excludeGestures) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The bottom 16 dp stay gesture-enabled. For example, 1080x2340 at density 3 gives
            // Rect(0, 0, 1080, 2292).
            listRect.add(new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels - (int)(displayMetrics.density * 16)));
        } else {
            // A single empty rect replaces any earlier exclusion area.
            listRect.add(new Rect());
        }
        window.setSystemGestureExclusionRects(listRect);
    }
}
