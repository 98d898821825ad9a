/*
 * Registers PayProviderImpl as the PayProvider in the ProviderRegistry singleton, through
 * loadSingleProvider, when loadInto runs.
 */
package app.route.loader;

import com.common.route.pay.PayProvider;

import pay.PayProviderImpl;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class PayRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(PayProvider.class, new PayProviderImpl());
    }
}
