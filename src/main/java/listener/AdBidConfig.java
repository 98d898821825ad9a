/*
 * What a banner (or native banner) adapter tells its slot controller.
 */
package listener;

import com.ads.adapters.AdapterBase;

public interface AdBidConfig {
    void onBidPrice(AdapterBase adapter);

    void onReceiveAdSuccess(AdapterBase adapter);

    void onReceiveAdFailed(AdapterBase adapter, String error);

    void onShowAd(AdapterBase adapter);

    void onClickAd(AdapterBase adapter);

    void onCloseAd(AdapterBase adapter);
}
