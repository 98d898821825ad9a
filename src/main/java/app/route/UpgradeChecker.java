/*
 * Runs the registered forced-upgrade check on an activity and answers 1 when it shows its dialog,
 * 0 when it does not or no check is registered.
 */
package app.route;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

import registry.ProviderRegistry;

public class UpgradeChecker {
    public static void startCheck(Activity activity, IUpgradeCallBack callBack) {
        ForceUpdateProvider provider = ProviderRegistry.getInstance().getSingleProvider(ForceUpdateProvider.class);
        if (provider != null) {
            provider.startCheck(activity);
        }
        callBack.showDialogCallback(provider != null && provider.isShowing() ? 1 : 0);
    }
}
