/*
 * The runtime-permission service. checkRequestPermission asks, in one system request, for the
 * dangerous permissions the manifest requests (less the replace list and the notification
 * permission), then for the notification permission, and then finishes. requestPermission asks for
 * a listener's permissions one dialog at a time; the frequency-limited form asks at most once a
 * day and otherwise answers the denied permissions at once. The activity forwards its permission
 * results to onRequestPermissionsResult.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.common.common.act.v2.ActivityHolder;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.permission.PermissionRequestProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.common.Logger2;
import permission.CommonPermissionHelper;
import permission.NotificationPermissionHelper;
import permission.PermissionDeniedListener;
import permission.PermissionDialogHelper;
import permission.PermissionFinishCallback;
import permission.PermissionReplaceManager;
import permission.PermissionRequestListener;
import permission.PermissionUtil;

/**
 * Keeps two independent flows: startHelper lives from checkRequestPermission until finish, and
 * listenerHelper from requestPermission until it reports a handled result. Only one of each is
 * held, so starting a new flow replaces the previous helper of that kind.
 */
public class PermissionRequestProviderImp implements PermissionRequestProvider {
    private static final String TAG = "PermissionRequestProvider";
    /**
     * Request code of the start-up dialog, returned by the listener so that startHelper can
     * recognise its own results in onRequestPermissionsResult.
     */
    private static final int START_REQUEST_CODE = 2432;
    /**
     * Preferences key holding the System.currentTimeMillis() of the last requestPermission call;
     * while unset it reads as 0, so the first limited request always asks.
     */
    private static final String LAST_REQUEST_TIME = "permission_last_request_time";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * Non-null only between checkRequestPermission and finish, so results arriving outside that
     * window skip it.
     */
    private PermissionDialogHelper startHelper;
    private CommonPermissionHelper listenerHelper;

    @Override
    public void checkRequestPermission(Activity activity, PermissionFinishCallback callback) {
        // Computed once and captured by the listener below, so the dialog asks for the list as it
        // stood at this moment.
        String[] permissions = startPermissions(activity);
        Logger2.LogD(TAG, "start-up permissions: " + String.join(",", permissions));
        startHelper = new PermissionDialogHelper(activity, new PermissionRequestListener() {
            @Override
            public String[] getPermissions() {
                return permissions;
            }

            @Override
            public int getPermissionsRequestCode() {
                return START_REQUEST_CODE;
            }

            @Override
            public void requestPermissionsSuccess() {
                // Both outcomes go through finish, so the callback runs whether the start-up
                // permissions were granted or denied.
                finish(activity, callback, "granted");
            }

            @Override
            public void requestPermissionsFail() {
                finish(activity, callback, "denied");
            }
        });
        startHelper.requestPermissions();
    }

    /**
     * Clears startHelper first so later results fall through to listenerHelper, then starts the
     * notification permission request, then calls the callback, which may be null.
     */
    private void finish(Activity activity, PermissionFinishCallback callback, String result) {
        Logger2.LogD(TAG, "start-up permissions " + result);
        startHelper = null;
        NotificationPermissionHelper.callNotificationPermission(activity);
        if (callback != null) {
            callback.permissionRequestFinish();
        }
    }

    /**
     * Returns an empty array when the package info can't be read or nothing qualifies.
     */
    private String[] startPermissions(Activity activity) {
        List<String> list = new ArrayList<>();
        Set<String> replaced = PermissionReplaceManager.getInstance().getPermissions();
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions, so an empty
            // array keeps the loop safe.
            for (String name : info.requestedPermissions == null ? new String[0] : info.requestedPermissions) {
                if (!replaced.contains(name) && !Manifest.permission.POST_NOTIFICATIONS.equals(name) && isDangerous(pm, name)) {
                    list.add(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.LogD(TAG, "no package info: " + e);
        }
        return list.toArray(new String[0]);
    }

    /**
     * A permission name the system doesn't know counts as not dangerous and is left out of the
     * start-up list.
     */
    private boolean isDangerous(PackageManager pm, String name) {
        try {
            return pm.getPermissionInfo(name, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The start-up helper gets the first look; a result it claims never reaches
        // listenerHelper.
        if (startHelper != null && startHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        if (listenerHelper != null && listenerHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            // Cleared only when the helper reports the result as handled; an unclaimed result
            // keeps it waiting.
            listenerHelper = null;
        }
    }

    @Override
    public void requestPermission(PermissionDeniedListener listener) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity == null) {
            // With no current activity nothing is asked: every requested permission is reported as
            // denied, and no time is saved.
            listener.deniedPermissionsCallback(listener.getPermissions());
            return;
        }
        // The time is stored before the dialog shows, whatever the outcome, so the frequency limit
        // counts from the asking.
        SharedPreferencesUtil.getInstance().setLong(LAST_REQUEST_TIME, System.currentTimeMillis());
        listenerHelper = new CommonPermissionHelper(activity, listener);
        listenerHelper.requestPermissions();
    }

    @Override
    public void requestPermissionWithFrequencyLimit(PermissionDeniedListener listener) {
        long last = SharedPreferencesUtil.getInstance().getLong(LAST_REQUEST_TIME, 0L);
        Activity activity = ActivityHolder.getInstance().getActivity();
        // Example: last asked 3 hours ago, 10,800,000 < 86,400,000, so no dialog. A clock set
        // backwards gives a negative difference, which also counts as within a day. With no
        // activity, control falls to requestPermission, which reports everything denied.
        if (activity != null && System.currentTimeMillis() - last < ONE_DAY) {
            Logger2.LogD(TAG, "asked within a day, not asking again");
            String[] denied = PermissionUtil.getDeniedPermissions(activity, listener.getPermissions());
            // A null result from getDeniedPermissions is passed on as an empty array.
            listener.deniedPermissionsCallback(denied == null ? new String[0] : denied);
            return;
        }
        requestPermission(listener);
    }
}
