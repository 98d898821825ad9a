/*
 * Plain message dialogs shown on an Activity: one with an OK button, one with a chosen OK text and
 * a cancel button, each reporting the press to its listener.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    private static volatile DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    private static boolean canShow(Context context) {
        // An AlertDialog needs a window to attach to, so only an Activity that is not finishing is
        // accepted. Any other context, null included, is logged and the dialog is skipped.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return true;
        }
        Logger2.LogD("COM-DialogHelper", "no live activity to show the dialog on");
        return false;
    }

    public void showMessage(Context context, String title, String message) {
        if (!canShow(context)) {
            return;
        }
        // A null listener on the OK button means pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showMessage2(Context context, String title, String message, String okBtn,
                             DialogInterface.OnClickListener okCallback, DialogInterface.OnClickListener noCallback) {
        if (!canShow(context)) {
            return;
        }
        // The dialog is not cancelable, so back or an outside tap cannot close it. It closes only
        // through one of the buttons, whose callback may be null.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(okBtn, okCallback)
                .setNegativeButton(android.R.string.cancel, noCallback).show();
    }
}
