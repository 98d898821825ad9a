/*
 * Opens an app's page in the app market: the market of the app's channel when it is installed,
 * else whatever handles market:// links.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.user.UserAppHelper;

public class MarketUtil {

    /** Opens appPackage's market page; finishAct then closes the calling activity. */
    public static boolean gotoMaket(Activity act, String appPackage, String marketPackage, boolean finishAct) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String market = MarketHelper.getValidMarketPackName(marketPackage);
        if (!TextUtils.isEmpty(market) && InstallHelper.getInstance().checkInstallPkg(UserAppHelper.curApp(), market)) {
            intent.setPackage(market);
        }
        boolean opened = false;
        try {
            act.startActivity(intent);
            opened = true;
        } catch (Exception e) {
            Logger2.LogE("COM-MarketUtil", "no market for " + appPackage + ": " + e.getMessage());
        }
        Logger2.LogD("COM-MarketUtil", "gotoMaket " + appPackage + " via " + intent.getPackage() + ", opened=" + opened);
        if (finishAct) {
            act.finish();
        }
        return opened;
    }

    /** Opens this app's own market page, where the user can rate it. */
    public static void showComment(Activity act) {
        gotoMaket(act, act.getPackageName(), DensityUtil.getChannelApp(), false);
    }
}
