/*
 * Game facts from the registered services: the licence number (banhao) shown in the game.
 */
package route;

import android.app.Activity;

import com.common.route.banhao.BanhaoProvider;

import registry.ProviderRegistry;

public class GameInfoHelper {

    /** The licence text for the game screen, "" when no licence service is registered. */
    public static String getBanhaoInGame(Activity activity) {
        BanhaoProvider provider = ProviderRegistry.getInstance().getSingleProvider(BanhaoProvider.class);
        String banhao = provider == null ? null : provider.getBanhaoInGame(activity);
        return banhao == null ? "" : banhao;
    }
}
