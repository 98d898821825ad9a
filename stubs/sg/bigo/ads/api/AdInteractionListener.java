// Stand-in for the Bigo Ads SDK: only the members this project calls.
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdError(AdError error);
}
