/*
 * Registers the do-nothing feedback, Banhao and sensitive-word providers from this package through
 * loadLoggerProvider instead of loadSingleProvider.
 */
package app.route.loader;

import com.common.route.banhao.BanhaoProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.sensitiveword.SensitiveWordProvider;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class LoggerRouteLoader implements RouteModuleLoader {

    /**
     * FeedBackRouteLoader and SensitiveWordRouteLoader register real implementations under two of
     * these same keys through loadSingleProvider.
     */
    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadLoggerProvider(FeedBackProvider.class, new EmptyFeedBackProvider());
        ProviderRegistry.getInstance().loadLoggerProvider(BanhaoProvider.class, new EmptyBanhaoProvider());
        ProviderRegistry.getInstance().loadLoggerProvider(SensitiveWordProvider.class, new EmptySensitiveWordProvider());
    }
}
