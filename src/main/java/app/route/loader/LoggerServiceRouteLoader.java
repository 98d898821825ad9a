/*
 * Registers LoginViewCallbackImpl under the LoginViewCallback key in the ProviderRegistry
 * singleton, through loadSingleProvider, whenever loadInto is called.
 */
package app.route.loader;

import login.view.LoginViewCallback;

import loginview.LoginViewCallbackImpl;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class LoggerServiceRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(LoginViewCallback.class, new LoginViewCallbackImpl());
    }

}
