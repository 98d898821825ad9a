/*
 * Reports purchase query and result analytics events through AnalyticsFacade under the
 * in_app_purchase event name. queryIxmeTecStatistic turns each map in a list into one query event
 * carrying the order number, product id and quantity. sendIxmeTecResultStatistic sends a result
 * event for a single order number.
 */
package ixmetec;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.AnalyticsFacade;
import app.common.Logger2;
import crypto.CipherHelper;

public class IxmeTecStatistics {
    private static String TAG = "IxmeTecStatisticUtils";

    /**
     * Quantity defaults to 1: "3" gives 3, while a missing, empty or non-numeric value keeps 1,
     * after printing the stack trace in the non-numeric case. Missing orderNo or prodId entries
     * are passed on as null values.
     */
    private static void queryIxmeTecEvent(Map<String, String> hashMap) {
        Logger2.LogD(TAG, "queryIxmeTecEvent");
        String orderNo = hashMap.get("orderNo");
        String prodId = hashMap.get("prodId");
        String quantity = hashMap.get("quantity");
        int quantityInt = 1;
        if (quantity != null && !TextUtils.isEmpty(quantity)) {
            try {
                quantityInt = Integer.parseInt(quantity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> eventHashMap = new HashMap<>();
        eventHashMap.put("action", "send_given_gift_query");
        eventHashMap.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), orderNo);
        eventHashMap.put("", prodId);
        eventHashMap.put("quantity", quantityInt);
        AnalyticsFacade.onNewEvent("in_app_purchase", eventHashMap, new int[]{1});
    }

    public static void queryIxmeTecStatistic(List<Map<String, String>> list) {
        Logger2.LogD(TAG, "queryIxmeTecStatistic");
        // A null or empty list sends no events.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                queryIxmeTecEvent(list.get(i));
            }
        }
    }

    public static void sendIxmeTecResultStatistic(String str) {
        Logger2.LogD(TAG, "sendIxmeTecResultStatistic---orderNo:" + str);
        HashMap<String, Object> eventHashMap = new HashMap<>();
        eventHashMap.put("action", "send_given_gift_result");
        eventHashMap.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), str);
        AnalyticsFacade.onNewEvent("in_app_purchase", eventHashMap);
    }
}
