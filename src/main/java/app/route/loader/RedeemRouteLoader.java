/*
 * Registers RedeemProviderImpl from the redeem package as the RedeemProvider in the
 * ProviderRegistry singleton, through loadSingleProvider, when loadInto runs.
 */
package app.route.loader;

import com.common.route.redeem.RedeemProvider;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

import redeem.RedeemProviderImpl;

public final class RedeemRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(RedeemProvider.class, new RedeemProviderImpl());
    }
}
