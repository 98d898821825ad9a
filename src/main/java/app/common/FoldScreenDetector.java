/*
 * Decides whether the device has a folding screen from build constants and a system feature, and
 * reports a fold state string for such devices. isFolderScreen combines three independent checks,
 * and getFolderState builds on it by reading the screen size class from the current configuration.
 */
package app.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import app.user.UserAppHelper;

public class FoldScreenDetector {
    public static String largeFolderState = "FOLDER_LARGE_SIZE";
    public static String defaultFolderState = "FOLDER_LARGE_SIZE";

    /**
     * Returns null on any device that isFolderScreen rejects; otherwise the result depends on
     * whether the screenLayout size bits equal SCREENLAYOUT_SIZE_LARGE.
     */
    public static String getFolderState(Context context) {
        String folderState;
        boolean isFolderScreen = isFolderScreen(context);
        if (isFolderScreen) {
            // Masking keeps only the size class bits and drops the other flags packed into
            // screenLayout.
            int screenSize2 = context.getResources().getConfiguration().screenLayout &  Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize2 == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                folderState = largeFolderState;
            } else {
                folderState = defaultFolderState;
            }
        } else {
            folderState = null;
        }
        return folderState;
    }

    @Deprecated
    public static boolean isFolderScreen() {
        return isFolderScreen(UserAppHelper.curApp());
    }

    public static boolean isFolderScreen(Context context) {
        // Any one match is enough: the manufacturer plus the posture sensor feature, a listed
        // device codename, or the emulator brand and model pair.
        return isHuaweiPostureDevice(context) || isMateX() || isAospEmulator();
    }

    private static boolean isHuaweiPostureDevice(Context context) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) &&
                context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }

    private static boolean isAospEmulator() {
        return "Android".equalsIgnoreCase(Build.BRAND) &&
                "AOSP on ARM arm64 Emulator".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isMateX() {
        // Build.DEVICE is compared case-insensitively against a fixed list, and only after the
        // manufacturer check passes.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && ("HWTAH".equalsIgnoreCase(Build.DEVICE) || "HWTAH-C".equalsIgnoreCase(Build.DEVICE)
                || "unknownRLI".equalsIgnoreCase(Build.DEVICE)
                || "unknownANL".equalsIgnoreCase(Build.DEVICE)
                || "unknownRHA".equalsIgnoreCase(Build.DEVICE)
                || "unknownTXL".equalsIgnoreCase(Build.DEVICE)
                || "HWTET".equalsIgnoreCase(Build.DEVICE))) {
            return true;
        }
        return false;
    }

    @Deprecated
    public static boolean isMateX2() {
        // Matches on Build.MODEL rather than Build.DEVICE, and isFolderScreen never calls it.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) &&
                (
                        "RLI-AN00".equalsIgnoreCase(Build.MODEL)
                        || "RLI-N29".equalsIgnoreCase(Build.MODEL)
                        || "TAH-AN00".equalsIgnoreCase(Build.MODEL)
                        || "TAH-N29".equalsIgnoreCase(Build.MODEL)
                        || "TAH-AN00m".equalsIgnoreCase(Build.MODEL)
                        || "RHA-AN00m".equalsIgnoreCase(Build.MODEL)
                ) ) {
            return true;
        } else {
            return false;
        }
    }
}
