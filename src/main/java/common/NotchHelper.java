/*
 * Finds the height of the screen's notch from the window's display cutout once the window is laid
 * out.
 */
package common;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchHelper {

    private static volatile NotchHelper instance;

    /**
     * The activity argument is not used. One instance serves every caller; it is created lazily
     * under double-checked locking, which relies on instance being volatile.
     */
    public static NotchHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (NotchHelper.class) {
                if (instance == null) {
                    instance = new NotchHelper();
                }
            }
        }
        return instance;
    }

    public void getNotchInfo(Activity activity, final NotchInfoCallback callback) {
        final View decor = activity.getWindow().getDecorView();
        // Posting to the decor view runs the read after the pending layout pass, once the window
        // is attached. Before that, getRootWindowInsets can return null.
        decor.post(new Runnable() {
            @Override
            public void run() {
                // Display cutouts exist only from API 28 (P). On older devices, or when no insets
                // or cutout is found, the callback gets 0; otherwise it gets the cutout's safe top
                // inset.
                WindowInsets insets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ? decor.getRootWindowInsets() : null;
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                callback.onComplete(cutout == null ? 0 : cutout.getSafeInsetTop());
            }
        });
    }
}
