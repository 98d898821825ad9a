/*
 * Registers GdprProviderImpl from app.privacy as the GDPRProvider in the ProviderRegistry
 * singleton, using loadSingleProvider.
 */
package app.route.loader;

import com.common.route.privacy.GDPRProvider;

import app.privacy.GdprProviderImpl;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class GdprRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(GDPRProvider.class, new GdprProviderImpl());
    }
}
