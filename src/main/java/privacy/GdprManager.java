/*
 * Static entry to the registered GDPR consent service: init hands it the application, and
 * showGDPRInLauncher runs the launch consent flow on an activity. Without a registered service the
 * flow ends at once with a failure, so a waiting task is released.
 */
package privacy;

import android.app.Activity;
import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;

import app.common.Logger2;
import registry.ProviderRegistry;

public class GdprManager {
    private static final String TAG = "GdprManager";

    public static void init(Context context) {
        GDPRProvider provider = ProviderRegistry.getInstance().getSingleProvider(GDPRProvider.class);
        if (provider != null) {
            provider.init(context);
        }
    }

    public static void showGDPRInLauncher(Activity activity, NewGDPRDelegate delegate) {
        GDPRProvider provider = ProviderRegistry.getInstance().getSingleProvider(GDPRProvider.class);
        if (provider != null) {
            provider.showGDPRInLauncher(activity, delegate);
        } else {
            Logger2.LogD(TAG, "no GDPR provider registered");
            delegate.onComplete(0, 0, "no GDPR provider");
        }
    }
}
