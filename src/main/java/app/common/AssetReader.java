/*
 * Reads the app's assets and hands out content URIs for its files.
 */
package app.common;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class AssetReader {

    /** The whole asset as UTF-8 text, or null when it can't be read. */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger2.LogD("COM-AssetReader", "asset " + fileName + " not read: " + e.getMessage());
            return null;
        }
    }

    public static boolean assetFileExists(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFileProviderAuthorities(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /** A content URI from the app's FileProvider; a file URI when no provider serves the file. */
    public static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, getFileProviderAuthorities(context), file);
        } catch (Exception e) {
            Logger2.LogD("COM-AssetReader", "no FileProvider for " + file + ": " + e.getMessage());
            return Uri.fromFile(file);
        }
    }
}
