/*
 * Works around WebView data-directory lock conflicts on Android 9 and later. handleWebViewDir
 * gives each non-main process its own data directory suffix, builds the candidate lock-file paths
 * for the current process and passes the first existing one to tryLockOrRecreateFile. That method
 * tests whether an exclusive lock can be taken and falls back to recreateFile, which replaces the
 * file with an empty one. Failures are printed and swallowed, so no call throws to its caller.
 */
package bugfix;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

import app.common.Logger2;

public class WebViewDirFix {
    private static String TAG = "AndroidPieWebViewFix";
    private static String webViewDir = "app_webview";
    private static String hwsWebViewDir = "app_hws_webview";
    private static String lockFileName = "webview_data.lock";
    private static String joinSeparator = "_";

    /**
     * Creates the new empty file only when the delete succeeded and the file is really gone;
     * otherwise the file is left as it was.
     */
    private static void recreateFile(File file) {
        try {
            boolean deleteResult = file.delete();
            boolean existResult = file.exists();
            if (deleteResult && !existResult) {
                file.createNewFile();
                Logger2.LogD(TAG, "createNewFile success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * android 9.0 以上：非主进程为 webview 设置以进程名为后缀的数据目录，
     * 并检查第一个存在的 webview_data.lock，无法加锁时重建该文件
     */
    public static void handleWebViewDir(Context context) {
        // Per-process data directory suffixes and Application.getProcessName need API 28, so older
        // versions return without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Logger2.LogD(TAG, "handleWebViewDir begin");
        try {
            Set<String> paths = new HashSet<>();
            String dataDirWithPkgName = context.getDataDir().getAbsolutePath();
            String curProcessName = Application.getProcessName();

            // In the main process the process name equals the package name, so both plain and
            // suffixed directories of app_webview and app_hws_webview are candidates; e.g. package
            // pkg gives dataDir/app_webview/webview_data.lock and
            // dataDir/app_webview_pkg/webview_data.lock.
            if (TextUtils.equals(context.getPackageName(), curProcessName)) {
                paths.add(dataDirWithPkgName + File.separator + webViewDir
                        + File.separator + lockFileName);
                paths.add(dataDirWithPkgName + File.separator + webViewDir
                        + joinSeparator + curProcessName + File.separator + lockFileName);
                paths.add(dataDirWithPkgName + File.separator + hwsWebViewDir
                        + File.separator + lockFileName);
                paths.add(dataDirWithPkgName + File.separator + hwsWebViewDir
                        + joinSeparator + curProcessName + File.separator + lockFileName);
            } else {
                // This must run before the process first uses WebView; other processes check only
                // suffixed directories, e.g. process pkg:web gives
                // dataDir/app_webview_pkg:web/webview_data.lock.
                WebView.setDataDirectorySuffix(curProcessName);
                paths.add(dataDirWithPkgName + File.separator + webViewDir
                        + joinSeparator + curProcessName + File.separator + lockFileName);
                paths.add(dataDirWithPkgName + File.separator + hwsWebViewDir
                        + joinSeparator + curProcessName + File.separator + lockFileName);
            }

            // HashSet does not keep insertion order, so which existing file gets handled is not
            // fixed; only that one file is handled before returning.
            for (String path : paths) {
                File file = new File(path);
                Logger2.LogD(TAG, "have file " + file.exists()
                        + ", path: " + path);
                if (file.exists()) {
                    tryLockOrRecreateFile(file);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void tryLockOrRecreateFile(File file) {
        FileLock fileLock = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // tryLock returns null when another process holds the lock and throws when this
            // process already holds it; both cases end in recreateFile.
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock != null) {
                Logger2.LogD(TAG, "tryLockOrRecreateFile success");
                // The lock is released at once, because it is taken only to test whether the file
                // can be locked.
                fileLock.close();
            } else {
                Logger2.LogD(TAG, "tryLockOrRecreateFile fail");
                recreateFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            recreateFile(file);
        } finally {
            try {
                if (fileLock != null) {
                    fileLock.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
