/*
 * Registers PermissionRequestProviderImp, from com.common.common.permission, under the
 * PermissionRequestProvider key in the ProviderRegistry singleton, through loadSingleProvider,
 * whenever loadInto is called.
 */
package app.route.loader;

import com.common.common.permission.PermissionRequestProviderImp;
import com.common.route.permission.PermissionRequestProvider;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class PermissionRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(PermissionRequestProvider.class, new PermissionRequestProviderImp());
    }
}
