/*
 * Shows short or long toasts through a lazily created single instance, either directly or posted
 * onto an Activity's UI thread. Overloads without a context fall back to UserAppHelper.curApp(). A
 * null context makes each display method return silently.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.user.UserAppHelper;

public class ToastUtil {

    private static ToastUtil instance;

    public static ToastUtil getInstances() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    /**
     * type is passed straight through as the toast duration, so it must be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public void showToast(Context context, String info, int type) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, info, type).show();
    }


    /**
     * Posts onto the UI thread of an Activity that is not finishing, or onto the main looper for
     * any other context such as the Application; a finishing Activity only logs.
     */
    public void showToastInThread(final Context context, final String info, final boolean isLong) {
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        showToastEx(context, info, isLong);
                    }
                });
            return;
        }
        if (context != null && !(context instanceof Activity)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    showToastEx(context, info, isLong);
                }
            });
            return;
        }
        Logger2.LogD("COM-ToastUtils", "没有有效的activity");
    }

    private ToastUtil() {
    }

    public void showToastEx(Context context, String info, boolean isLong) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, info, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(Context context, String info) {
        showToastEx(context, info, true);
    }

    public void showToast(Context context, String info) {
        showToastEx(context, info, false);
    }

    public void showToastLong(String info) {
        showToastEx(UserAppHelper.curApp(), info, true);
    }

    public void showToast(String info) {
        showToastEx(UserAppHelper.curApp(), info, false);
    }
}
