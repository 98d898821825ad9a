/*
 * Permissions, free memory and the version code inside an APK file.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.File;

public class SystemUtils {

    private static final SystemUtils INSTANCE = new SystemUtils();

    public static SystemUtils getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public long getAvailableMemory(Context context) {
        return DevicesUtils.getAvailableMemory(context);
    }

    /** The version code of the APK file, -1 when it is not a readable APK. */
    public int getApkVersionCode(Context context, File file) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info == null ? -1 : info.versionCode;
    }
}
