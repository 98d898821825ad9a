/*
 * Builds request objects for the payment server and passes them to network helpers as the
 * PayService implementation. Each method fills a request with the app id, device, user and order
 * fields, then sends it to the host from PayOrderFacade.getPayHostBasedOnConfig(). Immediate calls
 * go through PayNetClient, delayed ones through DelayedRequestSender, and order verification
 * through VerifyRetryNetUtil. Results reach the caller only through the callback passed in, and no
 * state is kept between calls. The upload and verify methods post their send from the main
 * activity's UI thread, so a main activity must exist when they are called.
 */
package pay;

import app.common.Logger2;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderIn;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayQryStatusIn;
import com.common.pay.PayQryStatusOut;
import com.common.pay.PayQueryFixOrderIn;
import com.common.pay.PaySendResultIn;
import com.common.pay.PayUpResultIn;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.TestDeviceRequest;
import com.common.pay.UpPayResultIn;
import com.common.pay.VerifyOrderIn;
import com.common.pay.VerifyRetryNetUtil;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.AdIdProvider;
import app.common.AesCodec;
import app.common.ChannelInfoStore;
import app.common.ChannelUtil;
import app.common.DensityUtil;
import app.statistic.StatisticFilter;
import app.user.AdsConfig;
import app.user.UserAppHelper;
import crypto.CipherHelper;
import network2.HostConfigManager;
import payapi.PayService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LegacyPayService implements PayService {

    /**
     * Produces the test-device report URL by decoding a constant with getBase64Decode; the result
     * is null when decoding throws, and it is logged before being returned.
     */
    public static String getTestBaseUrl() {
        String base64Decode = getBase64Decode("");
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---getTestBaseUrl:" + base64Decode);
        return base64Decode;
    }

    /**
     * Sends the app id, device id, version name, package name and OAID to the test URL; the
     * request path is produced by CipherHelper.decrypt at call time, and the response is parsed
     * with the PayQryStatusOut type.
     */
    public static void reportTestDevice(PayHttpCallback<NetResultBean> callback) {
        TestDeviceRequest request = new TestDeviceRequest();
        // SDK apps use the id stored in ChannelInfoStore and all others use the Umeng key; this
        // same choice is repeated in every request builder below, so a change to it must be made
        // in each one.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setAppId(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setAppId(UserAppHelper.getUmengAppKey());
        }
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setOaid(DevicesUtils.getOAID());
        PayNetClient.post(
                request,
                getTestBaseUrl(),
                CipherHelper.decrypt(new byte[]{}, new byte[]{}),
                new TypeToken<PayQryStatusOut>() {
                }.getType(),
                callback
        );
    }

    @Override
    public void queryPendingOrder(Context context, PayHttpCallback<PayQryPendingOrderOutV3> callback) {
    }

    @Override
    public void newOrder(Context context, String productId, String name, String subTitle, float price, String channelPrefix, String ext2, String attachData, final PayHttpCallback httpCallback) {
        PayNewOrderIn request = new PayNewOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setAppId(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setAppId(UserAppHelper.getUmengAppKey());
        }
        request.setGameId(PayOrderFacade.getGameId());
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setChnl(UserAppHelper.getAppChannel());
        request.setModel(UserAppHelper.getMode());
        request.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setUserId(PayOrderFacade.getUserId(context));
        request.setLang(LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));
        request.setProdId(productId);
        request.setProdName(name);
        request.setBody(subTitle);
        // The float price goes into the request unchanged; no currency or rounding is applied
        // here.
        request.setAmount(price);
        request.setPayChnl(channelPrefix);
        request.setInstVer(OnlineConfig.getInstallVersion(UserAppHelper.curApp()));
        request.setAndroidId(UserAppHelper.getAndroidId());
        // ext1 carries the platform key that PayManagerCom holds statically.
        request.setExt1(PayManagerCom.getPlatKeyStatic());
        request.setExt2(ext2);
        request.setChnlFlag(ChannelUtil.instance().getCachedCHNL_FLAG());
        request.setChnlCountry(ChannelUtil.instance().getCachedCHNL_COUNTRY());
        request.setChnlAb(ChannelUtil.instance().getCachedCHNL_AB());
        request.setChnlAzb(ChannelUtil.instance().getCachedCHNL_AZB());
        request.setGaid(AdIdProvider.getIntance().getGAID());
        request.setAfid(ChannelInfoStore.getAppsflyerId(context));
        request.setOaid(DevicesUtils.getOAID());
        request.setAdid(DensityUtil.getAdzConfigAppId());
        request.setChnl2Flag(ChannelUtil.instance().getAppChannel2());
        Logger2.LogD("PayModule-PayManagerCom", "businessInfo : " + attachData);
        // URLEncoder.encode throws NullPointerException for a null attachData; the catch leaves
        // bizInfo unset and the order is still sent.
        try {
            request.setBizInfo(URLEncoder.encode(attachData, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Null or empty name values are replaced by "" so each name key maps to a string,
            // while modelLevel is stored as returned. For example, a game name "a" with everything
            // else empty gives JSON whose gameName entry is "a", and that JSON is URL-encoded so
            // braces and quotes become %7B, %22 and so on. Any failure here leaves ext3 unset
            // without stopping the order.
            Map<String, Object> extend3 = new HashMap<>();
            extend3.put("mainGameName", TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
            extend3.put("gameName", TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
            extend3.put("modelName", !TextUtils.isEmpty(StatisticFilter.getInstance().getModeName()) ? StatisticFilter.getInstance().getModeName() : "");
            extend3.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
            request.setExt3(URLEncoder.encode(new Gson().toJson(extend3), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.LogD("PayModule-PayManagerCom", "newOrder params : " + request);
        // The "2.2" and "" arguments are passed to postEcode unchanged; only this call and the
        // delayed sends supply such extra arguments.
        PayNetClient.postEcode(
                request,
                PayOrderFacade.getPayHostBasedOnConfig(),
                "/PayServer/pay/v2/newOrder.do",
                new TypeToken<PayNewOrderOut>() {
                }.getType(),
                "2.2",
                "",
                httpCallback
        );
    }

    @Override
    public void qryPayStatus(String orderList, int delayMillis, PayHttpCallback httpCallback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");
        PayQryStatusIn request = new PayQryStatusIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setApplicationId(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setApplicationId(UserAppHelper.getUmengAppKey());
        }
        request.setAppId(PayOrderFacade.getGameId());
        request.setOrderNos(orderList);
        // A positive delay hands the query to DelayedRequestSender with "1.0" and "pver"; for
        // example 3000 is sent later, while 0 or -1 uses the shorter postEcode overload and is
        // sent at once.
        if (delayMillis > 0) {
            DelayedRequestSender.getInstance().postDelayQuery(
                    request,
                    PayOrderFacade.getPayHostBasedOnConfig(),
                    "/PayServer/pay/qryOrderStatus.do",
                    new TypeToken<PayQryStatusOut>() {
                    }.getType(),
                    "1.0",
                    "pver",
                    delayMillis,
                    httpCallback
            );
        } else {
            PayNetClient.postEcode(
                    request,
                    PayOrderFacade.getPayHostBasedOnConfig(),
                    "/PayServer/pay/qryOrderStatus.do",
                    new TypeToken<PayQryStatusOut>() {
                    }.getType(),
                    httpCallback
            );
        }
    }

    @Override
    public void queryFixOrder(Context context, final PayHttpCallback<PayQryFixOrderOut> httpCallback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---queryFixOrder");
        PayQueryFixOrderIn request = new PayQueryFixOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setApplicationId(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setApplicationId(UserAppHelper.getUmengAppKey());
        }
        request.setAppId(PayOrderFacade.getGameId());
        request.setChnl(UserAppHelper.getAppChannel());
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setUserId(PayOrderFacade.getUserId(context));
        PayNetClient.postEcode(
                request,
                PayOrderFacade.getPayHostBasedOnConfig(),
                "/PayServer/pay/qryFixOrder.do",
                new TypeToken<PayQryFixOrderOut>() {
                }.getType(),
                httpCallback
        );
    }

    @Override
    public void queryRefundProduct(Context context, PayHttpCallback<PayQryRefundProductOut> httpCallback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---queryRefundProduct");
        Map<String, String> request = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }
        request.put("deviceId", UserAppHelper.getDeviceId(false));
        PayNetClient.getEcode(
                request,
                PayOrderFacade.getPayHostBasedOnConfig(),
                "/PayServer/refund/orderList",
                new TypeToken<PayQryRefundProductOut>() {
                }.getType(),
                httpCallback
        );
    }

    @Override
    public void upPayStatus(String platformOrderNo, String paySlotData, String paySlotSouce, String field_commodityOrderNo, int field_paySlotStatus, String field_msg, String field_sign, float amount, String currency, String orderType, int num, PayHttpCallback<NetResultBean> callback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---upPayStatus");
        final PayUpResultIn request = new PayUpResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setAppId(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setAppId(UserAppHelper.getUmengAppKey());
        }
        request.setOrderNo(platformOrderNo);
        // payStatus takes the paySlotSouce argument, while the integer field_paySlotStatus goes to
        // resCode.
        request.setPayStatus(paySlotSouce);
        request.setPayDate(System.currentTimeMillis() + "");
        request.setPlatOrderNo(field_commodityOrderNo);
        // A value of -1 leaves resCode unset, so the server receives the default that
        // PayUpResultIn holds for that field.
        if (field_paySlotStatus != -1) {
            request.setResCode(field_paySlotStatus);
        }
        request.setResMsg(field_msg);
        request.setReceipt(field_sign);
        request.setAmount(amount);
        request.setCurrency(currency);
        request.setProdNum(num);
        request.setOrderType(orderType);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DelayedRequestSender.getInstance().postDelay(
                        request,
                        PayOrderFacade.getPayHostBasedOnConfig(),
                        "/PayServer/pay/upPayResultNew.do",
                        new TypeToken<NetResultBean>() {
                        }.getType(),
                        "2.1",
                        "pver",
                        10,
                        callback
                );
            }
        });
    }

    @Override
    public void upResendResult(String cliendOrderId, String status, String errorDesc, PayHttpCallback<NetResultBean> httpCallback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---upResendResult");
        UpPayResultIn request = new UpPayResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setApplicationId(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setApplicationId(UserAppHelper.getUmengAppKey());
        }
        request.setAppId(PayOrderFacade.getGameId());
        request.setOrderNo(cliendOrderId);
        request.setResult(status);
        request.setFailMsg(errorDesc);
        PayNetClient.postEcode(
                request,
                PayOrderFacade.getPayHostBasedOnConfig(),
                "/PayServer/pay/upResendResult.do",
                new TypeToken<NetResultBean>() {
                }.getType(),
                httpCallback
        );
    }

    @Override
    public void upSendStatus(String orderNo, String finishRes, String platOrderNo, String errorMsg, String receipt, PayHttpCallback<NetResultBean> callback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        final PaySendResultIn request = new PaySendResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setApplicationId(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setApplicationId(UserAppHelper.getUmengAppKey());
        }
        request.setAppId(PayOrderFacade.getGameId());
        request.setOrderNo(orderNo);
        request.setStatus(finishRes);
        request.setPlatOrderNo(platOrderNo);
        request.setFinishDate(System.currentTimeMillis() + "");
        request.setResMsg(errorMsg);
        request.setReceipt(receipt);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DelayedRequestSender.getInstance().postDelay(
                        request,
                        PayOrderFacade.getPayHostBasedOnConfig(),
                        "/PayServer/pay/upSendResultNew.do",
                        new TypeToken<NetResultBean>() {
                        }.getType(),
                        "2.1",
                        "pver",
                        10,
                        callback
                );
            }
        });
    }

    @Override
    public void upyRefundProductResult(String orderNo, PayHttpCallback<NetResultBean> httpCallback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        Map<String, Object> request = new HashMap<>();
        request.put("orderNo", orderNo);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }
        request.put("deviceId", UserAppHelper.getDeviceId(false));
        PayNetClient.postJsonEcode(
                request,
                PayOrderFacade.getPayHostBasedOnConfig(),
                "/PayServer/refund/finish",
                new TypeToken<NetResultBean>() {
                }.getType(),
                httpCallback
        );
    }

    @Override
    public void verifyOrder(String channelPrefix, String clentOrderId, String productOrderId, String productId, int orderType, String credentials, int quantity, String userId, PayOrderCallback<PayVerifyOrderNoResponse> callback) {
        Logger2.LogD("PayModule-PayManagerCom", "COMPayUtil---verifyOrder");
        final VerifyOrderIn request = new VerifyOrderIn();
        request.setChnl(channelPrefix);
        request.setOrderNo(clentOrderId);
        request.setPlatOrderNo(productOrderId);
        request.setQuantity(quantity);
        request.setProductId(productId);
        request.setOrderType(orderType);
        request.setCredentials(credentials);
        request.setPkgName(UserAppHelper.curApp().getPackageName());
        // The network group from HostConfigManager is sent with the request.
        request.setGroup(HostConfigManager.getInstance().getNetGroup());
        request.setUserId(userId);
        if (!TextUtils.isEmpty(channelPrefix) && channelPrefix.contains("")) {
            request.setClientId(AdsConfig.getPayConstantValueString("", "", ""));
        }
        Logger2.LogD("PayModule-PayManagerCom", "verifyOrder params : " + request);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VerifyRetryNetUtil.getInstance().postDelay(
                        request,
                        PayOrderFacade.getPayHostBasedOnConfig(),
                        "/PayServer/payAuth/OrderToVerify",
                        new TypeToken<PayVerifyOrderNoResponse>() {
                        }.getType(),
                        10,
                        callback
                );
            }
        });
    }

    /**
     * Runs the string through DensityUtil.getReverseString, Base64-decodes the result and reads
     * the bytes as UTF-8. Any exception, such as from invalid input, returns null, so callers must
     * handle null.
     */
    public static String getBase64Decode(String str) {
        try {
            return new String(AesCodec.base64Decode(DensityUtil.getReverseString(str)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
