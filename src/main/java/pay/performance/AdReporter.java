/*
 * Implements version 3.0 of the pay-server protocol: it builds parameter maps for creating orders,
 * querying order and pending-order status, reporting pay results, updating ship status and
 * verifying purchases, then hands them to PayNetClient, DelayedRequestSender or PayVerifyRetry
 * with a response type for each path. The one piece of shared state is the static flag
 * removeNewOrderEnabled, computed once when the class loads. In newOrder it chooses between a
 * locally generated order number (pay type 2) and a server preOrder call (pay type 1); in
 * verifyOrder it chooses between the purchaseOrder and verifyOrder paths. newOrder also requires
 * the most recent network request to have succeeded, so the two methods can take different paths
 * for the same purchase. Every request identifies the app with the same two-way branch on the app
 * type.
 */
package pay.performance;

import app.user.AdsConfig;
import app.user.UserAppHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import crypto.CipherHelper;

import com.android.volley.RequestStatusRecord;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.statistic.StatisticFilter;

import config.ConfigProvider;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.common.Logger2;
import pay.DelayedRequestSender;
import pay.PayHttpCallback;
import pay.PayNetClient;
import pay.PayOrderCallback;
import pay.PayOrderFacade;

import payapi.PayService;

import app.common.AdIdProvider;
import app.common.ChannelInfoStore;
import app.common.ChannelUtil;
import app.common.ConvertUtil;
import app.common.DensityUtil;

import network2.HostConfigManager;

/**
 * 支付3.0接口实现：下单、验单、订单查询及支付、发货状态上报
 */
public class AdReporter implements PayService {

    /**
     * Sends orders to the pay server's test host (PayOrderFacade.getPayHostBasedOnConfig).
     */
    public static boolean testMode = false;

    /**
     * Key looked up in the ads constant table to supply the fallback value for
     * removeNewOrderEnabled.
     */
    private static String removeNewOrderKey = "enableRemoveNewOrder";
    /**
     * Evaluated once at class initialisation: the online parameter is converted to an int, with
     * the ads constant (0 when absent) passed as the fallback, and only the value 1 enables the
     * flag; because the field is public and static, any later assignment is seen by both newOrder
     * and verifyOrder.
     */
    public static boolean removeNewOrderEnabled = ConvertUtil.
            ObjectToIntDef(OnlineConfig.getOnlineConfigParams("enable_remove_new_order"),
                    AdsConfig.getAdsContantValueInt(removeNewOrderKey, 0)) == 1;

    /**
     * 构建渠道信息Json字符串
     *
     * @return 渠道信息Json字符串
     */
    private static String buildChannelInfoJson() {
        // Collects app version, install version, channel flags, country, attribution and ad ids
        // into one map that is sent as a JSON string field; a HashMap is used, so the key order in
        // the JSON output is not fixed.
        Map<String, Object> chnlPropMap = new HashMap<>();
        chnlPropMap.put("gameId", PayOrderFacade.getGameId());
        chnlPropMap.put((""), UserAppHelper.getVersionName(UserAppHelper.curApp()));
        chnlPropMap.put((""), OnlineConfig.getInstallVersion(UserAppHelper.curApp()));
        chnlPropMap.put((""), ChannelUtil.instance().getCachedCHNL_FLAG());
        chnlPropMap.put(("chnlCountry"), ChannelUtil.instance().getCachedCHNL_COUNTRY());
        chnlPropMap.put((""), ChannelUtil.instance().getCachedCHNL_AB());
        chnlPropMap.put((""), ChannelUtil.instance().getCachedCHNL_AZB());
        chnlPropMap.put("afid", ChannelInfoStore.getAppsflyerId(UserAppHelper.curApp()));
        chnlPropMap.put("adid", DensityUtil.getAdzConfigAppId());
        chnlPropMap.put((""), UserAppHelper.getAppChannel());

        return new Gson().toJson(chnlPropMap);
    }

    /**
     * 客户端支付状态转为服务端状态值："0"-0，"1"-20，"2"-10，其他-0
     */
    private static int mapPayStatus(String payStatus) {
        // TextUtils.equals tolerates null, so a null payStatus falls through to the final else;
        // for example "2" gives 10 and "x" or null gives 0.
        if (TextUtils.equals("0", payStatus)) {
            return 0;
        } else if (TextUtils.equals("1", payStatus)) {
            return 20;
        } else if (TextUtils.equals("2", payStatus)) {
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * 生产订单号
     */
    public static String genOrderNo() {
        // Calendar.getInstance starts at the device clock; its time is replaced only when the
        // dynamic server time is nonzero, so a zero result falls back to local time.
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = ConfigProvider.getDynamicServerTime();
        if (currentTimeMillis != 0) {
            calendar.setTimeInMillis(currentTimeMillis);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the +1 turns January from 0 into 1 and keeps the month
        // in the range 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // HOUR_OF_DAY gives a 24-hour value from 0 to 23, so morning and evening times stay
        // distinct.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);

        Random mRandom1 = new Random();
        Random mRandom2 = new Random();
        // Each random suffix lies in 0 to 9999, so two orders created in the same millisecond
        // still differ unless both draws collide.
        int r1 = mRandom1.nextInt(10000);
        int r2 = mRandom2.nextInt(10000);

        // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale is.
        String orderNo = String.format(Locale.ENGLISH, "", year, month, day, hour, minute, second, millisecond, r1, r2);

        return orderNo;
    }

    /**
     * 构建第三方支付信息
     */
    private static String buildThirdPartyInfo(String prodId, String thirdChnlOrder, String userId) {
        Map<String, Object> thirdInfoMap = new HashMap<>();
        // The pay channel is resolved per product, so each product can go through a different
        // store.
        String payChannel = PayManagerCom.getInstance().getPayChannel(prodId);
        // Each Channel constant gets its own pair of fields; a channel that matches none of the
        // four branches leaves the map empty, which serialises as "{}".
        if (TextUtils.equals(Channel.GOOGLE, payChannel)) {
            //谷歌支付参数组装逻辑
            thirdInfoMap.put("credentials", thirdChnlOrder);
            // The net group from HostConfigManager is sent next to the purchase credentials.
            thirdInfoMap.put("group", HostConfigManager.getInstance().getNetGroup());
        } else if (TextUtils.equals(Channel.AMAZON, payChannel)) {
            //亚马逊支付参数组装逻辑
            thirdInfoMap.put("userId", userId);
            thirdInfoMap.put("receiptId", thirdChnlOrder);
        } else if (TextUtils.equals(Channel.HUAWEI, payChannel)) {
            //华为支付参数组装逻辑
            thirdInfoMap.put("credentials", thirdChnlOrder);
            // The app id comes from the pay constant table rather than from the device.
            thirdInfoMap.put("appId", AdsConfig.getPayConstantValueString("", "", ""));
        } else if (TextUtils.equals(Channel.XIAOMI, payChannel)) {
            //小米支付参数组装逻辑
            thirdInfoMap.put("uid", userId);
        }
        // The result is returned as a JSON string and placed in the thirdInfo field by
        // verifyOrder.
        return new Gson().toJson(thirdInfoMap);
    }

    /**
     * Shared by upSendStatus and upResendResult (status 10) and upyRefundProductResult (status
     * 12); it sends the app identifier, device id, order number and status to updateShipStatus and
     * parses the reply as NetResultBean.
     */
    private void postShipStatus(String orderNo, int status, PayHttpCallback<NetResultBean> rgs1) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---updateShipStatus");

        Map<String, Object> params = new HashMap<>();
        // SDK-type apps are identified by the ChannelInfoStore app id and all others by the app
        // key from UserAppHelper; every request builder in this class repeats this branch.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }

        // The device id here comes from DevicesUtils.resolveDeviceId, while newOrder and
        // verifyOrder use UserAppHelper.getDeviceId.
        params.put("deviceId", DevicesUtils.resolveDeviceId(false));
        params.put("orderNo", orderNo);
        params.put("shipStatus", status);

        Logger2.LogD("PayModule-PayManagerCom", "updateShipStatus params = " + params);
        PayNetClient.
                postEcode(params, PayOrderFacade.getPayHostBasedOnConfig(), "/PayServer/api/v3/order/updateShipStatus",
                        new TypeToken<NetResultBean>() {
                        }.getType(), "3.0", "", rgs1);
    }

    /**
     * 构建支付的额外信息
     */
    private String buildGameExtInfo(String orderNo) {
        // Takes the cached per-order extra info when present; otherwise the map holds only
        // businessInfo, and the order entry comes back null.
        final Map<String, String> extInfo = loadExtInfo(orderNo);
        String orderStr = extInfo.get("");
        String businessInfo = extInfo.get("businessInfo");

        // Null or empty values are normalised here, so the two fields are never null when they go
        // into the map.
        if (TextUtils.isEmpty(orderStr)) {
            orderStr = "";
        }

        if (TextUtils.isEmpty(businessInfo)) {
            businessInfo = "";
        }

        // The outer map carries the platform key, the order string, the nested game info and the
        // business info.
        Map<String, Object> gameExtInfoMap = new HashMap<>();
        gameExtInfoMap.put("", PayManagerCom.getPlatKeyStatic());
        gameExtInfoMap.put("", orderStr);
        //游戏分层
        Map<String, Object> gameInfoMap = new HashMap<>();
        // Each game name falls back when empty; the getter is called a second time to read the
        // value it puts in the map.
        gameInfoMap.put("mainGameName",
                TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
        gameInfoMap.put("gameName",
                TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
        gameInfoMap.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName())
                ? "" :
                StatisticFilter.getInstance().getModeName());
        // modelLevel is stored as returned, with no empty check.
        gameInfoMap.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
        // The nested map is serialised first, so the server gets a JSON string embedded inside the
        // outer JSON.
        gameExtInfoMap.put("", new Gson().toJson(gameInfoMap));
        gameExtInfoMap.put("", businessInfo);

        return new Gson().toJson(gameExtInfoMap);
    }

    /**
     * Same shape as buildGameExtInfo, but both values come from the arguments rather than the
     * cache; newOrder passes its extInfo as key and its orderNo as value.
     */
    private static String buildExtInfoJson(String key, String value) {
        Map<String, Object> gameExtInfoMap = new HashMap<>();
        gameExtInfoMap.put("", PayManagerCom.getPlatKeyStatic());
        gameExtInfoMap.put("", key);
        //游戏分层
        Map<String, Object> gameInfoMap = new HashMap<>();
        gameInfoMap.put("mainGameName",
                TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
        gameInfoMap.put("gameName",
                TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
        gameInfoMap.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName())
                ? "" :
                StatisticFilter.getInstance().getModeName());
        gameInfoMap.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
        gameExtInfoMap.put("", new Gson().toJson(gameInfoMap));
        try {
            gameExtInfoMap.put("", value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Gson().toJson(gameExtInfoMap);
    }

    /**
     * Device and user attributes sent as the userInfo JSON string in newOrder, upPayStatus and the
     * purchaseOrder branch of verifyOrder.
     */
    private static String buildUserInfoJson() {

        //用户分层
        Map<String, Object> userInfoMap = new HashMap<>();
        userInfoMap.put("model", UserAppHelper.getMode());
        userInfoMap.put((""), "1");
        userInfoMap.put("androidId", UserAppHelper.getAndroidId());
        userInfoMap.put("idfa", "");
        // SDK_INT is converted to a string, so it is sent as text rather than a number.
        userInfoMap.put("", String.valueOf(Build.VERSION.SDK_INT));
        userInfoMap.put("lang", LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));
        userInfoMap.put("gaid", AdIdProvider.getIntance().getGAID());
        userInfoMap.put("oaid", DevicesUtils.getOAID());

        return new Gson().toJson(userInfoMap);
    }

    //读取额外支付信息的本地缓存，没有按订单缓存的信息时使用业务信息
    private Map<String, String> loadExtInfo(String orderNo) {
        // The per-order cache lives under the tag "pay_module_ext_info" and is keyed by the order
        // number itself, so a null or empty orderNo skips straight to the business-info fallback.
        if (!TextUtils.isEmpty(orderNo)) {
            String payExtInfo = SharedPreferencesUtil.getInstance().getStringWithTag("pay_module_ext_info", orderNo, "");
            if (!TextUtils.isEmpty(payExtInfo)) {
                try {
                    // Gson parses into a raw Map; if the stored text does not parse, the exception
                    // is logged and the code falls through to the fallback below.
                    return new Gson().fromJson(payExtInfo, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Fallback built from the strong-net business info preference, placed under the
        // businessInfo key that buildGameExtInfo reads.
        String ext_info = SharedPreferencesUtil.getInstance().getString("pay_module_strong_net_biz_info", "");
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("businessInfo", ext_info);

        return stringStringHashMap;
    }

    /**
     * The signature is the MD5 hex of the order number's bytes in the platform default charset;
     * orderNo must not be null.
     */
    public static String genOrderSign(String orderNo) {
        String md5 = DevicesUtils.md5Hex(orderNo.getBytes());
        return md5;
    }

    /**
     * Either fabricates an order locally or asks the server to pre-create one; both paths deliver
     * the result through rgs1.onSuccess, or let the network client call it.
     */
    @Override
    public void newOrder(Context context, String productId, String productName, String reserved3, float pice, String currency, String extInfo, String orderNo, PayHttpCallback rgs1) {
        //最近一次请求成功且在线参数开启时，本地生成订单，不向服务器下单
        RequestStatusRecord.RecentStatus recentRequestInfo = RequestStatusRecord.getRecentRequestInfo();

        // All three must hold: a recorded recent request, that request having succeeded, and the
        // flag being on; a null record always takes the server path.
        if (recentRequestInfo != null && recentRequestInfo.getRequestSuccess() && removeNewOrderEnabled) {
            Logger2.LogD("PayModule-IPayExperience", "最近一次请求的网络质量状态良好"
                    + "_在线参数配置:" + removeNewOrderEnabled
                    + "命中验单轻量化");
            // Pay type 2 marks the locally generated order path and 1 the server path; verifyOrder
            // sets the same values.
            PayOrderFacade.setPayType(2);
            PayNewOrderOut mPayNewOrderOut = new PayNewOrderOut();

            //自主生成订单号和订单签名

            String orderNo1 = AdReporter.genOrderNo();
            // The signature is derived from the newly generated number, and the orderNo argument
            // is not used on this path.
            String orderSign = AdReporter.genOrderSign(orderNo1);

            mPayNewOrderOut.setOrderNo(orderNo1);
            mPayNewOrderOut.setOrderSign(orderSign);
            // The null check lets callers pass no callback on this path; on the server path rgs1
            // is handed to the network client as is.
            if (rgs1 != null) {
                // This path delivers a PayNewOrderOut, while the server path parses a
                // PayNewOrderOutV3, so the callback receives different types depending on the
                // branch taken.
                rgs1.onSuccess(mPayNewOrderOut);
            }
        } else {
            Logger2.LogD("PayModule-IPayExperience", "最近一次请求的网络质量状态不佳"
                    + "_在线参数配置:" + removeNewOrderEnabled
                    + "");
            PayOrderFacade.setPayType(1);
            Map<String, Object> params = new HashMap<>();

            // The price is sent as the float received, with no rounding.
            params.put("amount", pice);
            params.put("", "3.0");

            params.put("", buildChannelInfoJson());
            params.put("currency", "");

            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
            } else {
                params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
            }

            params.put("deviceId", UserAppHelper.getDeviceId(false));

            // The extInfo argument goes in as buildExtInfoJson's key and orderNo as its value.
            params.put("", buildExtInfoJson(extInfo, orderNo));

            params.put("", currency);

            params.put("pkg", UserAppHelper.curApp().getPackageName());
            params.put("prodId", productId);
            params.put("prodName", productName);
            params.put("prodNum", "1");
            params.put("regionCode", DevicesUtils.getOsCountryCode(UserAppHelper.curApp()));
            params.put("userId", PayOrderFacade.getUserId(context));
            params.put("userInfo", buildUserInfoJson());
            Logger2.LogD("PayModule-PayManagerCom", "newOrder params : " + params);
            // Posted through the ecode client with protocol version "3.0"; success or failure is
            // reported to rgs1 by PayNetClient.
            PayNetClient.postEcode(params, PayOrderFacade.getPayHostBasedOnConfig(),
                    "/PayServer/api/v3/order/preOrder",
                    new TypeToken<PayNewOrderOutV3>() {
                    }.getType(), "3.0", "", rgs1);
        }
    }

    @Override
    public void qryPayStatus(String orderNo, int maxRetry, PayHttpCallback rgs1) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");

        // An empty or null order string fails at once with PARAM_ERR, without any network call.
        if (TextUtils.isEmpty(orderNo)) {
            rgs1.onFailed(ErrorCode.PARAM_ERR.code, ErrorCode.PARAM_ERR.msg);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }

        params.put("", PayManagerCom.getInstance().getPayChannel(""));
        params.put("pkg", UserAppHelper.curApp().getPackageName());
        // A comma-separated string becomes an array; for example "A1,B2" is sent as ["A1","B2"].
        params.put("orderNos",
                !TextUtils.isEmpty(orderNo) ? orderNo.split(",") : new String[0]);
        Logger2.LogD("PayModule-PayManagerCom", "qryPayStatus params = " + params + ",retryCount " + maxRetry);

        // A positive maxRetry goes through DelayedRequestSender with that retry count; zero or
        // less sends one postJsonEcode request, which takes no version arguments.
        if (maxRetry > 0) {
            //支持重试的请求
            DelayedRequestSender.getInstance().postDelayQuery(params, PayOrderFacade.getPayHostBasedOnConfig(),
                    "/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos",
                    new TypeToken<PayOrderInfoListOutV3>() {
                    }.getType(), "3.0", "apiver", maxRetry, rgs1);
        } else {
            //不重试的直接请求
            PayNetClient.postJsonEcode(params, PayOrderFacade.getPayHostBasedOnConfig(),
                    "/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos",
                    new TypeToken<PayOrderInfoListOutV3>() {
                    }.getType(), rgs1);
        }
    }


    @Override
    public void queryFixOrder(Context context, PayHttpCallback<PayQryFixOrderOut> rgs1) {

    }

    /**
     * Asks the server for the pending orders of this device and user.
     */
    @Override
    public void queryPendingOrder(Context context, PayHttpCallback<PayQryPendingOrderOutV3> rgs1) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---queryPendingOrder");

        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", DevicesUtils.resolveDeviceId(false));
        params.put("userId", PayOrderFacade.getUserId(context));

        Logger2.LogD("PayModule-PayManagerCom", "queryPendingOrder params = " + params);
        PayNetClient.postEcode(params, PayOrderFacade.getPayHostBasedOnConfig(),
                "/PayServer/api/v3/order/list/pending",
                new TypeToken<PayQryPendingOrderOutV3>() {
                }.getType(), "3.0", "", rgs1);
    }

    /**
     * Reports the client-side pay outcome of an order, with price, mapped status, product type and
     * failure details.
     */
    @Override
    public void upPayStatus(String orderNo, String prodId, String payStatus, String pkgName,
                            int failCode, String failReason,
                            String failChnl, float price, String currency, String reason, int retryCount, PayHttpCallback<NetResultBean> rgs1) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---upResendResult");

        final Map<String, Object> params = new HashMap<>();
        params.put("amount", price);
        params.put("", "3.0");
        params.put("currency", currency);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }
        params.put("orderNo", orderNo);
        // For example, a client status "1" is sent as 20 and "2" as 10.
        params.put("payStatus", mapPayStatus(payStatus));
        params.put("prodNum", 1);

        // The product's type code is looked up in PayManagerCom and mapped; a type of 3 is sent as
        // 30.
        params.put("prodType",
                mapProdType(PayManagerCom.getInstance().getProductType(prodId)));
        params.put("", buildChannelInfoJson());
        params.put("userInfo", buildUserInfoJson());

        // -1 marks "no failure code", and the field is left out; failResult is always put, even
        // when null.
        if (failCode != -1) {
            params.put("failCode", failCode);
        }
        params.put("failResult", failReason);

        Logger2.LogD("PayModule-PayManagerCom", "upSendStatus params = " + params);

        // The request is queued from the main activity's UI thread, so a main activity must exist
        // and be an Activity.
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // DelayedRequestSender receives 10 in the same argument position where
                // qryPayStatus passes its retry count.
                DelayedRequestSender.getInstance().postDelay(params, PayOrderFacade.getPayHostBasedOnConfig(), "/PayServer/api/v3/order/payResult", new TypeToken<NetResultBean>() {
                }.getType(), "3.0", "", 10, rgs1);
            }
        });

    }

    /**
     * Marks the order shipped by sending ship status 10.
     */
    @Override
    public void upSendStatus(String orderNo, String sdkOrderNo, String chnlOrder,
                             String prodId, String pkgName,
                             PayHttpCallback<NetResultBean> rgs1) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        postShipStatus(orderNo, 10, rgs1);
    }

    /**
     * Sends the same status 10 as upSendStatus.
     */
    @Override
    public void upResendResult(String orderNo, String prodId, String pkgName, PayHttpCallback<NetResultBean> rgs1) {
        //重新发货等价于更新ship状态
        postShipStatus(orderNo, 10, rgs1);
    }

    @Override
    public void queryRefundProduct(Context context, PayHttpCallback<PayQryRefundProductOut> rgs1) {

    }

    /**
     * Refund results are sent as ship status 12 to the same endpoint.
     */
    @Override
    public void upyRefundProductResult(String orderNo, PayHttpCallback<NetResultBean> rgs1) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        postShipStatus(orderNo, 12, rgs1);
    }

    //商品类型转为服务端类型值：1-20，2-10，3-30，其他-20
    private static int mapProdType(int prodTypeCode) {
        if (prodTypeCode == 1) {
            return 20;
        } else if (prodTypeCode == 2) {
            return 10;
        } else if (prodTypeCode == 3) {
            return 30;
        } else {
            return 20;
        }
    }

    /**
     * Sends the store purchase to the server for checking, through PayVerifyRetry, and relays the
     * result to callback.
     */
    @Override
    public void verifyOrder(String pkgName, String orderNo, String chnlOrder, String prodId,
                            int prodType, String sign, int prodCnt, String userId,
                            PayOrderCallback<PayVerifyOrderNoResponse>
                                    callback) {
        // Only the flag is checked here, not the recent request state that newOrder also uses.
        if (removeNewOrderEnabled) {
            PayOrderFacade.setPayType(2);

            Map<String, Object> params = new HashMap<>();
            params.put("", "3.0");
            params.put("prodId", prodId);
            params.put("currency", "");
            params.put("prodNum", prodCnt);
            params.put("prodType", mapProdType(prodType));
            // The pay status is fixed at 20, the value mapPayStatus gives for "1", because this
            // request carries the purchase itself.
            params.put("payStatus", 20);
            params.put("orderNo", orderNo);
            // The same order number is sent as both orderNo and linkedOrderNo.
            params.put("linkedOrderNo", orderNo);
            params.put("thirdOrderNo", chnlOrder);
            params.put("pkg", UserAppHelper.curApp().getPackageName());
            params.put("deviceId", UserAppHelper.getDeviceId(false));
            // The user id is resolved with the application context, since this method receives no
            // Context.
            params.put("userId", PayOrderFacade.getUserId(UserAppHelper.curApp()));
            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("", PayManagerCom.getInstance().getPayChannel(prodId));
            params.put("prodName", PayManagerCom.getInstance().getProductName(prodId));

            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
            } else {
                params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
            }

            params.put("", buildChannelInfoJson());
            params.put("userInfo", buildUserInfoJson());
            // buildGameExtInfo reads the per-order cache keyed by orderNo.
            params.put("", buildGameExtInfo(orderNo));
            // The sign argument becomes buildThirdPartyInfo's thirdChnlOrder and ends up as
            // credentials or receiptId, depending on the channel.
            params.put("thirdInfo", buildThirdPartyInfo(prodId, sign, userId));

            Logger2.LogD("PayModule-IPayExperience", "verifyOrder params = " + params);

            // A new PayVerifyRetry is created for each call; the wrapper logs the outcome and
            // forwards it only when callback is not null.
            new com.common.pay.PayVerifyRetry().request(
                    PayOrderFacade.getPayHostBasedOnConfig(),
                    "/PayServer/api/v3/order/purchaseOrder", params,
                    new PayOrderCallback<PayVerifyOrderNoResponse>() {
                        @Override
                        public void onOrderSuccess(PayVerifyOrderNoResponse data) {
                            Logger2.LogD("PayModule-IPayExperience", "verifyOrder onOrderSuccess--- code = " + data.getCode() + ", msg = " + data.getMsg());
                            if (callback != null) {
                                callback.onOrderSuccess(data);
                            }
                        }

                        @Override
                        public void onOrderFailed(String code, String msg) {
                            Logger2.LogD("PayModule-IPayExperience", "verifyOrder onOrderFailed--- code = " + code + ", errorMsg = " + msg);
                            if (callback != null) {
                                callback.onOrderFailed(code, msg);
                            }
                        }
                    }
            );

        } else {
            // This branch sends fewer fields: no channel info, user info or game ext info, and the
            // product goes under productId instead of prodId.
            PayOrderFacade.setPayType(1);

            Map<String, Object> params = new HashMap<>();


            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("", "3.0");
            params.put("currency", "");
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
            } else {
                params.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
            }
            params.put("linkedOrderNo", orderNo);
            params.put("orderNo", orderNo);
            params.put("", PayManagerCom.getInstance().getPayChannel(prodId));
            params.put("pkg", UserAppHelper.curApp().getPackageName());
            params.put("prodNum", prodCnt);
            params.put("prodType",
                    mapProdType(prodType));
            params.put("productId", prodId);
            params.put("thirdInfo", buildThirdPartyInfo(prodId, sign, userId));
            params.put("thirdOrderNo", chnlOrder);
            Logger2.LogD("PayModule-PayManagerCom", "verifyOrder params = " + params);
            // Same wrapper pattern as the first branch, but aimed at the verifyOrder endpoint and
            // logged under the PayManagerCom tag.
            new com.common.pay.PayVerifyRetry().request(
                    PayOrderFacade.getPayHostBasedOnConfig(),
                    "/PayServer/api/v3/order/verifyOrder", params,
                    new PayOrderCallback<PayVerifyOrderNoResponse>() {
                        @Override
                        public void onOrderSuccess(PayVerifyOrderNoResponse data) {
                            Logger2.LogD("PayModule-PayManagerCom", "verifyOrder onOrderSuccess--- code = " + data.getCode() + ", msg = " + data.getMsg());
                            if (callback != null) {
                                callback.onOrderSuccess(data);
                            }
                        }

                        @Override
                        public void onOrderFailed(String code, String msg) {
                            Logger2.LogD("PayModule-PayManagerCom", "verifyOrder onOrderFailed--- code = " + code + ", errorMsg = " + msg);
                            if (callback != null) {
                                callback.onOrderFailed(code, msg);
                            }
                        }
                    });

        }


    }
}
