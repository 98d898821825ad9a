/*
 * What an interstitial slot tells the game's side.
 */
package app.listeners;

public interface InterstitialListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
