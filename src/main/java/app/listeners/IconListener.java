/*
 * What an icon slot tells the game's side.
 */
package app.listeners;

public interface IconListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
