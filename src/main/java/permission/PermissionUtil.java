/*
 * Static helpers over the platform runtime-permission calls: checking one or many permissions, a
 * storage check for album access, and issuing a request whose result reaches the activity under
 * the given request code.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 检查相册权限
     * Android Q 以下检查写存储权限
     * 否则直接返回 true
     */
    public static boolean checkAlbumPermission(Context context) {
        // From Android Q on, no check is made and album access is reported as allowed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return true;
    }

    /**
     * 遍历所有的权限，找出未授予的权限
     *
     * @param context     需要检查的Activity
     * @param permissions 要检查的权限
     * @return 未授予的权限，全部已授予时返回 null
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        String[] deniedArray;
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            // Context.checkSelfPermission exists from API 23, so callers must run on that level or
            // higher.
            if (context.checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        if (deniedList.size() > 0) {
            deniedArray = new String[deniedList.size()];
            return deniedList.toArray(deniedArray);
        }
        // Also null for an empty input array; callers test for null rather than for length.
        return null;
    }

    /**
     * 检查权限
     *
     * @param permission 需求的权限Manifest.permission.CAMERA
     * @return true：已获取权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限
     *
     * @param permissions   数组类型权限Manifest.permission.CAMERA
     * @param reqestCode    本次请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int reqestCode){
        // The results come back to the activity's onRequestPermissionsResult under this same code.
        activity.requestPermissions(permissions, reqestCode);
    }
}
