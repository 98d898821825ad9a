/*
 * Each ad format from the app's start, as the game uses them through AdsManager, on the network
 * stand-ins and the shipped ad config: interstitial, rewarded video, banner, splash and hot splash.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.ads.AdsManager;
import standin.AdNetworkStandIn;
import testsupport.AppRun;

/**
 * Runs with Robolectric's native graphics, so views draw real pixels; the banner test's saved
 * screenshot of the top activity relies on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsFormatsTest {

    @Test
    public void interstitialLoadsShowsAndTellsTheGame() throws Exception {
        AdsManager ads = AdsRun.start();
        AdsRun.skip(8000);
        assertTrue(ads.isInterstitialReady("level_end"));
        ads.showInterstitial("level_end");
        AdsRun.skip(1000);
        assertTrue(AdsRun.gameReceived("showInterstitialResult"));
        assertTrue(AdsRun.gameReceived("showInterstitialClose"));
    }

    @Test
    public void rewardedVideoRewardsOnlyAVideoThatCompleted() throws Exception {
        AdsManager ads = AdsRun.start();
        AdsRun.skip(8000);
        assertTrue(ads.isVideoReady());
        ads.showVideo("revive");
        AdsRun.skip(1000);
        // Either prefix is accepted because the callback line may or may not carry giftCoin before
        // result; result=1 marks a completed view.
        assertTrue(AdsRun.gameReceived("afterVideo {result=1") || AdsRun.gameReceived("afterVideo {giftCoin=0, result=1"));

        AdNetworkStandIn.setVideoCompletes(false);
        assertTrue(ads.isVideoReady());
        ads.showVideo("revive");
        AdsRun.skip(1000);
        assertTrue(AdsRun.gameReceived("afterVideo {result=0") || AdsRun.gameReceived("afterVideo {giftCoin=0, result=0"));
    }

    @Test
    public void bannerShowsInTheLayoutAddedToTheActivityAndHides() throws Exception {
        AdsManager ads = AdsRun.start();
        ads.loadBanner();
        AdsRun.skip(8000);
        ads.showBanner(1, false, 0);
        AdsRun.skip(500);
        ViewGroup banner = ads.mBannerController.getAdView();
        // True only once the banner container hangs in a window, that is, once it has been added
        // to the activity's views.
        assertTrue("the banner view is in the activity", banner.isAttachedToWindow());
        assertEquals(1, banner.getChildCount());
        System.out.println("== banner: " + AppRun.savePng(AppRun.top(), "a9_banner"));
        ads.hiddenBanner();
        // Hiding empties the same container rather than detaching it, so its child count drops
        // from 1 to 0.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void splashShowsAtStartAndHotSplashOnReturnToFront() throws Exception {
        AdsManager ads = AdsRun.start();
        // The cold splash is logged during start itself, before any clock skip.
        assertTrue(logged("splash shown"));
        AdsRun.skip(1000);
        assertTrue(ads.mHotSplashController.isLoaded());
        ActivityController<?> game = AdsRun.gameController();
        // Pause and stop send the game to the background; start and resume bring it back to the
        // front, which is what shows the hot splash.
        game.pause().stop();
        game.start().resume();
        AdsRun.skip(1000);
        assertTrue(logged("hot splash shown"));
    }

    /**
     * Matches the whole message, so "splash shown" does not match "hot splash shown".
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals(msg));
    }
}
