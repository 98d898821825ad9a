/*
 * Measures how long each stage of a payment takes and sends each duration as a statistics event
 * through PayStatisticUtil. Start methods record a timestamp per scene name in a shared map, and
 * end methods build result properties, then call reportEvent, which computes the elapsed time and
 * removes the timestamp. Several scenes also remember an order id at start, so that only the end
 * call for that same order is reported. All state is static and is shared by every caller in the
 * process.
 */
package pay.performance;

import android.text.TextUtils;

import com.common.pay.PayStatisticUtil;
import com.common.common.OnlineConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.ConvertUtil;
import crypto.CipherHelper;

/**
 * Desc: 支付性能上报。
 */

public class PayPerformanceTracker {
    /**
     * Online config key that is read once to decide whether any timing is recorded.
     */
    private static String PERFORMANCE_SWITCH_KEY = "enable_pay_performance";

    public static String sceneAllScene = "all_scene";
    public static String sceneCallPaySdkApi = "call_pay_sdk_api";
    public static String scenePayResult = "pay_result";
    public static String sceneAfterPay = "after_pay";
    public static String sceneCreateOrderPre = "create_order_pre";
    public static String sceneCreateOrder = "create_order";
    public static String sceneOrderVerify = "order_verify";
    public static String sceneSendProperty = "send_property";
    public static String sceneBeforePay = "before_pay";

    /**
     * Holds one start time per scene name, so a second markStart for the same scene replaces the
     * earlier timestamp.
     */
    private static ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Evaluated once at class load, with 1 as the default given to ConvertUtil.ObjectToIntDef; any
     * other value turns markStart and reportEvent into no-ops.
     */
    private static boolean enabled = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams(PERFORMANCE_SWITCH_KEY), 1) == 1;

    /**
     * Set only by a successful endCreateOrder and used to gate endAllScene; the four fields below
     * are set by their matching start methods.
     */
    private static String currentOrderId = "";
    private static String currentPayResultId = "";
    private static String currentOrderVerifyId = "";
    private static String currentSendPropertyId = "";
    private static String currentAfterPayId = "";



    // Reports the time elapsed since markStart for the action, then clears its start time.
    private static void reportEvent(String action, Map<String, Object> props) {
        if (!enabled) return;
        // With no recorded start, nothing is sent and the map is left as it is, so calling an end
        // method twice reports only once.
        if (!startTimes.containsKey(action)) return;
        Long startTime = startTimes.get(action);
        long now = System.currentTimeMillis();
        long duration = now - startTime;
        // A zero or negative duration, such as one caused by a clock change, is not sent, but the
        // start is still removed below.
        if (duration > 0) {
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("action", action);
            eventData.put("_duration_ms", duration);
            // Caller properties are added last, so a props key named "action" or "_duration_ms"
            // would replace the computed value.
            eventData.putAll(props);
            PayStatisticUtil.payPerformanceEvent(eventData);
        }
        startTimes.remove(action);
    }

    public static void afterPayEnd(boolean success, String orderId) {
        if (orderId == null) return;
        // Only the order id given to afterPayStart is reported; a mismatched call returns early
        // and leaves the timer running.
        if (!TextUtils.equals(orderId, currentAfterPayId)) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderId);
        reportEvent(sceneAfterPay, props);
        // Clearing the id makes a repeated end call for the same order do nothing.
        currentAfterPayId = "";
    }

    public static void afterPayStart(String orderId) {
        currentAfterPayId = orderId;
        markStart(sceneAfterPay);
    }

    public static void endAllScene(boolean success, String orderId, String failScene) {
        // If no order has been recorded, currentOrderId is "", so only an empty id passes; for
        // example, endAllScene(true, "", null) reports without an order id property.
        if (!TextUtils.equals(orderId, currentOrderId)) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
            props.put("fail_scene", failScene);
        }

        if (!TextUtils.isEmpty(orderId)) {
            props.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderId);
        }
        reportEvent(sceneAllScene, props);
        currentOrderId = "";
    }

    /**
     * Not gated by order id; it reports whenever the before_pay timer set by startCreateOrderPre
     * is still present.
     */
    public static void endBeforePay(boolean success, String orderId, String failScene) {
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
            props.put("fail_scene", failScene);
        }
        if (!TextUtils.isEmpty(orderId)) {
            props.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderId);
        }
        reportEvent(sceneBeforePay, props);
    }

    public static void endCallPaySdkApi(boolean success, String orderId) {
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderId);
        reportEvent(sceneCallPaySdkApi, props);
    }

    public static void endCreateOrder(boolean success, String orderId) {
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
            props.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderId);
            // Recording the order here lets a later endAllScene for it pass its check, while a
            // failed create keeps the previous value.
            currentOrderId = orderId;
        } else {
            props.put("result", "failed");
        }
        reportEvent(sceneCreateOrder, props);
    }

    public static void endOrderVerify(boolean success, String orderId) {
        if (orderId == null) return;
        if (!TextUtils.equals(orderId, currentOrderVerifyId)) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderId);
        reportEvent(sceneOrderVerify, props);
        currentOrderVerifyId = "";
    }

    public static void endPayResult(boolean success, String orderId) {
        if (orderId == null) return;
        if (!TextUtils.equals(orderId, currentPayResultId)) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderId);
        reportEvent(scenePayResult, props);
        currentPayResultId = "";
    }

    public static void endSendProperty(boolean success, String orderId) {
        if (orderId == null) return;
        if (!TextUtils.equals(orderId, currentSendPropertyId)) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderId);
        reportEvent(sceneSendProperty, props);
        currentSendPropertyId = "";
    }


    private static void markStart(String action) {
        if (!enabled) return;
        startTimes.put(action, System.currentTimeMillis());
    }

    /**
     * Starts three timers at the same moment, so all_scene, before_pay and create_order_pre share
     * one start time, and each is ended by its own end method.
     */
    public static void startCreateOrderPre() {
        markStart(sceneAllScene);
        markStart(sceneBeforePay);
        markStart(sceneCreateOrderPre);
    }

    public static void startOrderVerify(String orderId) {
        // Replaces any pending id, so a later end call for an earlier order is then ignored.
        currentOrderVerifyId = orderId;
        markStart(sceneOrderVerify);
    }

    public static void startPayResult(String orderId) {
        currentPayResultId = orderId;
        markStart(scenePayResult);
    }

    public static void startSendProperty(String orderId) {
        currentSendPropertyId = orderId;
        markStart(sceneSendProperty);
    }

    public static void endCreateOrderPre() {
        // Sends the duration with only the action and _duration_ms fields, because no result or
        // order id is known here.
        Map<String, Object> props = new HashMap<>();
        reportEvent(sceneCreateOrderPre, props);
    }
    public static void startCallPaySdkApi() {
        markStart(sceneCallPaySdkApi);
    }
    public static void startCreateOrder() {
        markStart(sceneCreateOrder);
    }
}
