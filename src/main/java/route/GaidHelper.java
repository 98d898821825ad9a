/*
 * Starts reading the Google advertising id through the registered GaidProvider.
 */
package route;

import com.common.route.gaid.GaidProvider;

import app.common.Logger2;
import registry.ProviderRegistry;

public class GaidHelper {

    public static void initGaid() {
        GaidProvider provider = ProviderRegistry.getInstance().getSingleProvider(GaidProvider.class);
        if (provider == null) {
            Logger2.LogD("COM-GaidHelper", "no GaidProvider registered");
            return;
        }
        provider.initGaid();
    }
}
