/*
 * Registers DefaultPlatformInfo under the PlatformInfo key through loadLoggerProvider when
 * loadInto runs.
 */
package app.route.loader;

import platform.PlatformInfo;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class PlatformInfoRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadLoggerProvider(PlatformInfo.class, new DefaultPlatformInfo());
    }
}
