/*
 * Notices to the user: toasts, a plain dialog, and the system installer for a downloaded APK.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.common.AssetReader;
import app.common.Logger2;
import app.common.ToastUtil;
import app.user.UserAppHelper;

/**
 * Stateless helper; every notice is shown on the context it is given, except showMessage, which
 * always uses the current application.
 */
public class NoticeHelper {

    private static final NoticeHelper INSTANCE = new NoticeHelper();

    public static NoticeHelper getInstance() {
        return INSTANCE;
    }

    /** A long toast on the application, from any thread. */
    public void showMessage(String content) {
        Logger2.LogD("COM-NoticeHelper", content);
        ToastUtil.getInstances().showToastInThread(UserAppHelper.curApp(), content, true);
    }

    public void showNotice(Context context, String message) {
        // A short toast (false), where showMessage passes true for a long one.
        ToastUtil.getInstances().showToastInThread(context, message, false);
    }

    public void showDialog(Context context, String message, boolean cancelEnable) {
        // A dialog needs a live activity. A plain context or a finishing activity gets the same
        // message as a short toast instead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showNotice(context, message);
            return;
        }
        // The OK button has no listener and only dismisses; cancelEnable decides whether back or
        // an outside tap can also dismiss it.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelEnable)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void startInstall(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK's URI comes from AssetReader.getFileUri and is tagged with the Android package
        // MIME type so the installer handles it.
        intent.setDataAndType(AssetReader.getFileUri(context, new File(filePath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app can handle the intent, the error is logged and not thrown to the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.LogE("COM-NoticeHelper", "no installer: " + e.getMessage());
        }
    }
}
