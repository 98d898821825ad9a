/*
 * Registers ShareProviderImpl from app.provider under the ShareProvider key in the
 * ProviderRegistry singleton, through loadSingleProvider, when loadInto runs.
 */
package app.route.loader;

import com.common.route.share.ShareProvider;

import app.provider.ShareProviderImpl;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class ShareRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(ShareProvider.class, new ShareProviderImpl());
    }
}
