/*
 * What a splash slot tells the game's side.
 */
package app.listeners;

public interface SplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
