/*
 * Runs Google Play purchases for the app. It starts billing through GoogleBillingHelper and turns
 * every purchase the helper reports into a PayGoogleBean. Each bean's state machine moves from
 * PAY_SUCCESS through SERVER_SUCCESS and EVENT_SUCCESS to an acknowledge or consume, and the beans
 * are kept per product id in paySuccessCache, which is persisted to shared preferences.
 * Subscription purchases are sent to SubsStatusQuery, and the answer fills subsStatusCache, drives
 * the renew and expire analytics, and answers getSubscriptionResult. The flags querySubsDone and
 * queryRestoreDone, together with the pendingQueryCallback slot, hold back callers until a
 * purchase query has been processed. initSDK must run first because it sets context and
 * billingHelper, which most other methods use.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.common.ad.GoogleMachineEnum;
import com.common.ad.PayGoogleBean;
import com.common.ad.PayManager;
import com.common.ad.ProductInfo;
import com.common.ad.googlepay.PayConstant;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.ad.googlepay.SubsStatusQuery;
import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import app.statistic.StatisticFilter;
import app.statistic.StatisticHelper;
import app.common.AnalyticsFacade;
import app.common.ConvertUtil;
import app.common.ToastUtil;
import app.common.Logger2;
import app.user.UserAppHelper;
import net.RequestResponseListener;
import pay.PayConfigLoader;
import pay.ResultCallback;
import pay.performance.AdReporter;
import pay.performance.PayPerformanceTracker;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing and network callbacks reach this object from outside, and runQuerySubsCallback checks
 * the Looper before calling back. For that reason the caches are ConcurrentHashMaps, while the
 * plain boolean flags are read and written without locking.
 */
public class GooglePayManager {

    /**
     * Wall-clock millis of the last handleSubsEvents run that got past its two-second throttle. It
     * starts at 0, so the first call always runs.
     */
    private long lastSubsEventTime;
    /**
     * Set by initSDK from an Activity. mainToast and runQuerySubsCallback cast it back to Activity
     * to reach runOnUiThread, and the PaySqliteHelper lookups use it as their Context.
     */
    private Context context;

    // 支付回调通知
    private EventCallback payCallback;

    // 订阅的查询结果回调通知
    private SubscriptionResultCallback subsResultCallback;

    // 支付校验结果回调通知
    private PayCheckListener payCheckListener;

    // 支付成功缓存，proId -> List<PayGoogleBean>
    private Map<String, List<PayGoogleBean>> paySuccessCache = new ConcurrentHashMap<>();

    // 服务器返回的订阅商品状态缓存
    private Map<String, Object> subsStatusCache = new ConcurrentHashMap<>();
    // 本地订阅商品状态缓存
    private Map<String, Object> localSubsCache = new ConcurrentHashMap<>();

    // 商品详情缓存
    private Map<String, ProductInfo> productInfoCache = new ConcurrentHashMap<>();

    // 订阅商品过期时间缓存，用于保存最新的过期时间
    private Map<String, String> expiryTimeCache = new ConcurrentHashMap<>();

    /**
     * Product ids waiting for a subscription answer. getSubscriptionResult inserts at index 0 and
     * onQuerySubsFinish removes from the end, so the oldest request is answered first. A Vector is
     * used so that add and remove are synchronized.
     */
    private Vector<String> pendingSubsSkus = new Vector<>();
    /**
     * Lets only one server subscription query run at a time. Both the success and the failure
     * callbacks of querySubsStatus reset it.
     */
    private boolean querySubsInProgress = false;
    /**
     * Becomes true once a purchase list has been processed or billing init has failed, and no
     * shown code sets it back to false. restoreProduct and startRestore return empty results until
     * it is set.
     */
    private boolean queryRestoreDone = false;
    /**
     * True when no purchase or subscription query is outstanding. onPurchasesUpdated and
     * querySubsAsync set it to false. It returns to true when the purchase list is empty, when
     * there are no subscription items, when init fails, and on either outcome of querySubsStatus.
     * getSubscriptionResult polls it every 500 ms.
     */
    public volatile boolean querySubsDone = false;
    /**
     * Holds at most one listener, parked by runQuerySubsCallback while querySubsDone is false.
     * Every completion path replays it, and a later park overwrites an earlier listener. While it
     * is set, the failed-payment notices at the end of onPurchasesUpdated are not sent.
     */
    private volatile SubsQueryListener pendingQueryCallback;

    /**
     * Created only in initSDK. buy, onResume, destroy and loadProductInfo check it for null, but
     * queryPurchases, querySubsAsync and launchPurchaseFlow use it unchecked.
     */
    private GoogleBillingHelper billingHelper;
    /**
     * Rebuilt on every purchase update with the ids whose purchase state is not PURCHASED. It
     * keeps INIT beans for those ids from being reported as failed payments.
     */
    private List<String> pendingSkus = new ArrayList<>();

    /**
     * Loads both persisted caches before creating the billing helper. That way, purchases the
     * helper reports during setup are matched against beans saved in an earlier session rather
     * than being rebuilt from product config.
     */
    public void initSDK(Activity context, String key, final EventCallback callback) {
        this.payCallback = callback;
        this.context = context;

        // paySuccessCache must be restored before onPurchasesUpdated can fire. Otherwise a saved
        // bean for the same order would not be found, and a fresh bean would overwrite its stored
        // state.
        loadCacheFromPrefs();
        loadExpiryCache();

        billingHelper = new GoogleBillingHelper();
        billingHelper.initSDK(context,key, new BillingListener() {
            @Override
            public void onBillingClientSetupFinished() {

                // Once the client connects, in-app messages are shown and a purchase query starts.
                // Its result comes back through onPurchasesUpdated below.
                billingHelper.showInAppMessages();
                billingHelper.queryPurchases();
            }

            // Receives the purchase list from the billing helper. It splits the list into ids that
            // are not yet PURCHASED and a map of purchased ones grouped by product id, then pushes
            // each purchased one through dispose to advance and save its bean. It collects
            // subscription tokens for the server status query and, last, warns about INIT beans
            // that nothing pending matched.
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                logDebug("onPurchasesUpdated paySuccessCache:" + paySuccessCache);
                // Marks a query as outstanding, so getSubscriptionResult keeps waiting until one
                // of the branches below sets the flag to true again.
                querySubsDone = false;

                // 未处于已购买状态的商品
                pendingSkus = new ArrayList<>();
                // 所有购买成功或者恢复的商品
                List<String> productIds = new ArrayList<>();
                Map<String, List<Purchase>> purchaseMap = new HashMap<>();

                // With no purchases there is nothing to verify. The server subscription status is
                // dropped and any parked listener is released at once. paySuccessCache itself is
                // left untouched.
                if (purchases == null || purchases.isEmpty()) {
                    logDebug("onPurchasesUpdated purchases为空");
                    subsStatusCache.clear();

                    queryRestoreDone = true;
                    querySubsDone = true;
                    if (pendingQueryCallback != null) {
                        runQuerySubsCallback(pendingQueryCallback);
                    }
                } else {

                    logDebug("purchases.size():" + purchases.size());
                    List<QuerySubsRequest.QueryItem> queryItemList = new ArrayList<>();

                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = purchases.get(i);
                        logDebug("purchase.getPurchaseState---:" + purchase.getPurchaseState());

                        // Only the first product id of each purchase is used, so a purchase
                        // listing several products is keyed by that first id alone.
                        String productId = purchase.getSkus().get(0);
                        // Purchases that are not PURCHASED are only recorded in pendingSkus. They
                        // are never sent to the server, acknowledged or consumed in this pass.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            pendingSkus.add(productId);
                        } else {
                            logDebug("onPurchasesUpdated sku:" + productId);
                            productIds.add(productId);

                            List<Purchase> subPurchases = purchaseMap.get(productId);
                            if (subPurchases == null) {
                                subPurchases = new ArrayList<>();
                            }
                            subPurchases.add(purchase);
                            purchaseMap.put(productId, subPurchases);
                        }
                    }

                    // The product groups are processed in HashMap order, which is unspecified, so
                    // no ordering between products can be relied on.
                    for (Map.Entry<String, List<Purchase>> stringListEntry : purchaseMap.entrySet()) {

                        List<Purchase> subPurchaseList = stringListEntry.getValue();
                        for (int i = 0; i < subPurchaseList.size(); i++) {

                            Purchase purchase = subPurchaseList.get(i);
                            String productId = purchase.getSkus().get(0);
                            // The Google order id serves as the platform order number and as the
                            // key for the local SQLite lookup below.
                            String platToken = purchase.getOrderId();

                            String originalJson = purchase.getOriginalJson();
                            logDebug("originalJson:" + originalJson);
                            boolean acknowledged = false;
                            String orderSign = "";
                            String orderNo = "";
                            // Reads the acknowledged flag and two id fields of the raw purchase
                            // JSON, which are used here as orderSign and orderNo. If a key is
                            // missing, JSONException stops the reads at that point, so the later
                            // values keep their empty defaults.
                            try {
                                JSONObject jsonObject = new JSONObject(originalJson);
                                acknowledged = jsonObject.getBoolean("acknowledged");
                                orderSign = jsonObject.getString("obfuscatedAccountId");
                                orderNo = jsonObject.getString("obfuscatedProfileId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // An empty order number means the purchase carries no order from the
                            // game. It is then treated as not in-game (purchaseType 1), and a
                            // local order is looked up or created for it.
                            boolean isInGame = true;
                            if (TextUtils.isEmpty(orderNo)) {
                                isInGame = false;
                                // Reuses a local order previously generated for this Google order
                                // id and product. Repeated updates for one purchase therefore keep
                                // a single order number instead of minting a new one each time.
                                PayData pData = PaySqliteHelper.getInstance(GooglePayManager.this.context).queryAllByPlatOrderInfo(platToken, productId);
                                if (pData == null) {
                                    // 本地没有该订单记录，生成新的订单号和签名
                                    orderNo = AdReporter.genOrderNo();
                                    orderSign = AdReporter.genOrderSign(orderNo);

                                    pData = new PayData();
                                    pData.orderNum = orderNo;
                                    pData.orderSign = AdReporter.genOrderSign(orderNo);
                                    pData.pltOrderNum = platToken;
                                    pData.productId = productId;
                                    pData.productDesc = getProductDesc(productId);
                                    pData.productPrice = getProductPrice(productId);
                                    logDebug("pay item pData :" + new Gson().toJson(pData));
                                    // Inserting the row means the next update for the same
                                    // purchase takes the else branch and reuses this order number
                                    // and sign.
                                    PaySqliteHelper.getInstance(GooglePayManager.this.context).insertOrderSign(pData);
                                } else {
                                    orderNo = pData.orderNum;
                                    orderSign = pData.orderSign;
                                }
                            }
                            logDebug("orderSign:" + orderSign + ",OrderNo:" + orderNo);

                            // payParameter is the payload passed to EventCallback.doServerResult
                            // and doEvent. The currency is a fixed USD string, not read from the
                            // purchase.
                            HashMap<String, String> payParameter = new HashMap<>();
                            payParameter.put("platOrderNo", platToken);
                            payParameter.put("receipt", purchase.getOriginalJson());
                            payParameter.put("token", purchase.getPurchaseToken());
                            payParameter.put("productId", productId);
                            payParameter.put("currency", "USD");
                            payParameter.put("developerPayload", purchase.getDeveloperPayload());
                            payParameter.put("isAutoRenewing", String.valueOf(purchase.isAutoRenewing()));
                            payParameter.put("isAcknowledged", String.valueOf(purchase.isAcknowledged()));
                            payParameter.put("quantity", String.valueOf(purchase.getQuantity()));


                            // The order number and sign are omitted when they are empty, so the
                            // server never gets blank values for them.
                            if (!TextUtils.isEmpty(orderNo)) {
                                payParameter.put("payOrderNo", orderNo);
                            }
                            if (!TextUtils.isEmpty(orderSign)) {
                                payParameter.put("orderSign", orderSign);
                            }

                            // Performance tracking is ended as successful for every purchased item
                            // on every update, including purchases already seen before.
                            PayPerformanceTracker.endPayResult(true, orderNo);

                            // Finds the cached bean for this order by payOrderNo. A match is set
                            // back to PAY_SUCCESS even if it had advanced further. For example, a
                            // bean saved at EVENT_SUCCESS returns to PAY_SUCCESS, and dispose will
                            // call doServerResult for it again unless the acknowledged check below
                            // lifts it to CONSUME.
                            PayGoogleBean cacheBean = null;
                            if (paySuccessCache.containsKey(productId) && paySuccessCache.get(productId) != null) {
                                List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(productId);
                                logDebug("payGoogleBeanList:" + payGoogleBeanList);
                                if (payGoogleBeanList != null) {
                                    for (int j = 0; j < payGoogleBeanList.size(); j++) {
                                        PayGoogleBean payGoogleBean = payGoogleBeanList.get(j);
                                        logDebug("payGoogleBean:" + payGoogleBean);
                                        if (orderNo.equals(payGoogleBean.getPayOrderNo())) {
                                            cacheBean = payGoogleBean;
                                            cacheBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                            break;
                                        }
                                    }
                                }
                            }
                            // No cached bean has this order number, so a new one is built. Its
                            // name, type and price come from product config.
                            if (cacheBean == null) {
                                cacheBean = new PayGoogleBean();
                                cacheBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                cacheBean.setProductName(getProductName(productId));
                                cacheBean.setType(getProductType(productId));
                                cacheBean.setPrice(getProductPrice(productId));
                            }

                            if (isInGame) {
                                cacheBean.setPurchaseType(0);
                            } else {
                                cacheBean.setPurchaseType(1);
                            }

                            // A purchase already acknowledged by Google goes straight to CONSUME.
                            // dispose then only re-sends the server result and does not
                            // acknowledge or consume again.
                            if (acknowledged) {
                                cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                            }
                            cacheBean.setAcknowledged(acknowledged);
                            cacheBean.setPayOrderNo(orderNo);

                            cacheBean.setPlatOrderNo(platToken);
                            cacheBean.setProId(productId);
                            cacheBean.setQuantity(purchase.getQuantity());
                            cacheBean.setGoogleToken(purchase.getPurchaseToken());
                            logDebug(" =====cacheBean: " + cacheBean);
                            // type, productName and price are sent only when the bean has a
                            // non-zero type. A zero type is refilled from product config below,
                            // and in that case only type is added. Example: a cached bean with
                            // type 0 for a config type-2 product gets type 2 and a type parameter,
                            // but no name or price.
                            payParameter.put("purchaseType", cacheBean.getPurchaseType() + "");
                            if (cacheBean.getType() != 0) {
                                payParameter.put("type", cacheBean.getType() + "");
                                payParameter.put("productName", cacheBean.getProductName());
                                payParameter.put("price", cacheBean.getPrice() + "");
                            }
                            if (cacheBean.getType() == 0) {
                                int productType = getProductType(productId);
                                if (productType != 0) {
                                    cacheBean.setType(productType);
                                    payParameter.put("type", productType + "");
                                }
                            }

                            // dispose advances the state machine, and saving happens only through
                            // this finish callback. That is how the updated bean reaches
                            // paySuccessCache and preferences.
                            dispose(payParameter, cacheBean, new BeanFinishCallback() {
                                @Override
                                public void onFinish(PayGoogleBean callbackBean) {
                                    saveCacheBean(callbackBean);
                                }
                            });

                            // Only subscriptions are queued for the server status query, each
                            // identified by its product id and purchase token.
                            if (cacheBean.getType() == 3) {
                                QuerySubsRequest.QueryItem queryItem = new QuerySubsRequest.QueryItem();
                                queryItem.setSubscriptionId(cacheBean.getProId());
                                queryItem.setPurchaseToken(cacheBean.getGoogleToken());
                                queryItemList.add(queryItem);
                            }
                        }
                    }

                    // Set before the subscription query returns, so restore calls can proceed
                    // while subscription status is still loading.
                    queryRestoreDone = true;

                    // When there are subscription items, querySubsStatus's callbacks finish the
                    // flags and release the waiting callers. Otherwise this branch does it
                    // directly: it clears server status, resets the renew count to 0 because no
                    // subscription is present, and runs the event comparison.
                    if (!queryItemList.isEmpty()) {
                        logDebug("queryItemList:" + queryItemList.toString());
                        querySubsStatus(queryItemList);
                    } else {
                        subsStatusCache.clear();
                        saveRenewCount(0);
                        handleSubsEvents();

                        querySubsDone = true;
                        if (payCheckListener != null) {
                            payCheckListener.onRetryPay();
                        }
                        if (pendingQueryCallback != null) {
                            runQuerySubsCallback(pendingQueryCallback);
                        }
                    }
                }

                logDebug("onPurchasesUpdated paySuccessCache:2222222222222222222222222222");
                // Post-pass over all cached beans. A bean still in INIT whose product id is not
                // among the pending purchases makes the game receive notifyBuyError with "last
                // payment failed". The bean's state is not changed here, so the same notice can
                // repeat on later updates until something moves it out of INIT.
                if (paySuccessCache.size() > 0) {
                    if (pendingSkus.size() > 0) {
                        logDebug("pendingSku:" + pendingSkus.toString());
                    }

                    Iterator<Map.Entry<String, List<PayGoogleBean>>> it = paySuccessCache.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry<String, List<PayGoogleBean>> entry = it.next();
                        List<PayGoogleBean> payGoogleBeanList = entry.getValue();
                        if (payGoogleBeanList != null) {
                            for (int i = 0; i < payGoogleBeanList.size(); i++) {
                                PayGoogleBean cacheBean = payGoogleBeanList.get(i);
                                if (cacheBean != null) {
                                    if (cacheBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                                        if (!pendingSkus.contains(cacheBean.getProId())) {
                                            logDebug("cacheBean missed:" + cacheBean.toString());
                                            if (payCallback != null && pendingQueryCallback == null) {
                                                GoogleBillingHelper.notifyBuyError(cacheBean.getPayOrderNo(), 40001, PayManager.PAY_FAILED_TIPS, "last payment failed", payCallback);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Advances one bean according to its product type. From PAY_SUCCESS it calls
            // doServerResult, and the Runnable given there moves the bean to SERVER_SUCCESS, fires
            // doEvent, moves it to EVENT_SUCCESS, and then acknowledges (types 2 and 3) or
            // consumes (type 1) before saving. Later states resume from the step they had reached.
            // Beans of any other type are neither processed nor saved.
            private void dispose(final HashMap<String, String> payParameter, final PayGoogleBean cacheBean, final BeanFinishCallback finishCallback) {
                logDebug("dispose---cacheBean:" + cacheBean.toString());

                if (cacheBean.getType() == 2) { // 非消耗性商品 产生支付事件
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        payCallback.doServerResult(true, payParameter, new Runnable() {
                            @Override
                            public void run() {
                                logDebug("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                payCallback.doEvent(payParameter);
                                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                billingHelper.acknowledgePurchase(cacheBean.getGoogleToken());

                                finishCallback.onFinish(cacheBean);
                            }
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        payCallback.doEvent(payParameter);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        billingHelper.acknowledgePurchase(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        payCallback.doServerResult(true, payParameter, null);
                    }

                    // Saves at once with the bean's current state. For PAY_SUCCESS the bean is
                    // saved a second time from the Runnable once the later steps have run.
                    finishCallback.onFinish(cacheBean);
                } else if (cacheBean.getType() == 1) {//消耗性商品
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        payCallback.doServerResult(true, payParameter, new Runnable() {
                            @Override
                            public void run() {
                                logDebug("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                payCallback.doEvent(payParameter);
                                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                billingHelper.consumeAsync(cacheBean.getGoogleToken());
                                finishCallback.onFinish(cacheBean);
                            }
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        payCallback.doEvent(payParameter);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        billingHelper.consumeAsync(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        payCallback.doServerResult(true, payParameter, null);
                    }
                    finishCallback.onFinish(cacheBean);
                } else if (cacheBean.getType() == 3) { // 订阅商品 产生支付事件
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        payCallback.doServerResult(true, payParameter, new Runnable() {
                            @Override
                            public void run() {
                                logDebug("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                payCallback.doEvent(payParameter);
                                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                billingHelper.acknowledgePurchase(cacheBean.getGoogleToken());
                                finishCallback.onFinish(cacheBean);
                            }
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        payCallback.doEvent(payParameter);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        billingHelper.acknowledgePurchase(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        payCallback.doServerResult(true, payParameter, null);
                    }
                    finishCallback.onFinish(cacheBean);
                }
            }

            // A response code of 0 (BillingResponseCode.OK) marks the first bean in any product
            // whose token matches as CONSUME and saves it, then returns. Any other code tells the
            // helper to drop the token through removeToBeConsumed, and the bean keeps its state.
            @Override
            public void onConsumeFinished(String purchaseToken, BillingResult consumePurchaseResult) {
                logDebug("onConsumeFinished---result.getResponseCode():" + consumePurchaseResult.getResponseCode());

                if (consumePurchaseResult.getResponseCode() == 0) {
                    if (paySuccessCache != null) {
                        Iterator<Map.Entry<String, List<PayGoogleBean>>> it = paySuccessCache.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, List<PayGoogleBean>> entry = it.next();
                            String proId = entry.getKey();
                            List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(proId);
                            if (payGoogleBeanList != null) {
                                for (int i = 0; i < payGoogleBeanList.size(); i++) {
                                    PayGoogleBean cacheBean = payGoogleBeanList.get(i);
                                    if (purchaseToken.equals(cacheBean.getGoogleToken())) {
                                        cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                                        saveCacheBean(cacheBean);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (billingHelper != null) {
                        billingHelper.removeToBeConsumed(purchaseToken);
                    }
                }
            }

            @Override
            public void onInitFail() {
                mainToast("please check google play");
                querySubsDone = true;
                queryRestoreDone = true;
                if (pendingQueryCallback != null) {
                    runQuerySubsCallback(pendingQueryCallback);
                }
            }
        });
    }

    /**
     * Restores paySuccessCache from the JSON stored under google_pay_cache. The Gson result
     * replaces the map as a whole and is typed as ConcurrentHashMap, so concurrent access stays
     * valid. If parsing throws, the raw text is reported and the stored value is blanked, so a
     * malformed cache is dropped once and the map stays empty after the earlier clear.
     */
    private void loadCacheFromPrefs() {
        paySuccessCache.clear();

        String defaultValue = "";
        String spData =
                SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                        "google_pay_cache", defaultValue);

        try {
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setLenient()
                    .create();

            Type type = new TypeToken<ConcurrentHashMap<String, List<PayGoogleBean>>>() {
            }.getType();

            if (!TextUtils.isEmpty(spData)) {
                paySuccessCache = gson.fromJson(spData, type);
            }

            logDebug(" 取sp 支付数据 getSPData：" + spData);
            logDebug(" 取sp 支付数据 getSPData  paySuccessCache：" + paySuccessCache);
        } catch (Exception e) {
            logDebug("取sp 支付数据 异常 " + e.getMessage());
            // 上报缓存错误
            reportCacheError("mmkv-google_pay_cache", spData);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),
                    "google_pay_cache", "");
        }
    }

    // 上报缓存错误
    private void reportCacheError(String status, String name) {
        // Sends an ads_sdk_test statistic event. The event carries the cache key as status and the
        // raw stored text as name, on a channel array with a single entry.
        logDebug("uploadPayTestEvent-> value:" + name);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("status", status);
        params.put("name", name);
        int[] channels = new int[]{1};
        StatisticHelper.onNewEvent("ads_sdk_test", params, channels);
    }

    /**
     * Decides before a purchase whether it may proceed. Subscriptions (type 3) are always allowed.
     * For other types only the first cached bean of the product is checked, and only a type-2
     * product whose bean is in a paid state is reported as already bought. Example: a type-1
     * product with a CONSUME bean still gets allowBuy. The requested type is written onto that
     * bean in memory without saving, and the listener is kept as payCheckListener, so it hears
     * onRetryPay when a later purchase query has been processed.
     */
    public void checkIsAlreadyBuy(final String proId, final int type, final PayCheckListener listener) {
        logDebug("checkIsAlreadyBuy---proId:" + proId + ",type:" + type);
        payCheckListener = listener;
        if (type == 3) {
            listener.allowBuy();
        } else {
            List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(proId);
            if (payGoogleBeanList != null && payGoogleBeanList.size() > 0) {
                final PayGoogleBean cacheBean = payGoogleBeanList.get(0);
                if (cacheBean != null) {
                    cacheBean.setType(type);
                    if (type == 2) {
                        if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                                || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code ||
                                cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code ||
                                cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                            listener.isAlreadyBuy(cacheBean);
                        } else {
                            listener.allowBuy();
                        }
                    } else {
                        listener.allowBuy();
                    }
                } else {
                    listener.allowBuy();
                }
            } else {
                listener.allowBuy();
            }
        }
    }

    /**
     * Lets dispose hand the advanced bean back to the outer class, which saves it through
     * saveCacheBean.
     */
    private interface BeanFinishCallback {
        void onFinish(PayGoogleBean callbackBean);
    }

    /**
     * Posts the toast to the UI thread of the Activity passed to initSDK, so billing and network
     * callbacks on other threads can call it.
     */
    public void mainToast(final String toastMsg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstances().showToast(toastMsg);
            }
        });
    }

    /**
     * Upserts a bean into its product's list and rewrites the whole cache to preferences. A bean
     * with the same payOrderNo replaces the old one. A type-2 entry of the same product is merged
     * with the new bean through combineBeans, so a non-consumable keeps one merged record.
     * Example: the list holds A (order1, type 2) and B (order2) is saved; A takes order2's fields
     * and nothing is appended. Beans with no product id are ignored, and every saved bean is
     * stamped with the app versionName.
     */
    private void saveCacheBean(PayGoogleBean cacheBean) {
        logDebug("saveData---cacheBean:" + cacheBean);
        if (cacheBean == null || cacheBean.getProId() == null) {
            return;
        }
        cacheBean.setVersion(getVersion());
        String proId = cacheBean.getProId();

        List<PayGoogleBean> beanList = paySuccessCache.get(proId);

        if (beanList == null) {
            beanList = new ArrayList<>();
            beanList.add(cacheBean);
            paySuccessCache.put(proId, beanList);
        } else {
            int size = beanList.size();
            boolean hasCache = false;
            for (int i = 0; i < size; i++) {
                PayGoogleBean eachBean = beanList.get(i);
                if (eachBean.getPayOrderNo().equals(cacheBean.getPayOrderNo())) {
                    hasCache = true;
                    beanList.set(i, cacheBean);
                } else if (eachBean.getType() == 2 && eachBean.getProId().equals(cacheBean.getProId())){
                    hasCache = true;
                    beanList.set(i, combineBeans(eachBean, cacheBean));
                }
            }
            if (!hasCache) {
                beanList.add(cacheBean);
            }
            paySuccessCache.put(proId, beanList);
        }

        saveCacheToPrefs();
    }

    /**
     * Removes the bean of a refunded order, searching only products whose configured type is 2 so
     * that consumable and subscription entries stay. An emptied product list is taken out of the
     * map and preferences are rewritten. The return right after the removal stops the for-each
     * from continuing over the list it just changed. Any exception is only printed.
     */
    public void clearRefundData(String orderNo) {
        logDebug("clearRefundData");
        try {
            //只删除内购二次确认的缓存，同时不会清楚订阅的缓存

            if (paySuccessCache != null && paySuccessCache.size() > 0) {
                Iterator<Map.Entry<String, List<PayGoogleBean>>> it = paySuccessCache.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, List<PayGoogleBean>> entry = it.next();
                    String productID = entry.getKey();
                    if (getProductType(productID) == 2) {
                        List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(productID);
                        if (payGoogleBeanList != null && !payGoogleBeanList.isEmpty()) {
                            for (PayGoogleBean payGoogleBean : payGoogleBeanList) {
                                if (TextUtils.equals(orderNo, payGoogleBean.getPayOrderNo())) {
                                    payGoogleBeanList.remove(payGoogleBean);
                                    if (payGoogleBeanList.isEmpty()) {
                                        paySuccessCache.remove(productID);
                                    }
                                    saveCacheToPrefs();
                                    logDebug("clearRefundData---success ");
                                    return;
                                }
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //正常只能是一个type 类型的数据
    private PayGoogleBean combineBeans(PayGoogleBean oldBean, PayGoogleBean newBean) {
        logDebug("combineCacheDataTypeTwo---oldBean:" + oldBean + ",newBean:" + newBean);

        oldBean.setProductName(newBean.getProductName());
        oldBean.setPrice(newBean.getPrice());
        oldBean.setPayOrderNo(newBean.getPayOrderNo());

        oldBean.setGoogleToken(newBean.getGoogleToken());
        int newState = newBean.getStateMachine();
        int oldState = oldBean.getStateMachine();
        // 已支付成功的旧状态不被未支付成功的新状态覆盖
        oldBean.setStateMachine(oldState >= GoogleMachineEnum.PAY_SUCCESS.code
                && newBean.getStateMachine() < GoogleMachineEnum.PAY_SUCCESS.code ? oldBean.getStateMachine() : newState);

        oldBean.setVersion(newBean.getVersion());
        oldBean.setPlatOrderNo(newBean.getPlatOrderNo());

        logDebug("combineCacheDataTypeTwo---result:" + oldBean);
        return oldBean;
    }

    /**
     * In SDK app type the price comes from the PayConfigLoader item, whose result is used without
     * a null check. Otherwise it comes from PayConstant, with "0.00" for unknown ids. The string
     * is parsed with a 0.00 fallback and narrowed to float.
     */
    public float getProductPrice(String productId) {
        String price = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            price += PayConfigLoader.getInstance().getPayItem(productId).getPrice() + "";
        } else {
            PayConstant.PayItem payItem = PayConstant.PayItem.getItemByPayId(productId);
            price = payItem == null ? "0.00" : payItem.price;
        }
        return (float) ConvertUtil.ObjectToDoubleDef(price, 0.00);
    }
    /**
     * Defaults to 2 for ids unknown to PayConstant. Unknown products are therefore queried as
     * inapp by loadProductInfo and included by clearRefundData and startRestore.
     */
    public int getProductType(String productId) {
        int type = 2;
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            type = PayConfigLoader.getInstance().getPayItem(productId).getType();
        } else {
            PayConstant.PayItem payItem = PayConstant.PayItem.getItemByPayId(productId);
            type = payItem == null ? 2 : payItem.type;
        }
        return type;
    }

    /**
     * Unknown ids give an empty name, and restoreProduct takes an empty name as a reason to refuse
     * the restore.
     */
    public String getProductName(String productId) {
        String name = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            name = PayConfigLoader.getInstance().getPayItem(productId).getProductName();
        } else {
            PayConstant.PayItem payItem = PayConstant.PayItem.getItemByPayId(productId);
            name = payItem == null ? "" : payItem.title;
        }
        return name;
    }

    /**
     * Unknown ids give an empty description. The result fills productDesc in new order rows and in
     * restore rows.
     */
    public String getProductDesc(String productId) {
        String desc = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            desc = PayConfigLoader.getInstance().getPayItem(productId).getProductDesc();
        } else {
            PayConstant.PayItem payItem = PayConstant.PayItem.getItemByPayId(productId);
            desc = payItem == null ? "" : payItem.des;
        }
        return desc;
    }

    /**
     * Treats the Google Play Store package as installed when its version code is above zero.
     * getVersionCode gives 0 when the package is not found.
     */
    public boolean isHaveGooglePlay(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int googlePlayPackageVersion = getVersionCode(packageManager, "com.android.vending");
        boolean isInstall = googlePlayPackageVersion > 0;

        logDebug("isHaveGooglePlay---google play versionCode : " + googlePlayPackageVersion + ", result : " + isInstall);
        return isInstall;
    }

    /**
     * Returns 0 for a package that is not installed. The NameNotFoundException is only printed.
     */
    private int getVersionCode(PackageManager pm, String appName) {
        int versionCode = 0;
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(appName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Starts a purchase. It records a state-0 bean for the order, then gets product details from
     * the helper's cache or from an async query that caches them, and passes them to
     * applyProductPrice. applyProductPrice launches the flow only when isCommonGameWay is true.
     * Type 3 is queried as subs and everything else as inapp, and every failure path reports
     * through notifyBuyError with its own message.
     */
    public void buy(final Activity ac, final String productId, final String productName, final Float price, final String orderNo,
                    final int type, final CurrencyListener currencyListener, final boolean isCommonGameWay) {

        logDebug("buy");
        final String productType;
        if (billingHelper == null) {
            Logger2.LogE("支付失败：程序错误helper对象为空，需要找对应研发排查");
            GoogleBillingHelper.notifyBuyError(orderNo, PayManager.PAY_FAILED_TIPS, "helper is null", payCallback);
            return;
        }

        List<String> productIds = new ArrayList<>();
        productIds.add(productId);

        if (type == 3) {
            productType = "subs";
        } else {
            productType = "inapp";
        }

        // The order is on record in the cache before any flow starts. For a type-2 product the new
        // bean is merged into the existing one, and combineBeans keeps an already-paid state.
        PayGoogleBean bean = new PayGoogleBean();
        //产生一条支付中状态数据
        bean.setStateMachine(0);
        bean.setType(type);
        bean.setProId(productId);
        bean.setPrice(price);
        bean.setProductName(productName);
        bean.setPayOrderNo(orderNo);
        saveCacheBean(bean);

        Map<String, Object> productDetailsMap = billingHelper.getProductDetails();
        // Cached details skip the network round trip. The key must match productId exactly.
        if (productDetailsMap != null && !TextUtils.isEmpty(productId) && productDetailsMap.containsKey(productId)) {
            logDebug("buy productDetails refreshSkuList");
            applyProductPrice(ac, productDetailsMap.get(productId), orderNo, productId, productName, price, currencyListener, isCommonGameWay);
        } else {
            billingHelper.queryProductDetailsAsync(productType, productIds, new BillingQueryCallbacks.ProductDetailsCallback() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == 0) {
                        logDebug("根据产品ID查询产品详情成功 onProductDetailsResponse()");
                        if (productDetailsList != null && !productDetailsList.isEmpty()) {
                            // applyProductPrice runs once for each returned entry. A null entry
                            // reports an error and returns, after any earlier entries have already
                            // been handled.
                            for (ProductDetails productDetails : productDetailsList) {
                                if (productDetails == null) {
                                    String msg = "支付失败：查询对应的商品详情为空 queryProductDetailsAsync";
                                    Logger2.LogE("PayModule-PayManagerGoogle-GooglePayUtil", msg);
                                    GoogleBillingHelper.notifyBuyError(orderNo, PayManager.PAY_FAILED_TIPS, "query failed, code: 21", payCallback);
                                    return;
                                }
                                billingHelper.putProductDetails(productDetails.getProductId(), productDetails);
                                applyProductPrice(ac, productDetails, orderNo, productId, productName, price, currencyListener, isCommonGameWay);
                            }
                        } else {
                            String msg = "支付失败：queryProductDetailsAsync()根据产品ID查询产品详情成功,返回数据不对";
                            Logger2.LogE("PayModule-PayManagerGoogle-GooglePayUtil", msg);
                            GoogleBillingHelper.notifyBuyError(orderNo, PayManager.PAY_FAILED_TIPS, "query failed, code: 22", payCallback);
                        }
                    } else {
                        String msg = "支付失败：查询需要购买的商品详情失败，queryProductDetailsAsync() error code : " + billingResult.getResponseCode();
                        Logger2.LogE("PayModule-PayManagerGoogle-GooglePayUtil", msg);
                        GoogleBillingHelper.notifyBuyError(orderNo, PayManager.PAY_FAILED_TIPS, "query failed, error code:23 responseCode:" + responseCode, payCallback);
                    }
                }
            });
        }
    }

    /**
     * Serializes the whole paySuccessCache on every change, under the same google_pay_cache key
     * that loadCacheFromPrefs reads.
     */
    private void saveCacheToPrefs() {
        logDebug(" 存sp数据 putSPData:" + paySuccessCache);
        String spData = "";
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();

        if (paySuccessCache != null) {
            spData = gson.toJson(paySuccessCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),
                    "google_pay_cache", spData);
        }
    }

    /**
     * Returns queryRestoreDone, which tells whether restoreProduct and startRestore will return
     * real results yet.
     */
    public boolean isNeedRestore() {
        logDebug("isNeedRestore---isQueryRestoreDone:" + queryRestoreDone);
        return queryRestoreDone;
    }

    /**
     * Reads the price in micros and the currency from either SkuDetails or ProductDetails. For
     * subscriptions it uses the first pricing phase of the first offer. The micros are divided by
     * 1,000,000 and rounded half-up to two decimals, so 4,990,000 becomes 4.99 and 1,234,567
     * becomes 1.23. A non-zero price overwrites the price of every cached bean of that sku and the
     * PayData row. The currency is then reported, and for the game's own flow the purchase is
     * launched.
     */
    private void applyProductPrice(final Activity ac, Object productObj, final String orderNo, final String productId, final String productName, final Float price, CurrencyListener currencyListener, final boolean isCommonGameWay) {

        long google_pricemicro = 0;
        String sku = "";
        String currencyCode = "";
        if (productObj instanceof SkuDetails) {
            SkuDetails skuDetails = (SkuDetails) productObj;
            google_pricemicro = skuDetails.getPriceAmountMicros();
            currencyCode = skuDetails.getPriceCurrencyCode();
            if (TextUtils.equals("subs", skuDetails.getType())) {
                logDebug("订阅商品ID ： " + skuDetails.getSku() + ","
                        + "订阅周期： " + (!TextUtils.isEmpty(skuDetails.getSubscriptionPeriod()) ? transformSubscriptionPeriod(skuDetails.getSubscriptionPeriod()) : "未知订阅周期"));
            }
            sku = skuDetails.getSku();
            logDebug("google price:" + google_pricemicro);
            logDebug("currencyCode:" + currencyCode);
        } else if (productObj instanceof ProductDetails) {
            ProductDetails productDetails = (ProductDetails) productObj;
            sku = productDetails.getProductId();
            if ("inapp".equals(productDetails.getProductType()) && productDetails.getOneTimePurchaseOfferDetails() != null) {
                google_pricemicro = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            } else if ("subs".equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                google_pricemicro = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                currencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                String subscriptionPeriod = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                logDebug("订阅商品ID ： " + productDetails.getProductId() + ","
                        + "订阅周期： " + (!TextUtils.isEmpty(subscriptionPeriod) ? transformSubscriptionPeriod(subscriptionPeriod) : "未知订阅周期"));
            }

            logDebug("google price : " + google_pricemicro + ", currencyCode : " + currencyCode);
        }

        PayData pData = new PayData();
        pData.orderNum = orderNo;
        // pltOrderNum is set to the local order number in this row, since no Google order id
        // exists yet.
        pData.pltOrderNum = orderNo;
        pData.productId = productId;
        pData.productDesc = productName;
        pData.productPrice = price;

        // Looked up by the sku read from the details, not by productId, so a details object for
        // another product prices that product's beans.
        List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(sku);
        BigDecimal geseMic = new BigDecimal(google_pricemicro);
        BigDecimal oneMillion = new BigDecimal("1000000");
        BigDecimal value = geseMic.divide(oneMillion, 2, RoundingMode.HALF_UP);
        float priceF = value.floatValue();
        logDebug("priceF:" + priceF);

        if (priceF != 0 && payGoogleBeanList != null) {
            logDebug("payGoogleBeanList:" + payGoogleBeanList);
            for (int i = 0; i < payGoogleBeanList.size(); i++) {
                PayGoogleBean payGoogleBean = payGoogleBeanList.get(i);
                if (payGoogleBean != null) {
                    payGoogleBean.setPrice(priceF);
                    // Outside the common game flow, a bean still in INIT is moved straight to
                    // CONSUME and saved.
                    if (!isCommonGameWay && payGoogleBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                        payGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                    }
                    saveCacheBean(payGoogleBean);
                }
            }
            pData.productPrice = priceF;
        }

        // One PayData row is inserted per call, so every buy attempt leaves a row even if no
        // purchase follows. currencyListener is dereferenced without a check and must not be null.
        PaySqliteHelper.getInstance(context).insertPayData(pData);
        currencyListener.onGetCurrency(currencyCode);
        //走游戏方支付流程
        if (isCommonGameWay) {
            launchPurchaseFlow(ac, orderNo, productObj, payCallback);
        }
    }

    /**
     * Does nothing before initSDK, because billingHelper is still null then.
     */
    public void onResume() {
        if (billingHelper != null) {
            this.billingHelper.onResume();
        }
    }

    /**
     * Does nothing before initSDK, because billingHelper is still null then.
     */
    public void destroy() {
        if (billingHelper != null) {
            this.billingHelper.destroy();
        }
    }

    /**
     * Accepts one id or several joined with ':'. For example, "a:b::c" splits into a, b, an empty
     * id and c, and the empty one is skipped. Types 1 and 2 are queried as inapp and every other
     * type as subs, with one helper query per non-empty group. Results fill productInfoCache keyed
     * by sku asynchronously, so getProductInfo returns empty until they arrive.
     */
    public void loadProductInfo(String productIds) {
        logDebug("loadProductInfo---skus:" + productIds);
        if (TextUtils.isEmpty(productIds)) {
            return;
        }

        String[] skusArr;
        if (!productIds.contains(":")) {
            skusArr = new String[]{productIds};
        } else {
            skusArr = productIds.split(":");
        }

        if (billingHelper == null) {
            logDebug("查询产品的信息错误");
            return;
        }

        List<String> inapp = new ArrayList<>();
        List<String> subs = new ArrayList<>();
        for (String productId : skusArr) {
            if (TextUtils.isEmpty(productId)) {
                logDebug("loadProductInfo---skus contain empty sku ");
                continue;
            }
            int productType = getProductType(productId);
            if (productType == 1 || productType == 2) {
                inapp.add(productId);
            } else {
                subs.add(productId);
            }
        }

        Map<String, List<String>> loadMap = new HashMap<>();
        loadMap.put("inapp", inapp);
        loadMap.put("subs", subs);

        for (Map.Entry<String, List<String>> entry : loadMap.entrySet()) {
            final String key = entry.getKey();
            List<String> list = entry.getValue();
            if (list.isEmpty()) {
                logDebug("loadProductInfo --- " + key + ", list is empty");
                continue;
            }
            billingHelper.loadProductInfo(key, list, new BillingQueryCallbacks.ProductInfoCallback() {
                @Override
                public void onProductDetailsResponse(List<ProductInfo> productInfos) {
                    if (productInfos == null || productInfos.isEmpty()) {
                        return;
                    }
                    for (ProductInfo productInfo : productInfos) {
                        productInfoCache.put(productInfo.getSku(), productInfo);
                    }
                }
            });
        }
    }

    /**
     * Returns the cached ProductInfo as JSON, or an empty string for an empty id or one not loaded
     * yet.
     */
    public String getProductInfo(String productId) {
        logDebug("getProductInfo---sku:" + productId);
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        ProductInfo bean = productInfoCache.get(productId);
        if (bean != null) {
            String cacheInfo = new Gson().toJson(bean);
            logDebug("getProductInfo---result:" + cacheInfo);
            return cacheInfo;
        }
        return "";
    }

    //restore商品
    public String restoreProduct(String proId) {
        logDebug("restoreProduct---productID:" + proId);
        if (!queryRestoreDone) {
            return "";
        }
        String orderId = "";
        String productName = getProductName(proId);
        String productDesc = getProductDesc(proId);
        float productPrice = getProductPrice(proId);
        if (TextUtils.isEmpty(productName)) {
            return "";
        }


        List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(proId);
        if (payGoogleBeanList != null && payGoogleBeanList.size() > 0) {
            final PayGoogleBean cacheBean = payGoogleBeanList.get(0);
            logDebug("cacheBean:" + cacheBean.toString());
            if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                    || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code ||
                    cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code ||
                    cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {

                orderId = cacheBean.getPayOrderNo();
                String token = cacheBean.getPlatOrderNo();
                if (orderId.isEmpty()) {
                    // 没有本地订单号时以平台订单号补一条支付记录
                    PayData pData = new PayData();
                    pData.orderNum = token;
                    pData.pltOrderNum = token;
                    pData.productId = proId;
                    pData.productDesc = productDesc;
                    pData.status = 1;
                    pData.serverStatus = 1;
                    pData.productPrice = productPrice;
                    if (PaySqliteHelper.getInstance(context).queryAll(token).size() == 0) {
                        PaySqliteHelper.getInstance(context).insertPayData(pData);
                    }
                    orderId = token;
                }
            }
        }
        return orderId;
    }

    /**
     * Collects restorable purchases, limited to products whose configured type is 2 and beans in a
     * paid state. Each bean gives a map with prodId and isAcknowledged, which is "true" only for
     * CONSUME. A bean without a local order gets the same backfilled PayData row as in
     * restoreProduct. The callback runs synchronously: before purchases are processed it gets an
     * empty list with no toast, and afterwards an empty result also shows the no-restorable toast.
     */
    public void startRestore(final ResultCallback<List<Map<String, String>>> cb) {
        logDebug("startRestore");

        List<Map<String, String>> prodIDList = new ArrayList<>();
        if (!queryRestoreDone) {
            cb.result(prodIDList);
            return;
        }

        Iterator<Map.Entry<String, List<PayGoogleBean>>> it = paySuccessCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<PayGoogleBean>> entry = it.next();
            String proId = entry.getKey();

            int productType = getProductType(proId);
            String productDesc = getProductDesc(proId);
            float productPrice = getProductPrice(proId);
            if (productType != 2) {
                continue;
            }
            List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(proId);
            if (payGoogleBeanList != null) {
                for (int i = 0; i < payGoogleBeanList.size(); i++) {
                    PayGoogleBean cacheBean = payGoogleBeanList.get(i);
                    logDebug("cacheBean:" + cacheBean.toString());
                    if (cacheBean.getStateMachine() != GoogleMachineEnum.PAY_SUCCESS.code
                            && cacheBean.getStateMachine() != GoogleMachineEnum.SERVER_SUCCESS.code &&
                            cacheBean.getStateMachine() != GoogleMachineEnum.EVENT_SUCCESS.code &&
                            cacheBean.getStateMachine() != GoogleMachineEnum.CONSUME.code) {
                        continue;
                    }

                    String orderNo = cacheBean.getPayOrderNo();
                    String platOrderNo = cacheBean.getPlatOrderNo();
                    if (orderNo.isEmpty()) {
                        PayData pData = new PayData();
                        pData.orderNum = platOrderNo;
                        pData.pltOrderNum = platOrderNo;
                        pData.productId = proId;
                        pData.productDesc = productDesc;
                        pData.status = 1;
                        pData.serverStatus = 1;
                        pData.productPrice = productPrice;
                        if (PaySqliteHelper.getInstance(context).queryAll(platOrderNo).size() == 0) {
                            PaySqliteHelper.getInstance(context).insertPayData(pData);
                        }
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("prodId", proId);
                    map.put("isAcknowledged", (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) + "");
                    prodIDList.add(map);
                }
            }
        }
        if (prodIDList.size() == 0) {
            mainToast(PayManager.NO_RESTORABLE_TIPS);
        }
        cb.result(prodIDList);
    }

    /**
     * Finds the first bean with this order number that is not yet PAY_FAIL and marks it through
     * markBeanPayFailed, which searches that product's list again. Beans already at PAY_FAIL are
     * skipped and the scan continues.
     */
    public void setFailedOrderStateMachine(String orderNum) {
        Iterator<Map.Entry<String, List<PayGoogleBean>>> it = paySuccessCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<PayGoogleBean>> entry = it.next();
            String proId = entry.getKey();
            List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(proId);
            if (payGoogleBeanList != null) {
                for (int i = 0; i < payGoogleBeanList.size(); i++) {
                    PayGoogleBean cacheBean = payGoogleBeanList.get(i);
                    if (orderNum.equals(cacheBean.getPayOrderNo())) {
                        if (cacheBean.getStateMachine() != GoogleMachineEnum.PAY_FAIL.code) {
                            markBeanPayFailed(cacheBean.getProId(), cacheBean.getPayOrderNo());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 标记为支付失败
     *
     * @param productID productID
     * @param orderNo   orderNo
     */
    private void markBeanPayFailed(String productID, String orderNo) {
        // Searches from the end, so when one product holds several beans with the same order
        // number, the last one is marked. The bean stays in the list with state PAY_FAIL.
        // Preferences are rewritten even when nothing matched, and a null argument returns before
        // that.
        logDebug("removeData---proId:" + productID + ",orderNo:" + orderNo);
        if (productID == null || orderNo == null) {
            return;
        }
        List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(productID);
        if (payGoogleBeanList != null) {
            PayGoogleBean removeBean = null;
            int index = -1;
            for (int i = payGoogleBeanList.size() - 1; i >= 0; i--) {
                PayGoogleBean cacheBean = payGoogleBeanList.get(i);
                if (cacheBean.getPayOrderNo().equals(orderNo)) {
                    removeBean = cacheBean;
                    index = i;
                    break;
                }
            }

            if (removeBean != null && index >= 0) {
                removeBean.setStateMachine(GoogleMachineEnum.PAY_FAIL.code);
                payGoogleBeanList.set(index, removeBean);
                paySuccessCache.put(productID, payGoogleBeanList);
            }
        }

        saveCacheToPrefs();
    }

    /**
     * Reports subscriptions_over with a count of 0, which reportSubsEvent leaves out of the
     * parameters.
     */
    public void subscriptionOverEvent(String productId) {
        Logger2.LogD("PayModule-PayManagerGoogle-GooglePayUtil", "subscriptionOverEvent---sku:" + productId);
        reportSubsOver("subscriptions_over", productId);
    }

    /**
     * count is the persistent renew counter after handleSubsEvents has incremented it.
     */
    public void subscriptionRenewEvent(String productId, int count) {
        Logger2.LogD("PayModule-PayManagerGoogle-GooglePayUtil", "subscriptionRenewEvent---sku:" + productId + ",count:" + count);
        reportSubsEvent("subscriptions_renew", productId, count);
    }

    private void reportSubsOver(String eventCode, String productId) {
        reportSubsEvent(eventCode, productId, 0);
    }

    /**
     * Builds the analytics payload from sku, the game name from StatisticFilter, and
     * subscriptions_count only when it is non-zero. A null or empty event code is dropped.
     */
    private void reportSubsEvent(String eventCode, String productId, int count) {
        if (eventCode == null || eventCode.isEmpty()) {
            return;
        }
        String gameName = StatisticFilter.getInstance().getGameName();
        Logger2.LogD("PayModule-PayManagerGoogle-GooglePayUtil", "payEvent---sku:" + productId
                + ",gameName:" + gameName + ",subscriptions_count:" + count);

        HashMap<String, Object> parameter = new HashMap<>();
        if (count != 0) {
            parameter.put("subscriptions_count", count);
        }
        parameter.put("game_name", gameName);
        parameter.put("sku", productId);
        AnalyticsFacade.onNewEvent(eventCode, parameter);
    }

    /**
     * Starts a new purchase query whose result comes back through onPurchasesUpdated. It uses
     * billingHelper unchecked, so initSDK must have run.
     */
    public void queryPurchases() {
        billingHelper.queryPurchases();
    }

    /**
     * Returns the app versionName, or "0" if the lookup throws. saveCacheBean stamps every saved
     * bean with this value.
     */
    public String getVersion() {
        String versionName = "0";
        try {

            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Compares the server subscription status just received with the snapshot saved by the
     * previous run under google_subs_local_cache. For each sku in the snapshot, a move from
     * isExpired 0 to 1 reports subscriptions_over. An expiry string later than before bumps the
     * persistent renew count and reports subscriptions_renew. The current status then replaces the
     * snapshot, so each change is reported once.
     */
    private void handleSubsEvents() {
        logDebug("subsEvent");

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSubsEventTime <= 2000) { // 两秒内只执行一次
            return;
        }
        lastSubsEventTime = currentTime;

        logDebug("do---subsEvent");

        // The snapshot is read fresh from preferences on every run, not kept in memory. A parse
        // failure is reported, and the loop then sees an empty map.
        localSubsCache.clear();
        String defaultValue = "";

        String spData =
                SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                        "google_subs_local_cache", defaultValue);
        try {
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setLenient()
                    .create();

            Type type = new TypeToken<ConcurrentHashMap<String, Object>>() {
            }.getType();

            if (spData != null && !spData.isEmpty()) {
                localSubsCache = gson.fromJson(spData, type);
            }
        } catch (Exception e) {
            logDebug("subsEvent---e:" + e.getMessage());
            // 上报缓存错误
            reportCacheError("mmkv-google_subs_local_cache", spData);
        }
        // With no earlier snapshot there is nothing to compare, so only the current status is
        // saved as the baseline.
        if (localSubsCache == null || localSubsCache.size() <= 0) {
            saveLocalSubsCache();
            return;
        }

        for (Map.Entry<String, Object> entry : localSubsCache.entrySet()) {
            String sku = entry.getKey();
            Object value = entry.getValue();

            Object object = subsStatusCache.get(sku);

            int ofLocalCacheIsExpired = -1;
            int ofCurrentCacheIsExpired = -1;
            String localCacheTimeStr = "";
            String currentCacheTimeStr = "";

            // Gson reads stored values back as LinkedTreeMap, so the old fields are looked up by
            // their JSON names, isExpired and endTimeOfPeriod. The stored end time is taken as
            // epoch millis and formatted before it is compared.
            if (object instanceof QuerySubsResponse.Status && value instanceof LinkedTreeMap) {
                QuerySubsResponse.Status currentCache = (QuerySubsResponse.Status) object;
                LinkedTreeMap lastCache = (LinkedTreeMap) value;
                ofCurrentCacheIsExpired = currentCache.getIsExpired();
                currentCacheTimeStr = currentCache.getExpiryTimeStr();

                ofLocalCacheIsExpired = ConvertUtil.ObjectToIntDef(lastCache.get("isExpired"), -1);
                long time_millis = ConvertUtil.ObjectToLong(lastCache.get("endTimeOfPeriod"));
                localCacheTimeStr = ConvertUtil.TimeFormat.DateTimeToStr(new Date(time_millis));
            } else if (object instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO currentCache = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) object;
                LinkedTreeMap lastCache = (LinkedTreeMap) value;
                ofCurrentCacheIsExpired = currentCache.getIsExpired();
                currentCacheTimeStr = currentCache.getEndTimeOfPeriod();

                ofLocalCacheIsExpired = ConvertUtil.ObjectToIntDef(lastCache.get("isExpired"), -1);
                long time_millis = ConvertUtil.ObjectToLong(lastCache.get("endTimeOfPeriod"));
                localCacheTimeStr = ConvertUtil.TimeFormat.DateTimeToStr(new Date(time_millis));
            }

            if (ofLocalCacheIsExpired == 0 && ofCurrentCacheIsExpired == 1) {
                subscriptionOverEvent(sku);
            }
            // The two formatted strings are compared lexically. When neither branch matched, for
            // example a sku missing from the new server answer, both strings are empty, compareTo
            // returns 0 and no renewal is counted.
            int i = currentCacheTimeStr.compareTo(localCacheTimeStr);

            logDebug("localCacheTimeStr:" + localCacheTimeStr + ",currentCacheTimeStr:" + currentCacheTimeStr);

            if (i > 0) {
                // One renew counter is shared by all skus, not kept per sku. It is reset to 0 when
                // a server answer holds no unexpired subscription.
                int count = getRenewCount() + 1;
                saveRenewCount(count);
                subscriptionRenewEvent(sku, count);
            }
        }
        saveLocalSubsCache();
    }

    /**
     * Persists the latest expiry string per sku under google_expiry_time_cache. dispatchSubsResult
     * falls back to it when the server gives no status.
     */
    private void saveExpiryCache() {
        Gson gson = new Gson();
        String spData;
        if (expiryTimeCache != null) {
            spData = gson.toJson(expiryTimeCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),
                    "google_expiry_time_cache", spData);
        }
    }

    /**
     * Replaces expiryTimeCache with the stored map when one exists. Otherwise it leaves the
     * cleared map.
     */
    private void loadExpiryCache() {
        expiryTimeCache.clear();
        String defaultValue = "";
        String spData =
                SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                        "google_expiry_time_cache", defaultValue);
        Gson gson = new Gson();
        Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
        }.getType();
        if (!TextUtils.isEmpty(spData)) {
            expiryTimeCache = gson.fromJson(spData, type);
        }
    }

    /**
     * Stores subsStatusCache, the server answer, not localSubsCache, so the next handleSubsEvents
     * compares against this round's server state.
     */
    private void saveLocalSubsCache() {
        logDebug("putLocalSubsCache");
        String spData = "";
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();

        if (subsStatusCache != null) {
            spData = gson.toJson(subsStatusCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),
                    "google_subs_local_cache", spData);
        }
    }

    /**
     * Maps the ISO-8601 billing periods P1W, P1M, P3M, P6M and P1Y to Chinese weekly, monthly,
     * quarterly, half-year and yearly labels used in log messages. Any other period, such as P2M,
     * becomes the unknown-period label. Callers check for empty first because a null string in a
     * switch throws.
     */
    public static String transformSubscriptionPeriod(String period) {
        switch (period) {
            case "P1W":
                period = "周订阅";
                break;
            case "P1M":
                period = "月订阅";
                break;
            case "P3M":
                period = "季订阅";
                break;
            case "P6M":
                period = "半年订阅";
                break;
            case "P1Y":
                period = "年订阅";
                break;
            default:
                period = "未知订阅周期";
                break;
        }
        return period;
    }

    /**
     * Stored in preferences, so the renew count survives restarts. It is reset to 0 whenever no
     * active subscription is found.
     */
    private void saveRenewCount(int count) {
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(),
                "google_subs_renew_count", count);
    }

    private int getRenewCount() {
        return SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(),
                "google_subs_renew_count", 0);
    }

    /**
     * Returns the live map, not a copy, so callers see and change the same instance this class
     * saves.
     */
    public Map<String, List<PayGoogleBean>> getPaySuccessCache() {
        return paySuccessCache;
    }

    /**
     * Queues productId and answers through callback once a fresh purchase and subscription query
     * has finished.
     */
    public void getSubscriptionResult(String productId, SubscriptionResultCallback callback) {
        getSubscriptionResult(productId, callback, false);
    }

    /**
     * The lessTime flag marks a retry, so the id is queued only once however many times the call
     * is retried. subsResultCallback is shared, so the callback from the latest call receives
     * every pending answer. Example: calls for A and then B leave the queue as B, A, and the first
     * finished query answers A.
     */
    public void getSubscriptionResult(final String productId, final SubscriptionResultCallback callback, boolean lessTime) {
        logDebug("getSubscriptionResult---productId:" + productId + ",isQuerySubsDone:" + querySubsDone);

        this.subsResultCallback = callback;
        if (!lessTime) {
            pendingSubsSkus.add(0, productId);
        }

        if (!querySubsDone) {
            // new Handler() binds to the calling thread's Looper, so the call must come from a
            // thread that has one, such as the main thread. It retries every 500 ms until
            // querySubsDone is true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSubscriptionResult(productId, callback, true);
                }
            }, 500);
        } else {
            if (pendingSubsSkus.size() > 0) {
                querySubsAsync(new SubsQueryListener() {

                    @Override
                    public void onQuerySubsFinish() {
                        logDebug("onQuerySubsFinish");

                        // Removes from the end, which is the oldest queued id. A missing status is
                        // answered with status 0, which dispatchSubsResult resolves from the
                        // expiry cache. An insert status of 1 is retried as status 3. Otherwise
                        // the answer is 1 when isExpired is 0 and 2 when it is not.
                        if (pendingSubsSkus.size() > 0) {
                            String sku = pendingSubsSkus.remove(pendingSubsSkus.size() - 1);
                            logDebug("onQuerySubsFinish---sku:" + sku);

                            int isInsert = 0;
                            int isExpired = 0;
                            String expiryTimeStr = "";
                            String orderNo = "";
                            Object status = subsStatusCache.get(sku);
                            if (status instanceof QuerySubsResponse.Status) {
                                QuerySubsResponse.Status subsCacheStatus = (QuerySubsResponse.Status) status;
                                isInsert = subsCacheStatus.getInsertStatus();
                                isExpired = subsCacheStatus.getIsExpired();
                                orderNo = subsCacheStatus.getOrderId();
                                expiryTimeStr = subsCacheStatus.getExpiryTimeStr();
                                logDebug("onQuerySubsFinish---subsCacheStatus:" + subsCacheStatus.toString());
                            } else if (status instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                                QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO payOrderDtoListDTO = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) status;
                                logDebug("onQuerySubsFinish---payOrderDtoListDTO:" + payOrderDtoListDTO.toString());
                                isExpired = payOrderDtoListDTO.getIsExpired();
                                orderNo = payOrderDtoListDTO.getOrderNo();
                                expiryTimeStr = payOrderDtoListDTO.getEndTimeOfPeriod();
                            } else {
                                logDebug("onQuerySubsFinish---status null,return.");
                                dispatchSubsResult(sku, "", 0, "");
                                return;
                            }

                            final int subsStatus = isExpired == 0 ? 1 : 2;
                            if (isInsert == 1) {
                                final String queryOrderNo = orderNo;
                                final String queryExpiryTimeStr = expiryTimeStr;
                                // After 500 ms, status 3 is dispatched. dispatchSubsResult turns
                                // it into a new getSubscriptionResult round that queues the same
                                // sku again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dispatchSubsResult(sku, queryOrderNo, 3, queryExpiryTimeStr);
                                    }
                                }, 500);
                            } else {
                                dispatchSubsResult(sku, orderNo, subsStatus, expiryTimeStr);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Status 3 with a registered callback logs a retry event and re-queues the sku instead of
     * answering. Otherwise a non-empty expiry string updates the persisted expiry cache, and
     * status 0 is resolved from that cache. A cached expiry later than now gives 1 and returns
     * that expiry; an earlier or missing one gives 2. Both times use the yyyy-MM-dd HH:mm:ss
     * layout and are compared as strings.
     */
    private void dispatchSubsResult(String sku, String orderNo, int status, String expiryTimeStr) {
        logDebug("doSubsCallback---productId:" + sku + ",orderId:" + orderNo + ",status:" + status + ",expiryTimeStr:" + expiryTimeStr);
        if (status == 3 && this.subsResultCallback != null) {
            PayStatisticUtil.getInstance().querySubsRetryEvent(sku, orderNo, status, expiryTimeStr);
            getSubscriptionResult(sku, this.subsResultCallback);
        } else {

            if (expiryTimeStr != null && !TextUtils.isEmpty(expiryTimeStr)) {
                // 更新缓存
                String oldExpiryTimeStr = expiryTimeCache.get(sku);
                if (!expiryTimeStr.equals(oldExpiryTimeStr)) {
                    expiryTimeCache.put(sku, expiryTimeStr);
                    saveExpiryCache();
                }
            }
            if (status == 0) {
                String expiryTimeCacheStr = expiryTimeCache.get(sku);
                if (!TextUtils.isEmpty(expiryTimeCacheStr)) {
                    Date currentDate = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    String currentTimeStr = simpleDateFormat.format(currentDate);
                    // 过期时间大于当前时间，是有效订阅
                    if (expiryTimeCacheStr.compareTo(currentTimeStr) > 0) {
                        status = 1;
                        expiryTimeStr = expiryTimeCacheStr;
                    } else { // 已过期
                        status = 2;
                    }
                } else { // 没有过期时间缓存代表没有订阅
                    status = 2;
                }
            }

            PayStatisticUtil.getInstance().querySubsCompleteEvent(sku, orderNo, status, expiryTimeStr);
            SubscriptionResultCallback callback = this.subsResultCallback;
            if (callback != null) {
                callback.getSubscriptionResultCallBack(sku, orderNo, status, expiryTimeStr);
            }
        }
    }

    /**
     * querySubsDone is reset before the listener is registered, so runQuerySubsCallback parks it
     * instead of firing it at once. The purchase query started afterwards replays the listener
     * when it completes.
     */
    private void querySubsAsync(final SubsQueryListener callback) {
        logDebug("querySubsAsync");
        if (querySubsDone) {
            querySubsDone = false;
        }
        runQuerySubsCallback(callback);

        this.billingHelper.queryPurchases();
    }

    /**
     * Fires the listener when no query is outstanding. The parked slot is cleared first so the
     * completion paths do not fire it again. Off the main thread, the call is posted to the
     * Activity's UI thread. While a query is outstanding, the listener is parked and replaces any
     * earlier one.
     */
    private void runQuerySubsCallback(final SubsQueryListener callback) {
        logDebug("doQuerySubsAsync");

        if (querySubsDone) {
            pendingQueryCallback = null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onQuerySubsFinish();
            } else {
                logDebug("doQuerySubsAsync---thread:" + Thread.currentThread());
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logDebug("doQuerySubsAsync---thread2:" + Thread.currentThread());
                        callback.onQuerySubsFinish();
                    }
                });
            }
        } else {
            pendingQueryCallback = callback;
        }
    }

    /**
     * Sends purchase tokens to the server. A call made while another is in flight is dropped
     * without touching the flags, so waiting callers depend on the in-flight request to release
     * them. The response is either the V3 type holding payOrderDtoList or the older type holding
     * spList.
     */
    private void querySubsStatus(List<QuerySubsRequest.QueryItem> list) {
        logDebug("querySubs");
        if (querySubsInProgress) {
            return;
        }
        querySubsInProgress = true;

        logDebug("querySubs---spList:" + list.toString());

        SubsStatusQuery.querySubsStatus(list, new RequestResponseListener() {
            @Override
            public void onFailed(String code, String msg) {
                logDebug("querySubs---onFailed---code:" + code + ",errorMsg:" + msg);
                subsStatusCache.clear();
                querySubsInProgress = false;
                querySubsDone = true;
                if (payCheckListener != null) {
                    payCheckListener.onRetryPay();
                }

                if (pendingQueryCallback != null) {
                    runQuerySubsCallback(pendingQueryCallback);
                }
            }

            @Override
            public void onSuccess(Object object) {
                // A raw List holds either element type. The loop below checks each element with
                // instanceof.
                List queryList = new ArrayList<>();
                if (object instanceof QuerySubsResponseV3) {
                    QuerySubsResponseV3 bean = (QuerySubsResponseV3) object;
                    QuerySubsResponseV3.DataDTO data = bean.getData();
                    if (data != null) {
                        queryList = data.getPayOrderDtoList();
                    }
                } else if (object instanceof QuerySubsResponse) {
                    queryList = ((QuerySubsResponse) object).getSpList();
                }

                // Cleared only after a response arrives and then rebuilt from it. Products missing
                // from the answer have no status and later resolve through the expiry cache.
                subsStatusCache.clear();

                boolean hasSubscribe = false;

                if (queryList != null && !queryList.isEmpty()) {
                    for (int i = 0; i < queryList.size(); i++) {
                        Object object1 = queryList.get(i);
                        if (object1 instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                            QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO sp = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) object1;

                            String productId = sp.getProdId();
                            List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(productId);
                            if (payGoogleBeanList != null && !payGoogleBeanList.isEmpty()) {
                                for (PayGoogleBean payGoogleBean : payGoogleBeanList) {
                                    // Links the server record to the local order number by
                                    // matching the purchase token, so the subscription result
                                    // carries the game's order number. For a product with several
                                    // records, the last one wins in subsStatusCache.
                                    if (payGoogleBean.getGoogleToken().equals(sp.getPurchaseToken())) {
                                        sp.setOrderNo(payGoogleBean.getPayOrderNo());
                                        break;
                                    }
                                }
                            }

                            subsStatusCache.put(productId, sp);
                            if (sp.getIsExpired() == 0) {
                                hasSubscribe = true;
                            }
                        } else {
                            QuerySubsResponse.Status sp = (QuerySubsResponse.Status) object1;
                            String productId = sp.getSubscriptionId();
                            List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(productId);
                            if (payGoogleBeanList != null && payGoogleBeanList.size() > 0) {
                                for (PayGoogleBean payGoogleBean : payGoogleBeanList) {
                                    if (payGoogleBean.getGoogleToken().equals(sp.getPurchaseToken())) {
                                        sp.setOrderId(payGoogleBean.getPayOrderNo());
                                        break;
                                    }
                                }
                            }

                            subsStatusCache.put(productId, sp);
                            if (sp.getIsExpired() == 0) {
                                hasSubscribe = true;
                            }
                        }
                    }
                }
                // When the answer has no unexpired subscription, the renew counter is reset before
                // the events are computed.
                if (!hasSubscribe) {
                    saveRenewCount(0);
                }
                // Runs after subsStatusCache has been rebuilt, because handleSubsEvents compares
                // it with the saved snapshot. Only after that are the flags released and the
                // parked listener replayed.
                handleSubsEvents();

                querySubsInProgress = false;
                querySubsDone = true;
                if (payCheckListener != null) {
                    payCheckListener.onRetryPay();
                }

                if (pendingQueryCallback != null) {
                    runQuerySubsCallback(pendingQueryCallback);
                }
            }
        });
    }

    /**
     * All logging in this class goes through one tag, which keeps the payment trace in one stream.
     */
    private void logDebug(String msg) {
        Logger2.LogD("PayModule-PayManagerGoogle-GooglePayUtil", msg);
    }

    /**
     * The helper receives payCallback to report the flow's result, along with the local order
     * number and the details object from applyProductPrice.
     */
    private void launchPurchaseFlow(Activity ac, String orderNo, Object productDetails, EventCallback callback) {
        this.billingHelper.initiatePurchaseFlow(ac, orderNo, productDetails, callback);
    }

}
