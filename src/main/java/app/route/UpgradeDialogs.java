/*
 * The optional upgrade offer. onWelcomeLoadConfig reads the newest version name from the online
 * config ("UpgradeVersion"). showUpgradeDialog answers 1 the first time that value is not yet there
 * (the caller asks again later), offers the upgrade on the game activity when the newest version is
 * above the installed one and answers 2 once the offer is closed, and answers 0 otherwise.
 */
package app.route;

import android.app.Activity;
import android.app.AlertDialog;

import com.common.common.OnlineConfig;
import com.common.common.act.v2.ActivityHolder;
import com.common.route.upgrade.IUpgradeCallBack;

import app.common.AppVersionHelper;
import app.common.ConvertUtil;
import app.common.Logger2;
import app.common.MarketUtil;
import risk.city.dominations.strategy.io.games.R;

public class UpgradeDialogs {
    private static final String TAG = "UpgradeDialogs";
    private static String newestVersion;
    private static boolean askedAgain;

    public static void onWelcomeLoadConfig() {
        newestVersion = ConvertUtil.ObjectToStringDef(OnlineConfig.getOnlineConfigParams("UpgradeVersion"), null);
        Logger2.LogD(TAG, "newest version: " + newestVersion);
    }

    public static void showUpgradeDialog(IUpgradeCallBack callBack) {
        if (newestVersion == null) {
            onWelcomeLoadConfig();
        }
        if (newestVersion == null && !askedAgain) {
            askedAgain = true;
            callBack.showDialogCallback(1);
            return;
        }
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (newestVersion == null || activity == null
                || compareVersions(newestVersion, AppVersionHelper.getInstance().getVersionName(activity)) <= 0) {
            callBack.showDialogCallback(0);
            return;
        }
        Logger2.LogD(TAG, "offer upgrade to " + newestVersion);
        new AlertDialog.Builder(activity).setTitle(R.string.a11_upgrade_title).setMessage(R.string.a11_upgrade_message)
                .setPositiveButton(R.string.a11_upgrade_now, (dialog, which) -> MarketUtil.showComment(activity))
                .setNegativeButton(R.string.a11_upgrade_later, null)
                .setOnDismissListener(dialog -> callBack.showDialogCallback(2))
                .show();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = ConvertUtil.ObjectToIntDef(i < x.length ? x[i] : "0", 0) - ConvertUtil.ObjectToIntDef(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
