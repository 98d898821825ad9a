/*
 * Reads from a context: the channel in its manifest and a shareable URI for a file.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import app.common.AssetReader;
import app.common.ConvertUtil;

public class ContextUtils {

    /** The UMENG_CHANNEL meta-data of the context's package, "" when there is none. */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : ConvertUtil.ObjectToString(meta.get("UMENG_CHANNEL"));
        } catch (Exception e) {
            return "";
        }
    }

    public static Uri getFileUri(Context context, File file) {
        return AssetReader.getFileUri(context, file);
    }
}
