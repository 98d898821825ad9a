/*
 * Static entry to the registered privacy-policy service: the consent dialog, the confirm page, the
 * policy and terms pages, and whether user information may be collected. Without a registered
 * service nothing is shown: the dialogs count as accepted and collection is allowed.
 */
package privacy;

import android.app.Activity;

import com.common.common.managers.PrivacyDelegate;
import com.common.route.privacy.PrivacyBaseProvider;

import registry.ProviderRegistry;

public class PolicyNavigator {
    private static PrivacyBaseProvider provider() {
        return ProviderRegistry.getInstance().getSingleProvider(PrivacyBaseProvider.class);
    }

    public static void showPrivacy(Activity activity, PrivacyDelegate delegate) {
        if (provider() != null) {
            provider().showPrivacy(activity, delegate);
        } else {
            delegate.onComplete(1, "no privacy provider");
        }
    }

    public static void enterConfirmPage(Activity activity, PrivacyDelegate delegate) {
        if (provider() != null) {
            provider().enterConfirmPage(activity, delegate);
        } else {
            delegate.onComplete(1, "no privacy provider");
        }
    }

    public static void reopenConfirmPage() {
        if (provider() != null) {
            provider().reopenConfirmPage();
        }
    }

    public static boolean allowCollectUserInfo() {
        return provider() == null || provider().allowCollectUserInfo();
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        if (provider() != null) {
            provider().gotoPrivacyPolicy(activity);
        }
    }

    public static void gotoTermsServiceStatic(Activity activity) {
        if (provider() != null) {
            provider().gotoTermsService(activity);
        }
    }
}
