/*
 * Registers FeedBackProviderImpl through loadSingleProvider under the FeedBackProvider key, for
 * which LoggerRouteLoader supplies EmptyFeedBackProvider through loadLoggerProvider.
 */
package app.route.loader;

import com.common.route.feedback.FeedBackProvider;

import feedback.FeedBackProviderImpl;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class FeedBackRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(FeedBackProvider.class, new FeedBackProviderImpl());
    }
}
