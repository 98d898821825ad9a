/*
 * Registers AgeDialogProvider from app.dialog as the AgeProvider in the ProviderRegistry
 * singleton, through loadSingleProvider, when loadInto runs.
 */
package app.route.loader;

import com.common.route.age.AgeProvider;

import app.dialog.AgeDialogProvider;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class AgeRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(AgeProvider.class, new AgeDialogProvider());
    }
}
