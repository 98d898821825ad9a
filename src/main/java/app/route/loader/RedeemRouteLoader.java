/*
 * Registers the RedeemUtil singleton from com.common.redeem.redeem as the RedeemProvider in the
 * ProviderRegistry singleton, through loadSingleProvider, when loadInto runs.
 */
package app.route.loader;

import com.common.route.redeem.RedeemProvider;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

import com.common.redeem.redeem.RedeemUtil;

public final class RedeemRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(RedeemProvider.class, RedeemUtil.getInstance());
    }
}
