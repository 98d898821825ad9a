/*
 * Shares the app through the system share sheet: the title as subject, the subtitle and link as
 * text, from the game activity when one runs. The game is then told the share was made, with its
 * share type. Image paths are logged only: a file path cannot be handed to another app without a
 * content provider.
 */
package com.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.act.v2.ActivityHolder;

import java.util.Arrays;

import app.common.Logger2;
import app.gameres.AppLoginCallback;
import app.user.UserAppHelper;

public class ShareHelper {
    private static final String TAG = "ShareHelper";

    public void shareApp(int shareType, String title, String subTitle, String url, String[] resBitmap) {
        Logger2.LogD(TAG, "shareApp type " + shareType + ", title " + title + ", url " + url
                + ", images " + (resBitmap == null ? "[]" : Arrays.toString(resBitmap)));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(subTitle) ? url : subTitle + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        Activity activity = ActivityHolder.getInstance().getActivity();
        Context context = activity != null ? activity : UserAppHelper.curApp();
        if (activity == null) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        AppLoginCallback.afterShareApp(shareType);
    }
}
