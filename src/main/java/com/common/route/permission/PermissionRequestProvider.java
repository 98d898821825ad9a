/*
 * The runtime-permission service: the start-up permission check and requests for a listener.
 */
package com.common.route.permission;

import android.app.Activity;

import permission.PermissionDeniedListener;
import permission.PermissionFinishCallback;

public interface PermissionRequestProvider {
    void checkRequestPermission(Activity activity, PermissionFinishCallback callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void requestPermission(PermissionDeniedListener listener);

    void requestPermissionWithFrequencyLimit(PermissionDeniedListener listener);
}
