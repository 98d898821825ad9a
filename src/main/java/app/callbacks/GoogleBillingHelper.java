/*
 * Wraps the Google Play BillingClient for GooglePayManager. initSDK connects and reports through a
 * BillingListener; queryPurchases reads the in-app and subscription purchases and reports them as
 * one list; initiatePurchaseFlow starts a purchase with the local order number (and its sign)
 * stamped on it, and the store's answer comes back as purchases or as a buy error to the
 * EventCallback. Product details are cached by product id for the next buy.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.common.ad.PayManager;
import com.common.ad.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.common.Logger2;
import pay.performance.AdReporter;

public class GoogleBillingHelper {
    private static final String TAG = "PayModule-GoogleBillingHelper";
    /** Code of a buy error that has no store response code, such as an order the app could not make. */
    public static final int BUY_ERROR_CODE = 40000;

    private BillingClient billingClient;
    private BillingListener listener;
    private Activity activity;
    private final Map<String, Object> productDetails = new ConcurrentHashMap<>();
    /** Tokens being consumed, so one purchase is not consumed twice at once. */
    private final Set<String> tokensToBeConsumed = Collections.synchronizedSet(new HashSet<>());
    /** The order of the purchase flow running now and where its failure goes. */
    private String flowOrderNo;
    private EventCallback flowCallback;

    public static void notifyBuyError(String orderNo, String tips, String msg, EventCallback callback) {
        notifyBuyError(orderNo, BUY_ERROR_CODE, tips, msg, callback);
    }

    public static void notifyBuyError(String orderNo, int code, String tips, String msg, EventCallback callback) {
        Logger2.LogD(TAG, "notifyBuyError---orderNo:" + orderNo + ",code:" + code + ",msg:" + msg);
        if (callback != null) {
            callback.onFail(orderNo, code, tips, msg);
        }
    }

    /**
     * Connects to the store. The key is the app's Play licence key; purchases are checked by the
     * pay server, which holds it too.
     */
    public void initSDK(Context context, String key, BillingListener billingListener) {
        this.listener = billingListener;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        Logger2.LogD(TAG, "initSDK---key set:" + (key != null && !key.isEmpty()));
        billingClient = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> onPurchasesUpdated(result, purchases))
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger2.LogD(TAG, "onBillingSetupFinished---code:" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                } else {
                    listener.onInitFail();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger2.LogD(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        Logger2.LogD(TAG, "onPurchasesUpdated---code:" + code + ",orderNo:" + flowOrderNo);
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            listener.onPurchasesUpdated(purchases);
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            notifyBuyError(flowOrderNo, code, PayManager.PAY_FAILED_TIPS, "user canceled", flowCallback);
        } else {
            notifyBuyError(flowOrderNo, code, PayManager.PAY_FAILED_TIPS, "purchase failed: " + result.getDebugMessage(), flowCallback);
        }
    }

    /** Lets Play show the user messages about their purchases, such as a declined payment. */
    public void showInAppMessages() {
        if (activity == null) {
            return;
        }
        InAppMessageParams params = InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                .build();
        billingClient.showInAppMessages(activity, params,
                inAppMessageResult -> Logger2.LogD(TAG, "showInAppMessages---code:" + inAppMessageResult.getResponseCode()));
    }

    /** Reads the in-app purchases, then the subscriptions, and reports both as one list. */
    public void queryPurchases() {
        final List<Purchase> all = new ArrayList<>();
        billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, (inappResult, inapp) -> {
            if (inappResult.getResponseCode() == BillingClient.BillingResponseCode.OK && inapp != null) {
                all.addAll(inapp);
            }
            billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, (subsResult, subs) -> {
                if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK && subs != null) {
                    all.addAll(subs);
                }
                Logger2.LogD(TAG, "queryPurchases---found:" + all.size());
                listener.onPurchasesUpdated(all);
            });
        });
    }

    public void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.acknowledgePurchase(params,
                billingResult -> Logger2.LogD(TAG, "acknowledgePurchase---code:" + billingResult.getResponseCode()));
    }

    public void consumeAsync(String purchaseToken) {
        if (!tokensToBeConsumed.add(purchaseToken)) {
            Logger2.LogD(TAG, "consumeAsync---already consuming:" + purchaseToken);
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(params, (billingResult, token) -> listener.onConsumeFinished(token, billingResult));
    }

    /** Lets a consume that failed be tried again. */
    public void removeToBeConsumed(String purchaseToken) {
        tokensToBeConsumed.remove(purchaseToken);
    }

    public Map<String, Object> getProductDetails() {
        return productDetails;
    }

    public void putProductDetails(String productId, Object details) {
        productDetails.put(productId, details);
    }

    public void queryProductDetailsAsync(String productType, List<String> productIds,
                                         final BillingQueryCallbacks.ProductDetailsCallback callback) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, callback::onProductDetailsResponse);
    }

    /** Queries products of one type and answers them as ProductInfo, keeping their details for a buy. */
    public void loadProductInfo(String productType, List<String> productIds, final BillingQueryCallbacks.ProductInfoCallback callback) {
        queryProductDetailsAsync(productType, productIds, (billingResult, detailsList) -> {
            List<ProductInfo> infos = new ArrayList<>();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && detailsList != null) {
                for (ProductDetails details : detailsList) {
                    putProductDetails(details.getProductId(), details);
                    infos.add(toProductInfo(details));
                }
            }
            callback.onProductDetailsResponse(infos);
        });
    }

    private static ProductInfo toProductInfo(ProductDetails details) {
        if (details.getOneTimePurchaseOfferDetails() != null) {
            ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
            return new ProductInfo(details.getProductId(), details.getProductType(), offer.getFormattedPrice(),
                    offer.getPriceAmountMicros(), offer.getPriceCurrencyCode());
        }
        ProductDetails.PricingPhase phase = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
        return new ProductInfo(details.getProductId(), details.getProductType(), phase.getFormattedPrice(),
                phase.getPriceAmountMicros(), phase.getPriceCurrencyCode());
    }

    /**
     * Starts the store's purchase screen for the product. The order number and its sign ride on the
     * purchase (obfuscated profile and account ids), so a purchase found later is matched to its
     * order.
     */
    public void initiatePurchaseFlow(Activity act, String orderNo, Object details, EventCallback callback) {
        flowOrderNo = orderNo;
        flowCallback = callback;
        if (!(details instanceof ProductDetails)) {
            notifyBuyError(orderNo, PayManager.PAY_FAILED_TIPS, "no product details", callback);
            return;
        }
        ProductDetails productDetails = (ProductDetails) details;
        BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        if (productDetails.getSubscriptionOfferDetails() != null) {
            product.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
        list.add(product.build());
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(list)
                .setObfuscatedAccountId(AdReporter.genOrderSign(orderNo))
                .setObfuscatedProfileId(orderNo)
                .build();
        BillingResult result = billingClient.launchBillingFlow(act, params);
        Logger2.LogD(TAG, "initiatePurchaseFlow---orderNo:" + orderNo + ",code:" + result.getResponseCode());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            notifyBuyError(orderNo, result.getResponseCode(), PayManager.PAY_FAILED_TIPS, "launch failed: " + result.getDebugMessage(), callback);
        }
    }

    /** Reads the purchases again when the app comes back, to pick up purchases finished meanwhile. */
    public void onResume() {
        if (billingClient != null && billingClient.isReady()) {
            queryPurchases();
        }
    }

    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
