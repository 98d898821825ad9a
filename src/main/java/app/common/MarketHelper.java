/*
 * Chooses a market package name: the caller's own if it is installed, otherwise an installed
 * fallback. It also tests a name against a second fixed package.
 */
package app.common;

import android.text.TextUtils;

import app.user.UserAppHelper;

public class MarketHelper {

    public static String oppoMarketPackage = "com.oppo.market";
    public static String heytapMarketPackage = "com.heytap.market";

    /**
     * Keeps the given name if it is non-empty and installed. Otherwise it uses heytapMarketPackage
     * if that is installed, or else returns the input unchanged, which may be empty or null.
     */
    public static String getValidMarketPackName(String oldPackName) {
        if (!TextUtils.isEmpty(oldPackName) && InstallHelper.getInstance().checkInstallPkg(UserAppHelper.curApp(), oldPackName)) {
            return oldPackName;
        }

        if (InstallHelper.getInstance().checkInstallPkg(UserAppHelper.curApp(), heytapMarketPackage)) {
            return heytapMarketPackage;
        }

        return oldPackName;
    }

    public static boolean isOppoMarket(String packName) {
        // TextUtils.equals treats two nulls as equal, so a null name gives false only while the
        // field is non-null.
        if (TextUtils.equals(oppoMarketPackage, packName)) {
            return true;
        }
        return false;
    }
}
