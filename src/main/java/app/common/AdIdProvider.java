/*
 * The Google advertising id for pay requests, as the registered GaidProvider has read it (empty
 * until then, or when no provider is registered).
 */
package app.common;

import com.common.route.gaid.GaidProvider;

import registry.ProviderRegistry;

public class AdIdProvider {
    private static final AdIdProvider INSTANCE = new AdIdProvider();

    public static AdIdProvider getIntance() {
        return INSTANCE;
    }

    public String getGAID() {
        GaidProvider provider = ProviderRegistry.getInstance().getSingleProvider(GaidProvider.class);
        return provider != null ? provider.getGAID() : "";
    }
}
