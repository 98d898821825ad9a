/*
 * What an interstitial adapter tells its slot controller.
 */
package listener;

import com.ads.adapters.BaseInterstitialAdapter;

/**
 * Every callback hands over the adapter that raised it, so the controller can tell which of its
 * adapters loaded, failed, was shown or was closed.
 */
public interface AdListener2 {
    void onBidPrice(BaseInterstitialAdapter adapter);

    void onReceiveAdSuccess(BaseInterstitialAdapter adapter);

    void onReceiveAdFailed(BaseInterstitialAdapter adapter, String error);

    void onShowAd(BaseInterstitialAdapter adapter);

    void onClickAd(BaseInterstitialAdapter adapter);

    void onCloseAd(BaseInterstitialAdapter adapter);
}
