/*
 * Asks for a listener's missing permissions one system dialog at a time and reports which were
 * refused. requestPermissions builds a queue from getDeniedPermissions, moves names recorded as no
 * longer askable to the refused list, merges storage and location pairs, and asks for the first
 * entry. The activity must forward each result to requestPermissionsResult, which advances
 * requestIndex, asks for the next entry, and after the last one passes grantedList to
 * deniedPermissionsCallback. Every result also raises a per-permission dialog count in shared
 * preferences, which later runs read to decide what can still be asked.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.common.AnalyticsFacade;
import app.common.AppConfig;
import app.common.Logger2;

/**
 *  无弹框申请权限
 */
public class CommonPermissionHelper {

    /**
     * Collects the names whose result was PERMISSION_DENIED, and those no longer askable; its
     * contents are what deniedPermissionsCallback receives.
     */
    private final List <String> grantedList = new ArrayList<>();
    public static String showNumPrefix = "showNum_";
    /**
     * Set by requestPermissions from the queue before the pairs are merged; doRequestPermis reads
     * them to decide which storage or location names share one dialog.
     */
    private boolean hasReadStorage , hasExternalStorage;
    private boolean hasCoarseLocation, hasFineLocation;

    private final Activity activity;
    private final PermissionDeniedListener callback;
    private String curPermission;
    /**
     * Index into deniedPermissions of the entry whose dialog is showing; requestPermissions resets
     * it to 0.
     */
    private int requestIndex = 0;
    private final ArrayList <String> deniedPermissions = new ArrayList <>();

    public CommonPermissionHelper(@NonNull Activity activity, PermissionDeniedListener callback) {
        this.activity = activity;
        this.callback = callback;
    }
    /**
     * 直接调用系统默认弹框
     */
    private void doRequestPermis(String permission){
        // This keeps the queue entry, not the expanded array, so getCurPermissionName reports
        // READ_EXTERNAL_STORAGE or ACCESS_FINE_LOCATION while a merged pair is being asked.
        curPermission = permission;
        String[] permissionNeed;
        // Example: if both storage names were denied, WRITE was removed from the queue, so the
        // READ entry arrives here with both flags true and both names are asked together; with
        // only WRITE denied, just WRITE is asked.
        if (permission.contains("_EXTERNAL_STORAGE")) {
            if (hasExternalStorage && hasReadStorage) {
                permissionNeed = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (hasExternalStorage){
                permissionNeed = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else{
                permissionNeed = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Location is merged the same way: with both denied, only FINE stays queued and both
            // names are asked here; otherwise only the one denied name is asked.
            if (hasCoarseLocation && hasFineLocation) {
                permissionNeed = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            } else if(hasCoarseLocation) {
                permissionNeed = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            }else {
                permissionNeed = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            }
        } else {
            permissionNeed = new String[]{permission};
        }
        // Every entry uses the fixed code 2433, which requestPermissionsResult uses to recognize
        // its own callbacks.
        PermissionUtil.requestPermissions(activity, permissionNeed, PermissionRequestCode);
    }
    /**
     * 记录本次结果并申请下一个权限
     *
     * @return 还有待申请的权限时返回 true
     */
    private boolean doRequestNextPermission(@NonNull String[] strings, @NonNull int[] ints) {
        log("开始 doRequestPermis：" + requestIndex + "<deniedPermissions.size>" + deniedPermissions.size());
        // The next entry is asked for before the current results are recorded. Trace with two
        // queued entries: the first result makes requestIndex 1, asks for entry 1, records and
        // returns true; the second makes it 2, records and returns false, so the final callback
        // fires. A further result with this code moves the index past the size, is not recorded,
        // and still returns false.
        if (++requestIndex < deniedPermissions.size()) {
            log("开始申请：" + deniedPermissions.get(requestIndex));
            doRequestPermis(deniedPermissions.get(requestIndex));
            for (int i = 0; i < ints.length; i++) {
                // Only refused names are collected, but every name, granted or not, goes to
                // onPermissionResult.
                if (ints[i] == PackageManager.PERMISSION_DENIED) {
                    grantedList.add(strings[i]);
                }
                onPermissionResult(strings[i], ints[i]);
            }
            return true;
        } else {
            if (requestIndex == deniedPermissions.size()) {
                for (int i = 0; i < ints.length; i++) {
                    if (ints[i] == PackageManager.PERMISSION_DENIED) {
                        grantedList.add(strings[i]);
                    }
                    onPermissionResult(strings[i], ints[i]);
                }
            }
            return false;
        }
    }

    private void onPermissionResult(String name, int result) {
        // The stored count is raised for every result, so after one result a name no longer reads
        // 0 when getDeniedPermissions next checks it.
        int permissonDialogNum = getDialogCount(name);
        permissonDialogNum++;
        savePermissionDialogCount(name, permissonDialogNum);
        //同意
        if (result == PackageManager.PERMISSION_GRANTED) {
            // A grant is reported with the count after the increment, so a first-time grant sends
            // count 1.
            log("触发了app_permission_agree 权限：" + name + " dialog次数：" + permissonDialogNum);

            HashMap<String, Object> params = new HashMap<>();
            params.put("name", name);
            params.put("count", permissonDialogNum);

            AnalyticsFacade.onNewEvent("app_permission_agree", params);

        }
    }

    private int getDialogCount(String name) {
        // Keys are showNumPrefix plus the permission name; the value is 0 when nothing has been
        // recorded.
        int showNum = SharedPreferencesUtil.getInstance().getInt(showNumPrefix + name,0);
        return showNum;
    }
    private void savePermissionDialogCount(String name, int permissonDialogNum) {
        log("记录权限弹框次数  权限：" + name + " 次数：" + permissonDialogNum);
        SharedPreferencesUtil.getInstance().setInt(showNumPrefix + name, permissonDialogNum);
    }

    public String getCurPermissionName() {
        // Empty until doRequestPermis has run during the current requestPermissions call, because
        // requestPermissions first resets the field to an empty string.
        if (curPermission == null || TextUtils.isEmpty(curPermission)) {
            return "";
        } else {
            return curPermission;
        }
    }
    /**
     * 遍历所有需申请的权限
     *
     * @return 全部已授予时为 null；当没有可以再次申请的权限时，可能变成长度为0的数组
     */
    public String[] getDeniedPermissions() {
        // Null from PermissionUtil means every permission is granted, and it is passed on
        // unchanged.
        String[] needPers = PermissionUtil.getDeniedPermissions(activity, callback.getPermissions());
        if (needPers == null) {
            return null;
        }
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
        // removeAll.
        List mperList = new ArrayList(Arrays.asList(needPers));
        List <String> deniedListReset = new ArrayList<>();
        for (int i = 0; i < mperList.size(); i++) {
            String perName = (String) mperList.get(i);
            boolean canReset = ActivityCompat.shouldShowRequestPermissionRationale(activity, perName);
            int thei = getDialogCount(perName);
            log("canRepeatLast..>" + perName + "<..>" + canReset + "<>" + thei);
            // A name counted at least once whose rationale flag is now false is treated as no
            // longer askable: it is dropped from the queue and goes straight to the refused list.
            // A name never counted stays, even though its rationale flag is also false before its
            // first dialog.
            if (thei != 0 && !canReset) {
                deniedListReset.add(perName);
                grantedList.add(perName);
            }
        }
        mperList.removeAll(deniedListReset);
        String[] left = (String[]) mperList.toArray(new String[0]);
        log("left..size...>" + left.length);
        // Example: if CAMERA and a location name are missing, and the location name was counted
        // before and now has its rationale flag false, only CAMERA is left.
        return left;
    }

    public void requestPermissions() {
        requestIndex = 0;
        curPermission = "";
        grantedList.clear();
        String[] needPers = getDeniedPermissions();
        // Null and empty both mean there is nothing to ask, so the callback fires at once with
        // only the names no longer askable.
        if (needPers == null || needPers.length == 0) {
            callback.deniedPermissionsCallback(getNowGrantedPermissions());
            return;
        }
        deniedPermissions.clear();
        deniedPermissions.addAll(Arrays.asList(needPers));

        //集体操作不包括相机
        if (AppConfig.getUseAppCommonInfoPage()) {
            // Removing camera can empty the queue; the size check below then fires the callback
            // directly.
            deniedPermissions.remove(Manifest.permission.CAMERA);
        }
        hasExternalStorage = deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasReadStorage = deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        hasFineLocation = deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        hasCoarseLocation = deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only one entry of each denied pair stays queued; doRequestPermis expands it again using
        // the flags, so each pair costs one dialog and one result callback.
        if (hasExternalStorage && hasReadStorage) {
            deniedPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasFineLocation && hasCoarseLocation) {
            deniedPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (deniedPermissions.size() > 0) {
            doRequestPermis(deniedPermissions.get(0));
        } else {
            callback.deniedPermissionsCallback(getNowGrantedPermissions());
        }
    }

    /**
     * Returns true only when the queue is finished and deniedPermissionsCallback has been called;
     * returns false while entries are still pending or when the code belongs to another request.
     */
    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        log("申请权限回调回来1");
        if (requestCode == PermissionRequestCode) {
            if(doRequestNextPermission(permissions, grantResults)) {
                log("申请权限回调回来2");
                return false;
            }
            log("申请权限回调回来3");
            callback.deniedPermissionsCallback(getNowGrantedPermissions());
            return true;
        } else {
            return false;
        }
    }

    private String[] getNowGrantedPermissions() {
        return grantedList.toArray(new String[0]);
    }

    private static void log(String log) {
        Logger2.LogD("COM-CommonPermissionHelper", log);
    }

    private final static int PermissionRequestCode = 2433;
}
