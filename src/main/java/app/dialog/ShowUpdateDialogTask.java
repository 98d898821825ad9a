/*
 * Runs on the UI thread to build the upgrade dialog and publish it through the manager's
 * updateDialog field, where isShowing can see it. It then attaches the dismiss handler and reports
 * the shown event before the dialog appears.
 */
package app.dialog;

import android.app.Activity;

import app.view.UpgradeDialog;

public class ShowUpdateDialogTask implements Runnable {
    public final ForceUpdateManager manager;
    public final Activity activity;

    public ShowUpdateDialogTask(ForceUpdateManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.updateDialog = new UpgradeDialog(activity);
        manager.updateDialog.setOnDismissListener(new DialogDismissListener(this));
        manager.reportDialogShown();
        manager.updateDialog.show();
    }
}
