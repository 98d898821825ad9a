/*
 * The pay jobs from the app's start: the game reaches them through the registered PayProvider, the
 * pay server is the game server's stand-in, and Google Play is the billing stand-in, unpaid unless
 * a test sets it paid. Results are read where the game receives them (GameActivity's log).
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.android.billingclient.api.BillingClient;
import com.common.ad.GoogleMachineEnum;
import com.common.ad.PayGoogleBean;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActivity;
import com.common.pay.PayData;
import com.common.pay.PayManagerCom;
import com.common.pay.PayProgressDialog;
import com.common.pay.PaySqliteHelper;
import com.common.route.pay.PayProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import registry.ProviderRegistry;
import server.GameServer;
import server.areas.PayArea;
import testsupport.AppRun;

/**
 * The server starts once for the class. Before each test PayArea, the server's request log and the
 * game's received list are cleared. After each test the billing answer goes back to USER_CANCELED,
 * so a test that sets OK cannot make the next one's buys succeed.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Store product ids; PayServerFlowsTest imports GIFT statically.
     */
    static final String GIFT = "risk.city.dominations.strategy.io.games.alevelkeygiftpackage";
    static final String NO_ADS = "risk.city.dominations.strategy.io.games.noads";
    static final String CARD = "risk.city.dominations.strategy.io.games.monthlycard";

    @BeforeClass
    public static void startServer() {
        GameServer.start();
    }

    @Before
    public void clear() {
        PayArea.reset();
        GameServer.clearReceived();
        GameActivity.received.clear();
    }

    @After
    public void unpaid() {
        BillingClient.purchaseAnswer = BillingClient.BillingResponseCode.USER_CANCELED;
    }

    @Test
    public void unpaidBuyMakesAnOrderAndTellsTheGameItFailed() throws Exception {
        Activity game = startGame();
        pay().pay(game, GIFT);
        // pay shows the progress dialog at once. It is checked here, before the failure arrives,
        // and must be closed once the game has heard the failure.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof PayProgressDialog && progress.isShowing());
        String failed = waitForGame("payFailedCallback");
        String orderNo = lastOrder();
        // The failure names the order number from the latest startNewOrderCallback and carries the
        // cancel message.
        assertTrue(failed, failed.contains("orderID=" + orderNo) && failed.contains("user canceled"));
        assertFalse(progress.isShowing());
        // The pay result reaches the server after the game is told, so the test waits for it
        // before reading the local row.
        assertTrue(AppRun.waitUntil(() -> PayArea.PAY_RESULTS.containsKey(orderNo), 10000));
        PayData row = PaySqliteHelper.getInstance(game).queryAll(orderNo).get(0);
        assertEquals(GIFT, row.productId);
        // The local order row keeps the product id and status 2. The success test reads
        // serverStatus instead.
        assertEquals(2, row.status);
        assertEquals(GoogleMachineEnum.PAY_FAIL.code, bean(GIFT).getStateMachine());
    }

    @Test
    public void paidBuyIsVerifiedConsumedAndGiven() throws Exception {
        Activity game = startGame();
        BillingClient.purchaseAnswer = BillingClient.BillingResponseCode.OK;
        pay().pay(game, GIFT);
        String given = waitForGame("platSucceedCallback");
        String orderNo = lastOrder();
        assertTrue(given, given.contains("orderId=" + orderNo) && given.contains(GIFT));
        // The verified token starts with "token-" and the product id, which shows that the store's
        // purchase token reached the server's verification.
        assertTrue(PayArea.VERIFIED.get(orderNo).get("token").startsWith("token-" + GIFT));
        // Consuming and shipping happen after the game's success callback, so each is polled
        // rather than asserted at once.
        assertTrue(AppRun.waitUntil(() -> bean(GIFT).getStateMachine() == GoogleMachineEnum.CONSUME.code, 10000));
        assertTrue(AppRun.waitUntil(() -> PayArea.SHIPPED.containsKey(orderNo), 10000));
        assertEquals(1, PaySqliteHelper.getInstance(game).queryAll(orderNo).get(0).serverStatus);
    }

    @Test
    public void noAdsCheckAllowsABuyUntilPaidThenRefusesIt() throws Exception {
        Activity game = startGame();
        pay().pay(game, NO_ADS);
        waitForGame("payFailedCallback");
        // The cancelled first buy still makes one server order. The third buy is refused before
        // any order is made, so ORDERS ends at 2 and the failure's orderNo is ALREADY_BOUGHT_CODE.
        assertEquals(1, PayArea.ORDERS.size());

        BillingClient.purchaseAnswer = BillingClient.BillingResponseCode.OK;
        pay().pay(game, NO_ADS);
        waitForGame("platSucceedCallback");
        assertTrue(AppRun.waitUntil(() -> bean(NO_ADS).getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code, 10000));

        GameActivity.received.clear();
        pay().pay(game, NO_ADS);
        String refused = waitForGame("payFailedCallback");
        assertTrue(refused, refused.contains("already bought") && refused.contains("orderNo=" + PayManagerCom.ALREADY_BOUGHT_CODE));
        assertEquals(2, PayArea.ORDERS.size());
    }

    @Test
    public void restoreListsThePaidNoAdsItem() throws Exception {
        Activity game = startGame();
        pay().startRestore();
        // Before any purchase, the restore callback ends with an empty list "[]" and
        // restoreProduct gives "".
        assertTrue(waitForGame("startRestoreStaticCallback").endsWith("[]"));
        assertEquals("", pay().restoreProduct(NO_ADS));

        BillingClient.purchaseAnswer = BillingClient.BillingResponseCode.OK;
        pay().pay(game, NO_ADS);
        waitForGame("platSucceedCallback");
        String orderNo = lastOrder();
        GameActivity.received.clear();
        pay().startRestore();
        String restored = waitForGame("startRestoreStaticCallback");
        assertTrue(restored, restored.contains("prodId=" + NO_ADS));
        assertTrue(pay().isNeedRestore());
        // After the paid buy, restoreProduct returns the order number that the last
        // startNewOrderCallback named.
        assertEquals(orderNo, pay().restoreProduct(NO_ADS));
    }

    @Test
    public void subscriptionStatusFollowsTheStoreAndTheLastKnownExpiry() throws Exception {
        // The expiry cache is seeded before the start so that CARD reports status 1 with the
        // cached expiry. NO_ADS has no entry and reports iStatue=2.
        SharedPreferencesUtil.getInstance().setString(RuntimeEnvironment.getApplication(), "google_expiry_time_cache",
                "{\"" + CARD + "\":\"2999-01-01 00:00:00\"}");
        startGame();
        pay().getSubscriptionResult(NO_ADS);
        String none = waitForGame("getSubscriptionResultCallBack");
        assertTrue(none, none.contains("pProductID=" + NO_ADS) && none.contains("iStatue=2"));

        GameActivity.received.clear();
        pay().getSubscriptionResult(CARD);
        String active = waitForGame("getSubscriptionResultCallBack");
        assertTrue(active, active.contains("iStatue=1") && active.contains("expiresDate=2999-01-01 00:00:00"));
    }

    @Test
    public void productInfoComesFromTheStoreForTheCatalogue() throws Exception {
        startGame();
        // Product info stays empty until the store's details arrive. An id outside the catalogue
        // gives "".
        assertTrue(AppRun.waitUntil(() -> !pay().getProductInfo(GIFT).isEmpty(), 10000));
        assertTrue(pay().getProductInfo(GIFT).contains("\"currency\":\"USD\""));
        assertEquals("", pay().getProductInfo("unknown.product"));
    }

    /**
     * Can be null before the provider is registered, which is why startGame checks pay() != null
     * first.
     */
    static PayProvider pay() {
        return ProviderRegistry.getInstance().getSingleProvider(PayProvider.class);
    }

    /** Starts the app and waits for the game and for the store's purchase list. */
    static Activity startGame() throws Exception {
        AppRun.launch();
        assertTrue("the game opens", AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, 20000));
        // isNeedRestore turning true is the sign that billing is up. The restore and no-ads tests
        // depend on that state being reached before they start.
        assertTrue("billing is up", AppRun.waitUntil(() -> pay() != null && pay().isNeedRestore(), 20000));
        return AppRun.top();
    }

    static String waitForGame(String callback) throws Exception {
        // Waits up to 30 s. The message includes the whole received list so a missing callback can
        // be seen among the ones that did arrive.
        assertTrue(callback + " reaches the game: " + GameActivity.received,
                AppRun.waitUntil(() -> gameGot(callback) != null, 30000));
        return gameGot(callback);
    }

    /** The last callback of that name the game received, or null. */
    static String gameGot(String callback) {
        String found = null;
        // Iterates over a copy so entries the app adds meanwhile do not disturb the loop. Matching
        // the name plus a space keeps a longer name that shares the prefix from matching, and the
        // last match wins.
        for (String line : new ArrayList<>(GameActivity.received)) {
            if (line.startsWith(callback + " ")) {
                found = line;
            }
        }
        return found;
    }

    /** The order number of the last order the game was told of. */
    static String lastOrder() {
        String line = gameGot("startNewOrderCallback");
        // For "startNewOrderCallback {orderId=SO-1}", indexOf + 8 skips the eight characters of
        // "orderId=" and lastIndexOf('}') stops before the brace, which gives "SO-1". With no such
        // callback, line is null and this throws.
        return line.substring(line.indexOf("orderId=") + 8, line.lastIndexOf('}'));
    }

    static PayGoogleBean bean(String productId) {
        List<PayGoogleBean> beans = PayManagerCom.getInstance().getGooglePayManager().getPaySuccessCache().get(productId);
        // When the success cache has no bean for the product, a new empty PayGoogleBean is
        // returned, so callers can read getStateMachine without null checks.
        return beans == null || beans.isEmpty() ? new PayGoogleBean() : beans.get(0);
    }
}
