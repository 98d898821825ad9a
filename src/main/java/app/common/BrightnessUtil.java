/*
 * Reads and sets an Activity's window-level screen brightness as a whole percentage from 1 to 100.
 * setScreenBrightness clamps the percent, turns it into a 0–1 fraction and passes it to
 * applyBrightness, which writes it to the window's layout params. getScreenBrightness reads that
 * same field back. When the window has no override, it scales the system brightness setting by the
 * device's configured maximum instead.
 */
package app.common;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {

    private static void applyBrightness(Activity activity, float brightness) {
        Logger2.LogD("COMBrightnessUtil", "changeBrightness:" + brightness);

        // Clamps to 0.01..1.0, so an override can never turn the window fully dark or go above
        // full brightness.
        if (brightness < 0.01f) {
            brightness = 0.01f;
        } else if (brightness > 1.0f) {
            brightness = 1.0f;
        }

        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;

        // The changed params must be passed back through setAttributes for the window to apply
        // them.
        activity.getWindow().setAttributes(layoutParams);
    }

    public static int getScreenBrightness(final Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;
        // -1 means the window has no override and follows the system setting. For example, a
        // system value of 128 with a maximum of 255 gives about 0.502, which is returned as 50.
        if (value == -1.0f) {
            try {
                int sysValue = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                // A system value above the maximum, or any exception, leaves -1 in place so the 50
                // percent default below applies.
                if (sysValue <= getMaxBrightnessSetting()) {
                    value = (1.0f * sysValue) / getMaxBrightnessSetting();
                }
            } catch (Exception ex) {
            }
        }
        if (value == -1.0f || value <= 0.0f) {
            value = 0.5f;
        }
        return (int) (value * 100f);
    }

    private static int getMaxBrightnessSetting() {
        int result;
        try {
            Resources system = Resources.getSystem();
            // 从系统资源中读取亮度设置的最大值
            int resId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            // getIdentifier returns 0 when the platform has no such resource; 255 is used then and
            // on any error.
            if (resId != 0) {
                result = system.getInteger(resId);
            } else {
                result = 255;
            }
        } catch (Exception e) {
            result = 255;
        }
        return result;
    }

    public static void setScreenBrightness(Activity activity, int percent) {
        if (percent < 1)
            percent = 1;
        if (percent > 100)
            percent = 100;
        // For example, a percent of 40 becomes 0.4.
        float value = 1.0f * percent / 100;
        applyBrightness(activity, value);
    }


}
