/*
 * The pay server's order API as the pay module uses it. LegacyPayService speaks the v2 endpoints,
 * pay.performance.AdReporter the v3 ones; factory.PayServiceFactory picks one for PayOrderFacade.
 * Arguments are positional: each implementation names them after its own request fields.
 */
package payapi;

import android.content.Context;

import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

import pay.PayHttpCallback;
import pay.PayOrderCallback;

/**
 * No method returns a value. Every result arrives through the callback passed in, so a caller must
 * not read order state right after a call.
 */
public interface PayService {
    /**
     * The callback is raw, so the type of the answer object is set by each implementation, and a
     * caller has to cast it.
     */
    void newOrder(Context context, String productId, String productName, String productDesc, float price,
                  String payChannel, String extInfo, String businessInfo, PayHttpCallback callback);

    /**
     * Only verifyOrder answers through a PayOrderCallback, which reports once, after any retries,
     * rather than once per request.
     */
    void verifyOrder(String payChannel, String orderNo, String platOrderNo, String productId, int productType,
                     String credentials, int quantity, String userId, PayOrderCallback<PayVerifyOrderNoResponse> callback);

    /**
     * orderNos is a single string even though it may name several orders. This is the only method
     * that takes a retry count from its caller.
     */
    void qryPayStatus(String orderNos, int retries, PayHttpCallback callback);

    /**
     * These queries take only a Context, so every request field is gathered by the implementation
     * itself.
     */
    void queryFixOrder(Context context, PayHttpCallback<PayQryFixOrderOut> callback);

    void queryPendingOrder(Context context, PayHttpCallback<PayQryPendingOrderOutV3> callback);

    void queryRefundProduct(Context context, PayHttpCallback<PayQryRefundProductOut> callback);

    /**
     * Many neighbouring arguments share a type, such as the four leading Strings and the price and
     * count. Swapped arguments still compile, so call sites must follow this order exactly.
     */
    void upPayStatus(String orderNo, String productId, String payStatus, String platOrderNo, int failCode,
                     String failMsg, String receipt, float price, String currency, String orderType, int count,
                     PayHttpCallback<NetResultBean> callback);

    /**
     * Same positional risk: all five leading arguments are Strings.
     */
    void upSendStatus(String orderNo, String status, String platOrderNo, String msg, String receipt,
                      PayHttpCallback<NetResultBean> callback);

    void upResendResult(String orderNo, String status, String msg, PayHttpCallback<NetResultBean> callback);

    /**
     * Reports the refund result for one order number. Like the other upload methods, it answers
     * with the generic NetResultBean.
     */
    void upyRefundProductResult(String orderNo, PayHttpCallback<NetResultBean> callback);
}
