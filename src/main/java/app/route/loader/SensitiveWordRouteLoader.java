/*
 * Registers SensitiveWordProviderImpl through loadSingleProvider, while LoggerRouteLoader
 * registers EmptySensitiveWordProvider under the same SensitiveWordProvider key through
 * loadLoggerProvider.
 */
package app.route.loader;

import com.common.route.sensitiveword.SensitiveWordProvider;

import app.provider.SensitiveWordProviderImpl;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class SensitiveWordRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(SensitiveWordProvider.class, new SensitiveWordProviderImpl());
    }
}
