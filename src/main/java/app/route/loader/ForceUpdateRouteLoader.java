/*
 * Registers ForceUpdateManager from app.dialog as the ForceUpdateProvider in the ProviderRegistry
 * singleton, through loadSingleProvider, when loadInto is called.
 */
package app.route.loader;

import com.common.route.upgrade.ForceUpdateProvider;

import app.dialog.ForceUpdateManager;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class ForceUpdateRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(ForceUpdateProvider.class, new ForceUpdateManager());
    }
}
