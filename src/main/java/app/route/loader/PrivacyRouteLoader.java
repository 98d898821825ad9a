/*
 * Registers PrivacyProviderImpl as the PrivacyBaseProvider in the ProviderRegistry singleton,
 * using loadSingleProvider, each time loadInto is called.
 */
package app.route.loader;

import com.common.route.privacy.PrivacyBaseProvider;

import privacybase.PrivacyProviderImpl;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class PrivacyRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(PrivacyBaseProvider.class, new PrivacyProviderImpl());
    }
}
