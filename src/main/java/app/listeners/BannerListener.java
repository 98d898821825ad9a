/*
 * What a banner slot tells the game's side.
 */
package app.listeners;

public interface BannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
