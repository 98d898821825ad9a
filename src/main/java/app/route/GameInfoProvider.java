/*
 * The game information (level and the like) the game gave the registered feedback service, sent
 * along with a feedback; empty when there is none.
 */
package app.route;

import com.common.route.feedback.FeedBackProvider;

import registry.ProviderRegistry;

public class GameInfoProvider {
    public static String getGameInfo() {
        FeedBackProvider provider = ProviderRegistry.getInstance().getSingleProvider(FeedBackProvider.class);
        return provider == null ? "" : provider.getGameInfo();
    }
}
