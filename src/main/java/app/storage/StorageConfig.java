/*
 * Holds process-wide static settings: a Context and directory from init, a level, a flag, an
 * enabled switch and an hLn instance. getDirPath falls back to a ttad_dir folder under the
 * context's files directory when no directory was given, so init must supply a Context first.
 * getConfig builds a default hLn on first use unless setConfig supplied one.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.Yhp.Kjv.hLn;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class StorageConfig {

    private static Context context;
    private static int level = 1;
    private static boolean flag = false;

    private static hLn config;

    /**
     * Public and non-final with no setter, so callers assign it directly.
     */
    public static boolean enabled = false;
    private static String dir;

    public static Context getContext() {
        return context;
    }

    public static String getDirPath() {
        // Null or empty dir triggers the fallback. For example, init(ctx, null) makes the first
        // call create filesDir/ttad_dir and cache its absolute path, which later calls return
        // directly.
        if (TextUtils.isEmpty(dir)) {
            // Any Throwable, such as from a null Context before init, is swallowed. dir then stays
            // unset and null or empty is returned.
            try {
                final File dir2 = new File(getContext().getFilesDir(), "ttad_dir");
                if (!dir2.exists()) {
                    dir2.mkdirs();
                }

                dir = dir2.getAbsolutePath();
            } catch (Throwable ignored) {
            }
        }
        return dir;
    }

    public static hLn getConfig() {
        if (config == null) {
            // Built once with the name "v_config" and three durations of 10000 ms. setConfig(null)
            // makes the next call rebuild it.
            config = new hLn.Kjv("v_config")
                    .Kjv(10000, TimeUnit.MILLISECONDS)
                    .Yhp(10000, TimeUnit.MILLISECONDS)
                    .GNk(10000, TimeUnit.MILLISECONDS)
                    .Kjv();
        }

        return config;
    }

    public static void init(Context context, String directory) {
        // The directory is kept as given; a non-empty value skips the ttad_dir fallback in
        // getDirPath.
        StorageConfig.context = context;
        StorageConfig.dir = directory;
    }

    public static void setFlag(boolean flag) {
        StorageConfig.flag = flag;
    }

    public static void setConfig(hLn config) {
        StorageConfig.config = config;
    }

    public static void setLevel(int level) {
        StorageConfig.level = level;
    }

    public static boolean isFlag() {
        return flag;
    }

    public static int getLevel() {
        return level;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
