/*
 * The pay hub. It starts Google billing (GooglePayManager) and is its EventCallback, and it runs
 * the game's pay calls:
 * - pay: the already-bought check, a new order from the pay server (PayOrderFacade), then the
 *   store's purchase flow, with the progress dialog up meanwhile;
 * - doServerResult: a paid purchase is verified on the pay server (with its retries) before the
 *   state machine goes on; a purchase that fails verification stays paid in the cache and in the
 *   database and is verified again at the next start;
 * - doEvent: the game is given the purchase, and the server and revenue report learn of it;
 * - onFail: the order is marked failed, reported to the server, and the game is told.
 * Results reach the game through UserGameHelperRoute (startNewOrderCallback, platSucceedCallback,
 * payFailedCallback, startRestoreStaticCallback, getSubscriptionResultCallBack).
 */
package com.common.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.common.ad.PayGoogleBean;
import com.common.ad.PayManager;
import com.common.common.Channel;
import com.common.route.UserGameHelperRoute;
import com.common.route.report.ReportAppPurchaseProvider;

import java.util.List;
import java.util.Map;

import app.callbacks.EventCallback;
import app.callbacks.GoogleBillingHelper;
import app.callbacks.GooglePayManager;
import app.callbacks.PayCheckListener;
import app.common.ConvertUtil;
import app.common.Logger2;
import app.user.AdsConfig;
import pay.PayHttpCallback;
import pay.PayOrderCallback;
import pay.PayOrderFacade;
import registry.ProviderRegistry;

public class PayManagerCom implements EventCallback {
    private static final String TAG = "PayModule-PayManagerCom";
    /** Code of a buy refused because the non-consumable is already paid for. */
    public static final int ALREADY_BOUGHT_CODE = 40002;
    private static final PayManagerCom INSTANCE = new PayManagerCom();

    private final GooglePayManager googlePayManager = new GooglePayManager();
    private Context context;
    /** The application billing was started for: once per app run. */
    private Context billingApp;
    private PayProgressDialog progressDialog;
    private String currency = "";

    public static PayManagerCom getInstance() {
        return INSTANCE;
    }

    /** The pay platform this build sells through, sent to the pay server with each order. */
    public static String getPlatKeyStatic() {
        return getInstance().getPayChannel("");
    }

    public GooglePayManager getGooglePayManager() {
        return googlePayManager;
    }

    public String getPayChannel(String productId) {
        return Channel.GOOGLE;
    }

    public int getProductType(String productId) {
        return googlePayManager.getProductType(productId);
    }

    public float getProductPrice(String productId) {
        return googlePayManager.getProductPrice(productId);
    }

    public String getProductName(String productId) {
        return googlePayManager.getProductName(productId);
    }

    /** At app start: orders whose verification failed last time are verified again. */
    public void init(Application app) {
        context = app;
        PayDataManager.getInstance().init(app);
    }

    /** Connects to the store once per app run; its purchase list then resumes any unfinished purchase. */
    public void startBilling(Activity act) {
        if (billingApp == act.getApplicationContext()) {
            return;
        }
        billingApp = act.getApplicationContext();
        context = billingApp;
        googlePayManager.initSDK(act, AdsConfig.getPayConstantValueString("Base64EncodedPublicKey", "", ""), this);
    }

    public void pay(final Activity act, final String productId) {
        Logger2.LogD(TAG, "pay---productId:" + productId);
        final int type = getProductType(productId);
        googlePayManager.checkIsAlreadyBuy(productId, type, new PayCheckListener() {
            @Override
            public void allowBuy() {
                newOrder(act, productId, type);
            }

            @Override
            public void isAlreadyBuy(PayGoogleBean bean) {
                Logger2.LogD(TAG, "pay---already bought:" + bean);
                UserGameHelperRoute.getInstance().payFailedCallback("already bought", ALREADY_BOUGHT_CODE, bean.getPayOrderNo());
            }

            @Override
            public void onRetryPay() {
                Logger2.LogD(TAG, "pay---purchase list refreshed after the check of " + productId);
            }
        });
    }

    private void newOrder(final Activity act, final String productId, final int type) {
        showProgress(act);
        final String name = getProductName(productId);
        final float price = getProductPrice(productId);
        PayOrderFacade.newOrder(act, productId, name, googlePayManager.getProductDesc(productId), price,
                getPayChannel(productId), "", new PayHttpCallback<PayNewOrderOut>() {
                    @Override
                    public void onSuccess(PayNewOrderOut result) {
                        String orderNo = result.getOrderNo();
                        Logger2.LogD(TAG, "newOrder---orderNo:" + orderNo);
                        if (TextUtils.isEmpty(orderNo)) {
                            onFail("", GoogleBillingHelper.BUY_ERROR_CODE, PayManager.PAY_FAILED_TIPS, "no order number");
                            return;
                        }
                        PayData data = new PayData();
                        data.orderNum = orderNo;
                        data.orderSign = result.getOrderSign();
                        data.pltOrderNum = orderNo;
                        data.productId = productId;
                        data.productDesc = name;
                        data.productPrice = price;
                        PaySqliteHelper.getInstance(act).insertOrderSign(data);
                        UserGameHelperRoute.getInstance().startNewOrderCallback(orderNo);
                        googlePayManager.buy(act, productId, name, price, orderNo, type,
                                currencyCode -> currency = currencyCode, true);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        onFail("", ConvertUtil.ObjectToIntDef(code, GoogleBillingHelper.BUY_ERROR_CODE), PayManager.PAY_FAILED_TIPS, msg);
                    }
                });
    }

    public void startRestore() {
        googlePayManager.startRestore(list -> UserGameHelperRoute.getInstance().startRestoreStaticCallback(list));
    }

    public void getSubscriptionResult(String productId) {
        googlePayManager.getSubscriptionResult(productId, (sku, orderNo, status, expiryTime) ->
                UserGameHelperRoute.getInstance().getSubscriptionResultCallBack(sku, status, expiryTime));
    }

    @Override
    public void onFail(String orderNo, int code, String tips, String msg) {
        Logger2.LogD(TAG, "onFail---orderNo:" + orderNo + ",code:" + code + ",msg:" + msg);
        dismissProgress();
        if (!TextUtils.isEmpty(orderNo)) {
            googlePayManager.setFailedOrderStateMachine(orderNo);
            PaySqliteHelper helper = PaySqliteHelper.getInstance(context);
            helper.modifyPayStatus(orderNo, PaySqliteHelper.PayStatus.PAY_FAILED, msg);
            List<PayData> rows = helper.queryAll(orderNo);
            if (!rows.isEmpty()) {
                PayData row = rows.get(0);
                PayOrderFacade.upPayStatus(orderNo, row.productId, "2", "", code, msg, "", row.productPrice, currency,
                        String.valueOf(getProductType(row.productId)), 1, null);
            }
        }
        UserGameHelperRoute.getInstance().payFailedCallback(msg, code, orderNo);
    }

    /**
     * A paid purchase (its bean at PAY_SUCCESS) is verified on the pay server; only then does the
     * Runnable move it on to delivery and consume or acknowledge. Without a Runnable the purchase
     * was settled before, and nothing is left to do.
     */
    @Override
    public void doServerResult(boolean isSuc, final Map<String, String> data, final Runnable next) {
        if (!isSuc || next == null) {
            return;
        }
        final String orderNo = data.get("payOrderNo") == null ? "" : data.get("payOrderNo");
        final String productId = data.get("productId");
        final PaySqliteHelper helper = PaySqliteHelper.getInstance(context);
        helper.modifyPayStatus(data.get("platOrderNo"), PaySqliteHelper.PayStatus.PAY_SUCCESS, "", data.get("token"), 0, orderNo);
        PayOrderFacade.verifyOrder(getPayChannel(productId), orderNo, data.get("platOrderNo"), productId,
                getProductType(productId), data.get("token"), ConvertUtil.ObjectToIntDef(data.get("quantity"), 1),
                PayOrderFacade.getUserId(context), data.get("purchaseType"), new PayOrderCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onOrderSuccess(PayVerifyOrderNoResponse response) {
                        Logger2.LogD(TAG, "verifyOrder---success, orderNo:" + orderNo);
                        helper.modifyPayStatus(orderNo, PaySqliteHelper.PayStatus.VERIFY_SUCCESS, "");
                        next.run();
                    }

                    @Override
                    public void onOrderFailed(String code, String msg) {
                        Logger2.LogD(TAG, "verifyOrder---failed, orderNo:" + orderNo + ",code:" + code + ",msg:" + msg);
                        helper.modifyPayStatus(orderNo, PaySqliteHelper.PayStatus.VERIFY_FAILED, msg);
                        dismissProgress();
                        UserGameHelperRoute.getInstance().payFailedCallback(msg,
                                ConvertUtil.ObjectToIntDef(code, GoogleBillingHelper.BUY_ERROR_CODE), orderNo);
                    }
                });
    }

    /** The verified purchase is given to the game: its order number and the store's receipt (JSON). */
    @Override
    public void doEvent(Map<String, String> data) {
        String orderNo = data.get("payOrderNo") == null ? "" : data.get("payOrderNo");
        String productId = data.get("productId");
        Logger2.LogD(TAG, "doEvent---orderNo:" + orderNo + ",productId:" + productId);
        dismissProgress();
        PayOrderFacade.upSendStatus(orderNo, "1", data.get("platOrderNo"), "", data.get("receipt"), null);
        ReportAppPurchaseProvider report = ProviderRegistry.getInstance().getSingleProvider(ReportAppPurchaseProvider.class);
        if (report != null) {
            report.reportPurchase(productId, orderNo, getProductPrice(productId), currency);
        }
        UserGameHelperRoute.getInstance().platSucceedCallback(orderNo, data.get("receipt"));
    }

    private void showProgress(Activity act) {
        dismissProgress();
        progressDialog = new PayProgressDialog(act);
        progressDialog.setOwnerActivity(act);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** A dialog whose activity has gone went with its window; only a live one is dismissed. */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !progressDialog.getOwnerActivity().isDestroyed()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
