// Stand-in for the game's server, pay part (business pay): orders, purchase verification, delivery and pay result reports, subscription status; v2 and v3 endpoints.
/*
 * Each answer is computed from the request and the public state below (reset() restores it):
 * - new orders (v2 newOrder.do, v3 preOrder) get a fresh order number, kept in ORDERS with the
 *   product, and its sign (the MD5 of the number, as the client signs its own orders);
 * - a verification (v2 OrderToVerify, v3 verifyOrder/purchaseOrder) passes when it carries the
 *   store's order number and the purchase token, and is kept in VERIFIED by order number; while
 *   verifyFailures is above 0 it fails with verifyFailCode instead (and counts down), so a test
 *   can make the server fail; a subscription (v3 prodType 30, v2 orderType 3) verified here runs
 *   for SUBSCRIPTION_DAYS from then;
 * - delivery and pay result reports are kept in SHIPPED and PAY_RESULTS by order number;
 * - subscription queries (v2 querySubStatus.do, v3 querySubscriptions) answer, per purchase token
 *   asked for, the period end of a subscription verified here and whether it has passed.
 * Request data comes in the ENCODE_DATA field, as JSON (v3, JSON posts) or as key=value pairs
 * joined by '&' (v2 form posts).
 */
package server.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import server.GameServer;
import server.Received;

public class PayArea implements GameServer.Area {
    public static final Map<String, String> ORDERS = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> VERIFIED = new ConcurrentHashMap<>();
    public static final Map<String, String> SHIPPED = new ConcurrentHashMap<>();
    public static final Map<String, String> PAY_RESULTS = new ConcurrentHashMap<>();
    public static volatile int verifyFailures;
    public static volatile String verifyFailCode;
    public static final long SUBSCRIPTION_DAYS = 30;
    private static final AtomicInteger orderCount = new AtomicInteger();

    static {
        reset();
    }

    public static void reset() {
        ORDERS.clear();
        VERIFIED.clear();
        SHIPPED.clear();
        PAY_RESULTS.clear();
        verifyFailures = 0;
        verifyFailCode = "-1004";
    }

    @Override
    public void register(Map<String, GameServer.Endpoint> routes) {
        routes.put("/PayServer/pay/v2/newOrder.do", request -> newOrder(fields(request).get("prodId")));
        routes.put("/PayServer/api/v3/order/preOrder", request -> newOrder(fields(request).get("prodId")));
        routes.put("/PayServer/payAuth/OrderToVerify", request -> {
            Map<String, String> f = fields(request);
            return verify(f.get("orderNo"), f.get("platOrderNo"), f.get("productId"), f.get("credentials"), "3".equals(f.get("orderType")));
        });
        routes.put("/PayServer/api/v3/order/verifyOrder", this::verifyV3);
        routes.put("/PayServer/api/v3/order/purchaseOrder", this::verifyV3);
        routes.put("/PayServer/pay/upSendResultNew.do", request -> keep(SHIPPED, fields(request), "status"));
        routes.put("/PayServer/api/v3/order/updateShipStatus", request -> keep(SHIPPED, fields(request), "shipStatus"));
        routes.put("/PayServer/pay/upPayResultNew.do", request -> keep(PAY_RESULTS, fields(request), "payStatus"));
        routes.put("/PayServer/api/v3/order/payResult", request -> keep(PAY_RESULTS, fields(request), "payStatus"));
        routes.put("/PayServer/publish/querySubStatus.do", this::querySubsV2);
        routes.put("/PayServer/api/v3/order/querySubscriptions", this::querySubsV3);
    }

    private static String newOrder(String productId) {
        if (productId == null || productId.isEmpty()) {
            return answer("-1003", "no product", null);
        }
        String orderNo = String.format("SO%d%06d", System.currentTimeMillis(), orderCount.incrementAndGet());
        ORDERS.put(orderNo, productId);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        data.addProperty("orderSign", md5(orderNo));
        return answer("0", "ok", data);
    }

    private String verifyV3(Received request) {
        Map<String, String> f = fields(request);
        String token = "";
        if (f.get("thirdInfo") != null) {
            JsonElement credentials = JsonParser.parseString(f.get("thirdInfo")).getAsJsonObject().get("credentials");
            token = credentials == null ? "" : credentials.getAsString();
        }
        String productId = f.containsKey("productId") ? f.get("productId") : f.get("prodId");
        return verify(f.get("orderNo"), f.get("thirdOrderNo"), productId, token, "30".equals(f.get("prodType")));
    }

    private static String verify(String orderNo, String platOrderNo, String productId, String token, boolean subscription) {
        if (verifyFailures > 0) {
            verifyFailures--;
            return answer(verifyFailCode, "store check failed", null);
        }
        if (platOrderNo == null || platOrderNo.isEmpty() || token == null || token.isEmpty()) {
            return answer("-1003", "no store order or purchase token", null);
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("productId", productId);
        order.put("platOrderNo", platOrderNo);
        order.put("token", token);
        order.put("subscription", String.valueOf(subscription));
        order.put("time", String.valueOf(System.currentTimeMillis()));
        VERIFIED.put(orderNo == null ? "" : orderNo, order);
        return answer("0", "ok", null);
    }

    private static String keep(Map<String, String> into, Map<String, String> f, String statusField) {
        String orderNo = f.get("orderNo");
        if (orderNo == null) {
            return answer("-1003", "no order", null);
        }
        into.put(orderNo, String.valueOf(f.get(statusField)));
        return answer("0", "ok", null);
    }

    private String querySubsV2(Received request) {
        JsonArray list = new JsonArray();
        for (JsonElement item : request.formJson("ENCODE_DATA").getAsJsonArray("spList")) {
            JsonObject asked = item.getAsJsonObject();
            JsonObject status = subscription(asked.get("purchaseToken").getAsString());
            if (status != null) {
                status.addProperty("subscriptionId", asked.get("subscriptionId").getAsString());
                status.addProperty("insertStatus", 0);
                list.add(status);
            }
        }
        JsonObject data = new JsonObject();
        data.add("spList", list);
        return answer("0", "ok", data);
    }

    private String querySubsV3(Received request) {
        JsonArray list = new JsonArray();
        for (JsonElement item : request.formJson("ENCODE_DATA").getAsJsonArray("subscribeList")) {
            JsonObject asked = item.getAsJsonObject();
            JsonObject status = subscription(asked.get("purchaseToken").getAsString());
            if (status != null) {
                status.addProperty("prodId", asked.get("prodId").getAsString());
                list.add(status);
            }
        }
        JsonObject payOrders = new JsonObject();
        payOrders.add("payOrderDtoList", list);
        JsonObject data = new JsonObject();
        data.add("data", payOrders);
        return answer("0", "ok", data);
    }

    /** The status of the subscription verified here with this token, or null. */
    private static JsonObject subscription(String token) {
        for (Map.Entry<String, Map<String, String>> entry : VERIFIED.entrySet()) {
            Map<String, String> order = entry.getValue();
            if (token.equals(order.get("token")) && "true".equals(order.get("subscription"))) {
                long end = Long.parseLong(order.get("time")) + SUBSCRIPTION_DAYS * 24 * 3600 * 1000;
                JsonObject status = new JsonObject();
                status.addProperty("purchaseToken", token);
                status.addProperty("orderNo", entry.getKey());
                status.addProperty("endTimeOfPeriod", end);
                status.addProperty("isExpired", System.currentTimeMillis() > end ? 1 : 0);
                return status;
            }
        }
        return null;
    }

    /** The request's fields: ENCODE_DATA as JSON or as key=value pairs. */
    private static Map<String, String> fields(Received request) {
        String data = request.form().get("ENCODE_DATA");
        Map<String, String> fields = new LinkedHashMap<>();
        if (data == null) {
            return fields;
        }
        if (data.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                fields.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else {
            for (String pair : data.split("&")) {
                int at = pair.indexOf('=');
                fields.put(at < 0 ? pair : pair.substring(0, at), at < 0 ? "" : pair.substring(at + 1));
            }
        }
        return fields;
    }

    private static String answer(String code, String msg, JsonObject data) {
        JsonObject body = data == null ? new JsonObject() : data;
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return GameServer.encodeForClient(body.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
