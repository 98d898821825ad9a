/*
 * The price waterfall of a slot (the interstitial: Moloco 0.004, Unity 0.003 with the default
 * exploration price, Vungle 0.002 in the shipped config), from the app's start: exploration
 * requests by price and the show takes the best price, a failed adapter gives way to the next
 * lower price, a cached ad is shown first, and a request that never answers times out.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.adapters.AdapterBase;
import com.jh.controllers.DauInterstitialController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdNetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsWaterfallTest {
    private static final int MOLOCO = 283;
    private static final int UNITY = 642;
    private static final int VUNGLE = 111;

    @Test
    public void explorationRequestsByPriceAndTheShowTakesTheBestPrice() throws Exception {
        DauInterstitialController inters = AdsRun.start().mIntersController;
        AdsRun.skip(6000);
        assertTrue("nothing is requested before the default exploration", inters.cacheAdapters.isEmpty());
        AdsRun.skip(5000);
        assertTrue(inters.cacheAdapters.containsKey(UNITY));
        assertTrue("exploration goes one price up", inters.cacheAdapters.containsKey(MOLOCO));
        assertFalse("a lower price is not asked while the others fill", inters.cacheAdapters.containsKey(VUNGLE));
        inters.show();
        assertEquals(MOLOCO, inters.mShowAdapter.getAdPlatId());
    }

    @Test
    public void aFailedAdapterGivesWayToTheNextLowerPrice() throws Exception {
        DauInterstitialController inters = AdsRun.start().mIntersController;
        AdNetworkStandIn.setNoFill(AdNetworkStandIn.UNITY, true);
        AdsRun.skip(11000);
        assertTrue(inters.mPlatIdAdapters.get(UNITY).getStateFail());
        assertTrue(inters.cacheAdapters.containsKey(VUNGLE));
    }

    @Test
    public void aCachedAdIsShownFirst() throws Exception {
        DauInterstitialController inters = AdsRun.start().mIntersController;
        AdsRun.skip(11000);
        inters.show();
        AdNetworkStandIn.setNoFill(AdNetworkStandIn.MOLOCO, true);
        AdsRun.skip(1000);
        assertTrue(inters.cacheAdapters.containsKey(UNITY));
        inters.show();
        assertEquals("the cached ad shows at once", inters.mPlatIdAdapters.get(UNITY), inters.mShowAdapter);
    }

    @Test
    public void aRequestThatNeverAnswersTimesOutAndTheNextPriceIsAsked() throws Exception {
        DauInterstitialController inters = AdsRun.start().mIntersController;
        AdNetworkStandIn.setDelayMillis(10 * 60 * 1000);
        AdsRun.skip(8000);
        AdapterBase unity = inters.mPlatIdAdapters.get(UNITY);
        assertTrue(unity.getStateRequest());
        AdapterBase vungle = inters.mPlatIdAdapters.get(VUNGLE);
        AdsRun.skip(55000);
        assertTrue("still waiting within the 60 s timeout", unity.getStateRequest());
        assertFalse(vungle.getStateRequest());
        AdsRun.skip(6000);
        assertTrue("the next lower price is asked after the timeout", vungle.getStateRequest());
    }
}
