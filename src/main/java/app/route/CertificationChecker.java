/*
 * The real-name certification check at the game's first scene. It applies only where the local
 * config is in China: an unknown status (-2) tells the game a certification is needed, a known one
 * is handed to the game as the checked result.
 */
package app.route;

import android.app.Activity;

import com.common.common.UserAppHelper;
import com.common.common.utils.LocationUtils;

import app.common.Logger2;
import app.gameres.AppLoginCallback;

public class CertificationChecker {
    public static void startCheck(Activity activity) {
        if (!LocationUtils.isLocalConfigInChina()) {
            Logger2.LogD("CertificationChecker", "no real-name certification outside China");
            return;
        }
        int status = UserAppHelper.getCertificationStatus();
        if (status == -2) {
            AppLoginCallback.needCertificationCallback(1);
        } else {
            AppLoginCallback.checkCertificationedCallback(status);
        }
    }
}
