/*
 * Static front for pay-order operations. Each call is forwarded to a PayService created once by
 * PayServiceFactory, and a few helpers give the current user, game and pay host. Only verifyOrder
 * chooses its target per call: for purchase type "1" it swaps in a fresh AdReporter when the
 * shared delegate is a LegacyPayService. Beyond that, the class keeps a lazily derived pay type
 * and reads the stored login record, decrypting it each time a user id is requested.
 */
package pay;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.login.UserInfo;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;

import app.common.AesCodec;
import app.common.Logger2;
import app.common.DensityUtil;
import app.user.UserAppHelper;
import crypto.CipherHelper;
import factory.PayServiceFactory;
import pay.performance.AdReporter;
import payapi.PayService;

public class PayOrderFacade {
    /**
     * Created at class load and shared by every forwarding method. Only selectDelegate may bypass
     * it.
     */
    private static PayService delegate = PayServiceFactory.create();
    private static final String cipherKey = CipherHelper.decrypt(new byte[] {}, new byte[] {});
    private static int payType = -1;

    /**
     * For example, purchaseType "1" with a LegacyPayService delegate gets a new AdReporter per
     * call. Any other type, or any other delegate class, keeps the shared delegate.
     */
    private static PayService selectDelegate(String purchaseType) {
        return TextUtils.equals("1", purchaseType) && delegate instanceof LegacyPayService
                ? new AdReporter() : delegate;
    }

    public static void verifyOrder(String cpOrderId, String userId,
            String productId, String receipt, int receiptType, String version, int payType,
            String thirdOrderNo, String purchaseType,
            PayOrderCallback<PayVerifyOrderNoResponse> callback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---verifyOrder purchaseType: " + purchaseType);
        selectDelegate(purchaseType).verifyOrder(cpOrderId, userId, productId,
                receipt, receiptType, version, payType, thirdOrderNo, callback);
    }

    public static void upResendResult(String first, String second, String third,
            PayHttpCallback<NetResultBean> callback) {
        delegate.upResendResult(first, second, third, callback);
    }

    public static void upSendStatus(String first, String second, String third,
            String fourth, String fifth, PayHttpCallback<NetResultBean> callback) {
        delegate.upSendStatus(first, second, third, fourth, fifth, callback);
    }

    public static void upPayStatus(String first, String second, String third,
            String fourth, int fifth, String sixth, String seventh, float amount, String eighth,
            String ninth, int tenth, PayHttpCallback<NetResultBean> callback) {
        delegate.upPayStatus(first, second, third, fourth, fifth, sixth, seventh, amount, eighth,
                ninth, tenth, callback);
    }

    public static void newOrder(Context context, String productId, String productName,
            String productDesc, float price, String cpOrderId, String cpOutOrderId,
            final PayHttpCallback cb) {
        // Delegates with an empty extra string.
        newOrder(context, productId,
                productName, productDesc, price, cpOrderId, cpOutOrderId, "", cb);
    }

    public static void newOrder(Context context, String productId, String productName,
            String productDesc, float price, String cpOrderId,
            String cpOutOrderId, String extra, final PayHttpCallback cb) {
        delegate.newOrder(context, productId, productName, productDesc, price, cpOrderId,
                cpOutOrderId, extra, cb);
    }

    public static void qryPayStatus(String orderId, PayHttpCallback callback) {
        // Uses flag 0; the overload below passes a caller-chosen flag.
        delegate.qryPayStatus(orderId, 0, callback);
    }

    /**
     * Returns null when nothing is stored under login_user_info, or when decryption or JSON
     * parsing throws. Callers must handle null.
     */
    private static UserInfo readUserInfo(Context context) {
        String stored = SharedPreferencesUtil.getInstance().getString(context,
                "login_user_info", "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                String str = AesCodec.decrypt(stored, cipherKey,
                        "0000000000000000");
                return (UserInfo) (new Gson()).fromJson(str, UserInfo.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static void qryPayStatus(String orderId, int flag, PayHttpCallback callback) {
        delegate.qryPayStatus(orderId, flag, callback);
    }

    public static void upyRefundProductResult(String data,
            PayHttpCallback<NetResultBean> callback) {
        delegate.upyRefundProductResult(data, callback);
    }

    public static int getPayType() {
        // -1 marks "not yet derived". The first call picks 2 in test mode, otherwise 1, and caches
        // it; setting -1 later makes the next call derive it again.
        if (payType == -1) {
            payType = AdReporter.testMode ? 2 : 1;
        }

        return payType;
    }

    /**
     * Overrides the cached value without any range check.
     */
    public static void setPayType(int type) {
        payType = type;
    }

    public static String getUserId(Context context) {
        UserInfo userInfo = readUserInfo(context);
        // An empty string stands for both a missing record and a record without a user id.
        return userInfo != null && !TextUtils.isEmpty(userInfo.userId) ? userInfo.userId : "";
    }

    public static String getGameId() {
        String gameId = DensityUtil.getGameId(UserAppHelper.curApp());
        // Falls back to "0" when no game id is found for the current app.
        return TextUtils.isEmpty(gameId) ? "0" : gameId;
    }

    public static void queryFixOrder(Context context,
            PayHttpCallback<PayQryFixOrderOut> callback) {
        delegate.queryFixOrder(context, callback);
    }

    public static void queryRefundProduct(Context context,
            PayHttpCallback<PayQryRefundProductOut> callback) {
        delegate.queryRefundProduct(context, callback);
    }

    public static void queryPendingOrder(Context context,
            PayHttpCallback<PayQryPendingOrderOutV3> callback) {
        delegate.queryPendingOrder(context, callback);
    }

    public static String getPayHostBasedOnConfig() {
        // Test mode selects the verification host and port; otherwise the production pay host is
        // returned.
        return AdReporter.testMode ? "https://payverify.payhost.example:8640"
                : "https://pay.payhost.example:8609";
    }
}
