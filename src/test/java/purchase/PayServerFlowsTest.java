/*
 * The pay server's side of a purchase: the state machine waits for the server's verification, a
 * verification the store could not confirm is sent again, a refused one leaves the purchase paid
 * and is verified at the next start, and the v2 API makes orders and retries verification when
 * the network fails. Subscription status comes from the server for subscriptions it verified.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static purchase.PayJobsTest.GIFT;
import static purchase.PayJobsTest.bean;
import static purchase.PayJobsTest.gameGot;
import static purchase.PayJobsTest.lastOrder;
import static purchase.PayJobsTest.pay;
import static purchase.PayJobsTest.startGame;
import static purchase.PayJobsTest.waitForGame;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.common.ad.GoogleMachineEnum;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.ad.googlepay.SubsStatusQuery;
import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.game.GameActivity;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayVerifyOrderNoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import factory.PayServiceFactory;
import net.RequestResponseListener;
import pay.LegacyPayService;
import pay.PayHttpCallback;
import pay.PayOrderCallback;
import server.GameServer;
import server.areas.PayArea;
import testsupport.AppRun;

/**
 * Reuses PayJobsTest's helpers. After each test it restores the cancel answer and the v3 factory,
 * and restarts the server, which the v2 test stops.
 */
@RunWith(RobolectricTestRunner.class)
public class PayServerFlowsTest {
    /**
     * Requests to this path are counted to see how often the v3 verification ran.
     */
    private static final String VERIFY_V3 = "/PayServer/api/v3/order/verifyOrder";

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
    public void restore() {
        BillingClient.purchaseAnswer = BillingClient.BillingResponseCode.USER_CANCELED;
        PayServiceFactory.useV3 = true;
        GameServer.start();
    }

    @Test
    public void storeCheckFailureIsVerifiedAgain() throws Exception {
        Activity game = startGame();
        // With one failure set, the first verification leaves the bean at PAY_SUCCESS. The game's
        // success comes only after a second request, so two v3 requests are counted in all.
        PayArea.verifyFailures = 1;
        BillingClient.purchaseAnswer = BillingClient.BillingResponseCode.OK;
        pay().pay(game, GIFT);
        assertTrue(AppRun.waitUntil(() -> GameServer.received(VERIFY_V3).size() == 1, 20000));
        assertEquals(GoogleMachineEnum.PAY_SUCCESS.code, bean(GIFT).getStateMachine());
        waitForGame("platSucceedCallback");
        assertEquals(2, GameServer.received(VERIFY_V3).size());
        assertTrue(PayArea.VERIFIED.containsKey(lastOrder()));
    }

    @Test
    public void refusedPurchaseStaysPaidAndIsVerifiedAtTheNextStart() throws Exception {
        Activity game = startGame();
        PayArea.verifyFailures = 1;
        // With failure code -1003, the single request is not repeated. The game gets
        // payFailedCallback, the bean stays at PAY_SUCCESS, the row's serverStatus is 2 and no
        // success callback arrives.
        PayArea.verifyFailCode = "-1003";
        BillingClient.purchaseAnswer = BillingClient.BillingResponseCode.OK;
        pay().pay(game, GIFT);
        String failed = waitForGame("payFailedCallback");
        String orderNo = lastOrder();
        assertTrue(failed, failed.contains("orderID=" + orderNo));
        assertEquals(1, GameServer.received(VERIFY_V3).size());
        assertEquals(GoogleMachineEnum.PAY_SUCCESS.code, bean(GIFT).getStateMachine());
        assertEquals(2, PaySqliteHelper.getInstance(game).queryAll(orderNo).get(0).serverStatus);
        assertEquals(null, gameGot("platSucceedCallback"));

        // queryPurchases looks at the store's purchases again, as a start does. The still-paid
        // order is verified, this time accepted, then given and consumed.
        PayManagerCom.getInstance().getGooglePayManager().queryPurchases();
        assertTrue(waitForGame("platSucceedCallback").contains("orderId=" + orderNo));
        assertTrue(AppRun.waitUntil(() -> bean(GIFT).getStateMachine() == GoogleMachineEnum.CONSUME.code, 10000));
        assertTrue(PayArea.VERIFIED.containsKey(orderNo));
    }

    @Test
    public void v2OrdersAndRetriesVerificationWhenTheNetworkFails() throws Exception {
        Activity game = startGame();
        LegacyPayService v2 = new LegacyPayService();
        AtomicReference<String> orderNo = new AtomicReference<>();
        // onFailed stores "failed" and the code, so the wait ends either way and the assertEquals
        // below shows the code.
        v2.newOrder(game, GIFT, "A-level key gift package", "", 5.99f, "google", "", "", new PayHttpCallback<PayNewOrderOut>() {
            @Override
            public void onSuccess(PayNewOrderOut result) {
                orderNo.set(result.getOrderNo());
            }

            @Override
            public void onFailed(String code, String msg) {
                orderNo.set("failed " + code);
            }
        });
        assertTrue(AppRun.waitUntil(() -> orderNo.get() != null, 10000));
        assertEquals(GIFT, PayArea.ORDERS.get(orderNo.get()));
        assertEquals(1, GameServer.received("/PayServer/pay/v2/newOrder.do").size());

        // With the server stopped, both verifications below fail at the network level and wait to
        // be retried.
        GameServer.stop();
        // Two verifications wait for the network at once; each retry answers its own caller.
        List<AtomicReference<String>> verified = List.of(new AtomicReference<>(), new AtomicReference<>());
        for (AtomicReference<String> result : verified) {
            v2.verifyOrder("google", orderNo.get(), "GPA.1", GIFT, 1, "token-1", 1, "", new PayOrderCallback<PayVerifyOrderNoResponse>() {
                @Override
                public void onOrderSuccess(PayVerifyOrderNoResponse data) {
                    result.set("ok");
                }

                @Override
                public void onOrderFailed(String code, String msg) {
                    result.set("failed " + code);
                }
            });
        }
        // Two seconds let the first attempts fail before the server comes back. Each result must
        // then be "ok", which shows each retry reached its own callback rather than one answering
        // both.
        AppRun.runFor(2000);
        GameServer.start();
        for (AtomicReference<String> result : verified) {
            assertTrue(AppRun.waitUntil(() -> result.get() != null, 20000));
            assertEquals("ok", result.get());
        }
        assertEquals("token-1", PayArea.VERIFIED.get(orderNo.get()).get("token"));
    }

    @Test
    public void subscriptionStatusComesFromTheServer() throws Exception {
        startGame();
        // The server's VERIFIED map is seeded with a subscription record keyed by an order number,
        // and the query item matches it by the token "token-sub". With the current time as its
        // time, the v3 answer has isExpired 0.
        Map<String, String> subscription = new HashMap<>();
        subscription.put("token", "token-sub");
        subscription.put("subscription", "true");
        subscription.put("time", String.valueOf(System.currentTimeMillis()));
        PayArea.VERIFIED.put("SO-sub", subscription);
        QuerySubsRequest.QueryItem item = new QuerySubsRequest.QueryItem();
        item.setSubscriptionId("vip.monthly");
        item.setPurchaseToken("token-sub");

        AtomicReference<Object> v3 = new AtomicReference<>();
        SubsStatusQuery.querySubsStatus(Collections.singletonList(item), answer(v3));
        assertTrue(AppRun.waitUntil(() -> v3.get() != null, 10000));
        QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO status = ((QuerySubsResponseV3) v3.get()).getData().getPayOrderDtoList().get(0);
        assertEquals("vip.monthly", status.getProdId());
        assertEquals(0, status.getIsExpired());

        // With useV3 off, the same query returns the older QuerySubsResponse type. Its expiry
        // string must equal the v3 end of period.
        PayServiceFactory.useV3 = false;
        AtomicReference<Object> v2 = new AtomicReference<>();
        SubsStatusQuery.querySubsStatus(Collections.singletonList(item), answer(v2));
        assertTrue(AppRun.waitUntil(() -> v2.get() != null, 10000));
        QuerySubsResponse.Status old = ((QuerySubsResponse) v2.get()).getSpList().get(0);
        assertEquals("vip.monthly", old.getSubscriptionId());
        assertEquals(status.getEndTimeOfPeriod(), old.getExpiryTimeStr());
    }

    /**
     * Puts a success's result, or a failure as a string, into the reference. On failure the test's
     * cast to the response type throws instead of waiting out the timeout.
     */
    private static RequestResponseListener answer(AtomicReference<Object> into) {
        return new RequestResponseListener() {
            @Override
            public void onFailed(String code, String msg) {
                into.set("failed " + code + " " + msg);
            }

            @Override
            public void onSuccess(Object result) {
                into.set(result);
            }
        };
    }
}
