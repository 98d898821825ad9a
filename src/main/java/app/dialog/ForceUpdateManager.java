/*
 * Shows a forced-upgrade dialog when the remote value "ForceUpgrade" is "1". startCheck reads the
 * flag and the target app ID, then posts a ShowUpdateDialogTask to the UI thread. That task
 * creates the dialog, stores it in updateDialog and reports the shown event. Its
 * DialogDismissListener later reports the jump event and reads upgradeAppId, so these
 * package-private fields are shared across the three classes.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.route.upgrade.ForceUpdateProvider;

import java.util.HashMap;

import app.common.AnalyticsFacade;
import app.common.ConvertUtil;
import app.common.Logger2;
import app.view.UpgradeDialog;

public class ForceUpdateManager implements ForceUpdateProvider {

    private String forceUpgradeConfig = null;
    String upgradeAppId = null;
    static String TAG = "COM-ForceUpdateProvider";

    UpgradeDialog updateDialog;

    @Override
    public boolean isShowing() {
        if (updateDialog != null) {
            return updateDialog.isShowing();
        }
        return false;
    }

    final void reportDialogJump() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", "2");

        AnalyticsFacade.onNewEvent("app_force_upgrade", map);
        Logger2.LogD(TAG, "强制升级弹窗跳转事件上报");
    }

    final void reportDialogShown() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", "1");

        AnalyticsFacade.onNewEvent("app_force_upgrade", map);
        Logger2.LogD(TAG, "强制升级弹窗展示事件上报");
    }

    @Override
    public void startCheck(Activity activity) {
        // The flag is cached after the first non-empty read; a missing value stays null, so the
        // next call queries config again.
        if (TextUtils.isEmpty(forceUpgradeConfig)) {
            forceUpgradeConfig = ConvertUtil.ObjectToStringDef(OnlineConfig.getOnlineConfigParams("ForceUpgrade"), null);
        }

        if ("1".equals(forceUpgradeConfig) && activity != null) {
            // Re-read on each passing check; a null value sends the dismiss handler to the app's
            // own store page.
            upgradeAppId = ConvertUtil.ObjectToStringDef(OnlineConfig.getOnlineConfigParams("UpgradeAppID"), null);

            activity.runOnUiThread(new ShowUpdateDialogTask(this, activity));
        }

    }
}
