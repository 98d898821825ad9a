/*
 * Static entry to the registered age gate: shows the age dialog. Without one the age gate is over
 * at once with the age not known ("0") and no dialog shown.
 */
package app.route;

import android.app.Activity;

import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import registry.ProviderRegistry;

public class AgeRouter {
    public static void showAge(Activity activity, String age, ShowAgeCallBack callBack) {
        AgeProvider provider = ProviderRegistry.getInstance().getSingleProvider(AgeProvider.class);
        if (provider != null) {
            provider.showAge(activity, age, callBack);
        } else if (callBack != null) {
            callBack.ageFinish("0", false);
        }
    }
}
