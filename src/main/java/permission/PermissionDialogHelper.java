/*
 * Asks for all of a listener's missing permissions in one system request and reports success only
 * when every result is granted. requestPermissions uses the listener's request code, and the
 * activity must pass its results to requestPermissionsResult. For each name, that method records
 * how many dialogs have been shown, using a stored rationale flag to tell whether a dialog really
 * appeared, and it sends an analytics event for grants.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.common.OnlineConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.common.AppConfig;
import app.user.UserAppHelper;

/**
 * 管理申请权限的一些操作
 */

public class PermissionDialogHelper {
    public static String showNumPrefix = "showNum_";
    public static String canResetPrefix = "canReset_";

    private Activity activity;
    private PermissionRequestListener callback;

    public PermissionDialogHelper(@NonNull Activity activity, PermissionRequestListener callback) {
        this.activity = activity;
        this.callback = callback;
        log("初始化完成");
    }

    /**
     * 申请的权限弹窗结果
     */
    private void recordPermissionResult(String name, int result) {
        // Example: a first result with the rationale flag true sets the count to 1 and stores
        // true; a second refusal with the flag now false finds true stored, raises the count to 2
        // and stores false; a third request shows no dialog, finds false and leaves the count at
        // 2.
        int showNum = getPermissonDialogNum(name);
        boolean canReset = ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
        // A first result always means a dialog was shown; canReset is stored only when true, so a
        // missing key reads back later as false.
        if (showNum == 0) {
            log("第一次申请 一定是弹出了权限弹框");
            showNum++;
            setPermissonDialogNum(name, showNum);
            if (canReset) {
                log("能否再次申请： " + canReset);
                UserAppHelper.setSharePrefParamBooleanValue(canResetPrefix + name, canReset);
            }
        } else {
            boolean lastAvalible = UserAppHelper.getSharePrefParamBooleanValue(canResetPrefix + name, false);
            log("上次记录的能再次申请： " + lastAvalible);
            if (lastAvalible) {
                showNum++;
                setPermissonDialogNum(name, showNum);
            }
            log("记录此次申请后能否再次申请：" + canReset);
            UserAppHelper.setSharePrefParamBooleanValue(canResetPrefix + name, canReset);
        }

        //同意
        if (result == PackageManager.PERMISSION_GRANTED) {

            log("触发了app_permission_agree 权限：" + name + " dialog次数：" + showNum);

            HashMap<String, Object> params = new HashMap<>();
            params.put("name", name);
            params.put("count", showNum);

            OnlineConfig.onNewEvent("app_permission_agree", params);

        }
    }

    public static int getPermissonDialogNum(String name) {
        return UserAppHelper.getSharePrefParamIntValue(showNumPrefix + name, 0);
    }

    public static void setPermissonDialogNum(String name, int i) {
        UserAppHelper.LogD("COM-PermissionHelper", "记录权限弹框次数  权限：" + name + " 次数：" + i);
        UserAppHelper.setSharePrefParamIntValue(showNumPrefix + name, i);
    }

    public void requestPermissions() {
        String[] needPers = PermissionUtil.getDeniedPermissions(activity, callback.getPermissions());
        //集体操作不包括相机
        if (AppConfig.getUseAppCommonInfoPage()&&needPers != null) {
            // Arrays.asList is fixed-size, so it is copied before camera is removed.
            List arrer = Arrays.asList(needPers);
            List mper = new ArrayList(arrer);
            if(mper.contains(Manifest.permission.CAMERA)){
                mper.remove(Manifest.permission.CAMERA);
                needPers = (String[]) mper.toArray(new String[mper.size()]);
            }
        }

        //不需要申请权限,则直接回调成功
        if (needPers != null && needPers.length > 0) {
            // All names go into one request under the listener's code, so their results arrive
            // together in a single callback.
            PermissionUtil.requestPermissions(activity, needPers, callback.getPermissionsRequestCode());
        } else {
            callback.requestPermissionsSuccess();
        }
    }

    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        log("申请权限回调回来");
        // Results with another code are left to other handlers and reported as not handled.
        if (requestCode == callback.getPermissionsRequestCode()) {
            boolean result = true;
            // One refusal makes the whole request fail, but every name is still recorded; with
            // empty arrays nothing is recorded and the request counts as successful.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    result = false;
                }
                recordPermissionResult(permissions[i], grantResults[i]);
            }
            if (result) {
                callback.requestPermissionsSuccess();
            } else {
                callback.requestPermissionsFail();
            }
            return true;
        } else {
            return false;
        }
    }

    public static void log(String log) {
        UserAppHelper.LogD("COM-PermissionHelper", log);
    }
}
