/*
 * Gets notification posting enabled on Android 13 and later. callNotificationPermission does
 * nothing when the permission is already granted or the rationale flag is set. Otherwise an app
 * targeting Android 13 asks for POST_NOTIFICATIONS at runtime, while an app with a lower target
 * creates a notification channel instead, because for such apps the system shows the notification
 * prompt once a channel exists.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.Logger2;

/**
 * 通知栏权限帮助类
 */

public class NotificationPermissionHelper {
    public static String LOG_TAG = "NotificationHelper";

    private static void createNotificationChannel2(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and its visible name are the same string, with an empty description;
            // channels exist only from Android O, hence the version guard.
            NotificationChannel mChannel = new NotificationChannel("NOTICIFICATION_ACTIVATE", "NOTICIFICATION_ACTIVATE", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("");
            NotificationManager mNotificationManager = activity.getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void callNotificationPermission(Activity activity) {
        // The route is chosen by the app's targetSdkVersion, not by the device's level.
        boolean useNormalRequest = activity.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
        // True below Android 13, where posting needs no runtime permission, so the whole check is
        // skipped.
        boolean hasNotificationPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;

        if (!hasNotificationPermission) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                //禁止
            } else {
                if (useNormalRequest) {
                    //使用正常申请方式
                    requestNotificationPermission(activity);
                    Logger2.LogD(LOG_TAG, "当前满足申请权限的条件，使用正常权限申请的方式处理");
                }else {
                    //使用低版本通知渠道申请方式
                    createNotificationChannel2(activity);
                    Logger2.LogD(LOG_TAG, "当前满足申请权限的条件，部署版本较低，使用通知渠道方式开启");
                }
            }
        } else {
            Logger2.LogD(LOG_TAG, "当前不满足申请权限的条件");
        }
    }

    public static void requestNotificationPermission(Activity activity) {
        // Can also be called directly: it asks only on Android 13 and later, only while the
        // permission is denied, and only when no rationale is due, so with the rationale flag set
        // it returns without any dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                //用户没有允许该权限，去申请
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {

                } else {
                    //申请权限，字符串数组内是要申请的权限，100是请求码，在onRequestPermissionsResult可以得知申请结果
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }
        }
    }
}
