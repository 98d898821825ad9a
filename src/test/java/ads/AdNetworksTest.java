/*
 * Every network adapter of the build through its network's stand-in, from the app's start: the
 * test gives the slot a config naming one network at a time (as a new online config would, through
 * AdsManager.reSetConfig) and loads and shows it through the game's slot. Then the bidding rules:
 * a client-side bidder that bids more than the waterfall is shown and hears it won, one that bids
 * less hears it lost.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.adapters.AdapterBase;
import com.common.game.GameActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.cluster.AdClusterController;
import app.ads.AdsManager;
import app.config.AdConfigManager;
import server.GameServer;
import server.areas.AdsArea;
import standin.AdNetworkStandIn;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {

    @Test
    public void eachInterstitialNetworkLoadsAndShows() throws Exception {
        AdsManager ads = AdsRun.start();
        String[][] networks = {{"111", "vungle-app,p"}, {"141", "line-app,slot"}, {"258", "dravivan-key,p"}, {"283", "moloco-key,unit"},
                {"642", "unity-game,p"}, {"744", "tradplus-key,unit"}, {"760", "max-unit"}, {"108", "admob-unit"}};
        for (String[] network : networks) {
            useNetwork(ads, "INTERSTITAL", 1, network);
            assertShown(ads.mIntersController, network, () -> ads.showInterstitial("level_end"));
        }
    }

    @Test
    public void eachVideoNetworkLoadsShowsAndRewards() throws Exception {
        AdsManager ads = AdsRun.start();
        String[][] networks = {{"661", "mtg-app,mtg-key,unit"}, {"283", "moloco-key,unit"}, {"258", "dravivan-key,p"}, {"744", "tradplus-key,unit"}};
        for (String[] network : networks) {
            useNetwork(ads, "VIDEO", 4, network);
            GameActivity.received.clear();
            assertShown(ads.mVideoController, network, () -> ads.showVideo("revive"));
            assertTrue(network[0] + " rewards", AdsRun.gameReceived("afterVideo {result=1") || AdsRun.gameReceived("afterVideo {giftCoin=0, result=1"));
        }
    }

    @Test
    public void eachBannerNetworkLoadsAndShows() throws Exception {
        AdsManager ads = AdsRun.start();
        String[][] networks = {{"642", "unity-game,p"}, {"283", "moloco-key,unit"}, {"111", "vungle-app,p"}, {"661", "mtg-app,mtg-key,unit"},
                {"744", "tradplus-key,unit"}, {"154", "bigo-app,slot"}, {"144", "admob-app,unit"}};
        for (String[] network : networks) {
            useNetwork(ads, "BANNER", 0, network);
            assertShown(ads.mBannerController, network, () -> ads.showBanner(1, false, 0));
            assertEquals(network[0] + " view in the layout", 1, ads.mBannerController.getAdView().getChildCount());
        }
    }

    @Test
    public void eachSplashNetworkLoadsAndShows() throws Exception {
        AdsManager ads = AdsRun.start();
        for (String[] network : new String[][]{{"111", "vungle-app,p"}, {"760", "max-unit"}}) {
            useNetwork(ads, "SPLASH2", 2, network);
            assertShown(ads.mHotSplashController, network, ads::showHotSplash);
        }
    }

    @Test
    public void aBidderAboveTheWaterfallIsShownAndWinsOneBelowLoses() throws Exception {
        AdsManager ads = AdsRun.start();
        AdNetworkStandIn.setEcpm(3.0);
        useBanner(ads);
        ads.showBanner(1, false, 0);
        AdsRun.skip(500);
        assertEquals(224, ads.mBannerController.mShowAdapter.getAdPlatId());
        ads.hiddenBanner();
        assertTrue(logged("BigoBannerAdapter: receiveBidResult win true"));

        AdNetworkStandIn.setEcpm(0.5);
        useBanner(ads);
        ads.showBanner(1, false, 0);
        AdsRun.skip(500);
        assertEquals(642, ads.mBannerController.mShowAdapter.getAdPlatId());
        ads.hiddenBanner();
        assertTrue(logged("BigoBannerAdapter: receiveBidResult win false price 0.001 winner 642"));
    }

    @Test
    public void aServerBidAboveTheWaterfallWinsWithItsWinNoticeOneBelowGetsItsLossNotice() throws Exception {
        AdsManager ads = AdsRun.start();
        AdsArea.bidPrice = 5;
        useS2sVideo(ads);
        assertTrue(ads.isVideoReady());
        ads.showVideo("revive");
        assertEquals(256, ads.mVideoController.mShowAdapter.getAdPlatId());
        // The bid after this show's close comes below the waterfall.
        AdsArea.bidPrice = 2;
        AdsRun.skip(1000);
        AppRun.waitUntil(() -> !GameServer.received("/AdBidServ/win").isEmpty(), 3000);
        assertEquals(1, GameServer.received("/AdBidServ/win").size());

        AppRun.waitUntil(() -> ads.mVideoController.cacheAdapters.size() == 2, 5000);
        ads.showVideo("revive");
        assertEquals(661, ads.mVideoController.mShowAdapter.getAdPlatId());
        AdsRun.skip(1000);
        AppRun.waitUntil(() -> !GameServer.received("/AdBidServ/loss").isEmpty(), 3000);
        assertTrue(GameServer.received("/AdBidServ/loss").get(0).query.contains("reason=102"));
    }

    /** The video slot: Mintegral at 3 in the waterfall, Dravivan bidding through the bid server. */
    private static void useS2sVideo(AdsManager ads) throws Exception {
        GameServer.clearReceived();
        String slot = "{\"adzCode\":\"VIDEO\",\"adzType\":4,\"adzId\":\"video-1\",\"skipOutTime\":60,"
                + "\"outAdPlatDistribConfigs\":[{\"platId\":661,\"adIdVals\":\"mtg-app,mtg-key,unit\",\"price\":3,\"ensure\":1,\"floorBidGroup\":1}],"
                + "\"bidPlatVirIds\":[{\"platId\":256,\"adIdVals\":\"dravivan-key,s2s-video\"}]}";
        setSlot(ads, slot);
        ads.loadVideo();
        AdsRun.skip(500);
        // The first bid round starts the Dravivan SDK; the bidder bids from the next one.
        ads.loadVideo();
        AppRun.waitUntil(() -> ads.mVideoController.cacheAdapters.size() == 2, 5000);
    }

    private static void useBanner(AdsManager ads) {
        String slot = "{\"adzCode\":\"BANNER\",\"adzType\":0,\"adzId\":\"banner-1\",\"skipOutTime\":60,"
                + "\"outAdPlatDistribConfigs\":[{\"platId\":642,\"adIdVals\":\"unity-game,p\",\"price\":0.001,\"ensure\":1,\"floorBidGroup\":1}],"
                + "\"bidPlatVirIds\":[{\"platId\":224,\"adIdVals\":\"bigo-app,slot\"}]}";
        setSlot(ads, slot);
        ads.loadBanner();
        AdsRun.skip(500);
        // The first bid round starts the Bigo SDK; the bidder bids from the next one.
        ads.loadBanner();
        AdsRun.skip(1000);
    }

    /** Gives the slot a config with the one network, requested at once (ensure), and lets it load. */
    private static void useNetwork(AdsManager ads, String adzCode, int adzType, String[] network) {
        String slot = "{\"adzCode\":\"" + adzCode + "\",\"adzType\":" + adzType + ",\"adzId\":\"" + adzCode + "-1\",\"skipOutTime\":60,"
                + "\"outAdPlatDistribConfigs\":[{\"platId\":" + network[0] + ",\"adIdVals\":\"" + network[1] + "\",\"price\":0.002,\"ensure\":1,\"floorBidGroup\":1}]}";
        setSlot(ads, slot);
        AdsRun.skip(1000);
        if ("BANNER".equals(adzCode) && !ads.mBannerController.cacheAdapters.containsKey(Integer.parseInt(network[0]))) {
            // A banner network that starts its SDK with the first request is asked again 30 s later.
            AdsRun.skip(31000);
        }
    }

    private static void setSlot(AdsManager ads, String slot) {
        JsonObject root = JsonParser.parseString("{\"adzs\":[" + slot + "]}").getAsJsonObject();
        AdConfigManager.getInstance().setConfig(root);
        ads.reSetConfig(AdConfigManager.getInstance().getAllConfigs().stream()
                .collect(java.util.stream.Collectors.toMap(c -> c.adzCode, c -> c)));
    }

    private static void assertShown(AdClusterController slot, String[] network, Runnable show) {
        int platId = Integer.parseInt(network[0]);
        assertTrue(network[0] + " loads", slot.cacheAdapters.containsKey(platId));
        AdapterBase adapter = slot.cacheAdapters.get(platId);
        show.run();
        assertEquals(adapter, slot.mShowAdapter);
        AdsRun.skip(1000);
        assertTrue(network[0] + " shows", logged(adapter.getClass().getSimpleName() + ": shown"));
    }

    private static boolean logged(String part) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains(part));
    }
}
