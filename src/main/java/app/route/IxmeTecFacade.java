/*
 * Forwards gift queries and result reports to the registered GivenGiftProvider, with defined
 * fallbacks when none is registered.
 */
package app.route;

import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import java.util.ArrayList;

import registry.ProviderRegistry;

/**
 * 玩家赠送礼物接口
 */
public class IxmeTecFacade {
    /**
     * 查询要赠送的礼物，无实现时回调空列表
     *
     * @param ixmeTecCallback 查询结果回调
     */
    public static void getQryIxmeTec(GetGivenGiftCallback ixmeTecCallback) {
        GivenGiftProvider provider = ProviderRegistry.getInstance().getSingleProvider(GivenGiftProvider.class);
        // Without a provider the callback still fires, with a new empty list, so callers get an
        // answer even then; a null callback is skipped.
        if (provider != null) {
            provider.getQryIxmeTec(ixmeTecCallback);
        } else if (ixmeTecCallback != null) {
            ixmeTecCallback.onIxmeTecCallback(new ArrayList<>());
        }
    }

    /**
     * 上报赠送结果接口
     *
     * @param resultStr 要上报的结果
     */
    public static void upSendIxmeTecResult(String resultStr) {
        GivenGiftProvider provider = ProviderRegistry.getInstance().getSingleProvider(GivenGiftProvider.class);
        // The report is dropped when no provider is registered.
        if (provider != null) {
            provider.upSendIxmeTecResult(resultStr);
        }
    }
}
