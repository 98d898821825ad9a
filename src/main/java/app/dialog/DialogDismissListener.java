/*
 * When the forced-upgrade dialog is dismissed, reports the jump event and sends the user to a
 * store page. That page is the one for the configured upgrade app ID if one was fetched, otherwise
 * the app's own page. The manager and activity are read through the ShowUpdateDialogTask that
 * created this listener.
 */
package app.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.common.DensityUtil;
import app.common.Logger2;
import app.common.MarketUtil;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ShowUpdateDialogTask task;

    public DialogDismissListener(ShowUpdateDialogTask task) {

        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        task.manager.reportDialogJump();
        if (!TextUtils.isEmpty(task.manager.upgradeAppId)) {
            Logger2.LogD(ForceUpdateManager.TAG, "onDismiss: 跳转指定的页面 " + task.manager.upgradeAppId);
            MarketUtil.gotoMaket(task.activity, task.manager.upgradeAppId, DensityUtil.getChannelApp(), false);
        } else {
            Logger2.LogD(ForceUpdateManager.TAG, "onDismiss:  跳转自己的商店页面 ");
            MarketUtil.showComment(task.activity);
        }


    }
}
