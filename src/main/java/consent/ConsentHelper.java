/*
 * Static answers of the registered GDPR consent service for the analytics modules: whether UMP is
 * used, whether the user is in the EEA (or unknown), and what the consent allows. Without a
 * consent service nothing restricts them.
 */
package consent;

import android.content.Context;

import com.common.route.privacy.GDPRProvider;

import registry.ProviderRegistry;

public class ConsentHelper {

    private static GDPRProvider provider() {
        return ProviderRegistry.getInstance().getSingleProvider(GDPRProvider.class);
    }

    public static boolean isUMP() {
        return provider() != null && provider().isUseUmp();
    }

    public static boolean locationInEeaOrUnknown() {
        return provider() != null && provider().locationInEeaOrUnknown();
    }

    public static boolean canCollectDataInEEA(Context context) {
        return provider() == null || provider().canCollectDataInEEA(context);
    }

    public static boolean isAllowShowPersonalAds(Context context) {
        return provider() == null || provider().isAllowShowPersonalAds(context);
    }
}
