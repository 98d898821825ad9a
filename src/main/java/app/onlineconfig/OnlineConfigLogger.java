/*
 * The online config's log lines and its files in the app's files folder (the OSS file map and
 * the OSS files). Cached data is stored as plain text: encodeData and decodeData hand it back
 * unchanged.
 */
package app.onlineconfig;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.Logger2;

public class OnlineConfigLogger {
    private static final String TAG = "OnlineConfig";

    public static void print(String msg) {
        Logger2.LogD(TAG, msg);
    }

    /** Lines about what the game is told. */
    public static void printGame(String msg) {
        Logger2.LogD(TAG + "-Game", msg);
    }

    public static String encodeData(String data) {
        return data;
    }

    public static String decodeData(String data) {
        return data;
    }

    public static void writeContentToFile(Context context, String fileName, String content) {
        try {
            Files.write(new File(context.getFilesDir(), fileName).toPath(), String.valueOf(content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            print("write " + fileName + " failed: " + e);
        }
    }

    /** The file's text, or null if it cannot be read. */
    public static String readFile(Context context, String fileName) {
        try {
            return new String(Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            print("read " + fileName + " failed: " + e);
            return null;
        }
    }

    public static boolean deleteFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).delete();
    }

    public static boolean isFileExisted(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }
}
