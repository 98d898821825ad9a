/*
 * Registers the account login provider and a token login adapter in the ProviderRegistry singleton
 * when loadInto runs.
 */
package app.route.loader;

import com.common.account.adapter.AccountLoginAdapterProvider;
import com.common.account.adapter.LoginTokenAdapter;
import com.common.route.account.AccountLoginProvider;

import account.login.AccountLoginAdapter;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class AccountRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(AccountLoginProvider.class, new AccountLoginAdapter());
        // LoginTokenAdapter goes through loadMultiplyProvider under AccountLoginAdapterProvider,
        // the same key CoreRouteLoader uses for its Facebook and Google adapters.
        ProviderRegistry.getInstance().loadMultiplyProvider(AccountLoginAdapterProvider.class, new LoginTokenAdapter());
    }
}
