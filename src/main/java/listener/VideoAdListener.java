/*
 * What a rewarded-video adapter tells its slot controller.
 */
package listener;

import com.ads.adapters.BaseRewardVideoAdapter;

/**
 * Every callback names the adapter that raised it, as in the interstitial listener.
 */
public interface VideoAdListener {
    void onBidPrice(BaseRewardVideoAdapter adapter);

    void onVideoAdLoaded(BaseRewardVideoAdapter adapter);

    void onVideoAdFailedToLoad(BaseRewardVideoAdapter adapter, String error);

    void onVideoStarted(BaseRewardVideoAdapter adapter);

    void onVideoAdClicked(BaseRewardVideoAdapter adapter);

    void onVideoCompleted(BaseRewardVideoAdapter adapter);

    /**
     * This is separate from onVideoCompleted, so finishing the video and granting the reward
     * arrive as two events; the label comes with the reward.
     */
    void onVideoRewarded(BaseRewardVideoAdapter adapter, String label);

    void onVideoAdClosed(BaseRewardVideoAdapter adapter);
}
