/*
 * What a rewarded-video slot tells the game's side; onVideoRewarded comes only when the network
 * says the video completed.
 */
package app.listeners;

public interface VideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoAdClick();

    void onVideoCompleted();

    void onVideoRewarded(String label);

    void onVideoAdClosed();
}
