/*
 * Implements GivenGiftProvider against a payment server. getQryIxmeTec posts the app identity and
 * device id to the query path and turns the returned gifts into maps holding orderNo, prodId and
 * quantity. upSendIxmeTecResult reports delivered order numbers to the upload path. Both requests
 * build the same identity map and take the host from getBaseUrl. Querying needs the given_gift
 * online value to be 1; after one success delivered to a callback, ixmeTecQueried makes every
 * later call return an empty list without a request.
 */
package app.provider2;

import android.text.TextUtils;

import app.user.AdsConfig;
import app.user.UserAppHelper;
import app.common.ChannelInfoStore;
import app.common.Logger2;
import app.common.ConvertUtil;

import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.givengift.bean.GivenGift;
import com.common.common.givengift.bean.GivenGiftData;
import com.common.common.givengift.bean.PayQryGivenGiftOut;
import com.common.common.givengift.bean.UpGivenGiftResult;
import com.common.common.givengift.net.NetCallback;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import crypto.CipherHelper;
import ixmetec.IxmeTecStatistics;
import network.NetworkHelper;
import response.SendGiftResultOut;

/**
 * 赠送类商品的服务实现类
 */

public class IxmeTecProviderImpl implements GivenGiftProvider {

    private String tag = "IxmeTecProviderImp";
    private static String qryIxmeTecPath = "/PayServer/ixmeTec/qryIxmeTec";
    private static String upSendIxmeTecPath = "/PayServer/ixmeTec/upSendIxmeTecResult";
    /**
     * Set only after a successful query reaches a non-null callback, so a failed or callback-less
     * query leaves later calls free to query again.
     */
    private boolean ixmeTecQueried = false;
    private static String ixmeTecKey = "given_gift";

    public IxmeTecProviderImpl() {
    }


    /**
     * 获取当前的url环境
     */
    private String getBaseUrl() {
        // 动态域名
        String baseUrl = "https://pay.service.example:8609";


        // 线上修改开关
        int enableRemoveNewOrder = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("enable_remove_new_order"),
                AdsConfig.getAdsContantValueInt("enableRemoveNewOrder", 0));
        // The switch is read from online enable_remove_new_order, then from the ads constant
        // enableRemoveNewOrder, then 0. Only a value of 1 moves both requests to the alternate
        // host.
        boolean is2Remove = enableRemoveNewOrder == 1;

        if (is2Remove) {
            baseUrl = "https://payverify.service.example:8640";
        }

        return baseUrl;
    }

    /**
     * 查询赠送类商品
     */
    @Override
    public void getQryIxmeTec(final GetGivenGiftCallback callback) {
        // Any given_gift value other than 1, including a missing one, disables querying.
        int ixmeTec = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams(ixmeTecKey), 0);
        boolean haveIxmeTec = ixmeTec == 1;
        Logger2.LogD(tag, "getQryIxmeTec: haveIxmeTec = " + haveIxmeTec + ", queryIxmeTec = " + ixmeTecQueried);
        if (ixmeTecQueried || !haveIxmeTec) {//控制只查一次
            //返回空列表
            if (null != callback) {
                callback.onIxmeTecCallback(new ArrayList<Map<String, String>>());
            }
            return;
        }

        final Map<String, Object> map = new HashMap<>();
        // SDK-type apps send their app id and other apps send the Umeng app key, under the same
        // decrypted parameter name.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            map.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            map.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }
        // deviceId
        map.put("deviceId", UserAppHelper.getDeviceId(false));

        // The anonymous TypeToken subclass keeps the generic response type so NetworkHelper can
        // deserialize into PayQryGivenGiftOut.
        Type type = new TypeToken<PayQryGivenGiftOut>() {
        }.getType();
        NetworkHelper.requestData(map, getBaseUrl() + qryIxmeTecPath, 1, type, new NetCallback<PayQryGivenGiftOut>() {
            @Override
            public void onSuccess(PayQryGivenGiftOut result) {
                Logger2.LogD(tag, "getQryIxmeTec---onSuccess---code:" + result.getCode() + ",msg:" + result.getMsg());
                //取服务器订单号、商品ID、数量
                List<Map<String, String>> giftList = new ArrayList<>();
                // Null data or a null gift list still gives an empty list to the statistics and
                // the callback.
                GivenGiftData data = result.getData();
                if (null != data && null != data.getGiftList()) {
                    List<GivenGift> givenGifts = data.getGiftList();
                    for (GivenGift giftBean : givenGifts) {
                        Map<String, String> giftMap = new HashMap<>();
                        giftMap.put("orderNo", giftBean.getId());
                        giftMap.put("prodId", giftBean.getProdId());
                        // Quantity is turned into a string because the callback's maps hold only
                        // strings.
                        giftMap.put("quantity", "" + giftBean.getProdNum());
                        giftList.add(giftMap);
                    }
                }
                // Statistics are recorded even when no callback was given.
                IxmeTecStatistics.queryIxmeTecStatistic(giftList);
                if (null != callback) {
                    ixmeTecQueried = true;
                    Logger2.LogD(tag, "getQryIxmeTec result = " + giftList);
                    callback.onIxmeTecCallback(giftList);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // The queried flag is left unset, so the next call requests again.
                Logger2.LogD(tag, "getQryIxmeTec---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                //返回空列表
                if (null != callback) {
                    callback.onIxmeTecCallback(new ArrayList<Map<String, String>>());
                }
            }
        });
    }

    /**
     * 上传赠送类商品发送结果
     *
     * @param orderNO 服务器订单号
     */
    @Override
    public void upSendIxmeTecResult(String orderNO) {
        Logger2.LogD(tag, "upSendIxmeTecResult: orderNO:" + orderNO);

        // An empty order number returns before the statistic or the request, so nothing is
        // reported.
        if (TextUtils.isEmpty(orderNO)) {
            Logger2.LogE(tag, "upSendIxmeTecResult: empty orderNo !");
            return;
        }
        //上报发送统计
        IxmeTecStatistics.sendIxmeTecResultStatistic(orderNO);

        final Map<String, Object> map = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            map.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            map.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }
        // deviceId
        map.put("deviceId", UserAppHelper.getDeviceId(false));

        List<UpGivenGiftResult> orderList = new ArrayList<>();
        //分割列表
        String[] orderNos = orderNO.split(",");
        for (String id : orderNos) {
            UpGivenGiftResult t = new UpGivenGiftResult();
            t.setId(id);
            orderList.add(t);
        }
        map.put("upSendGiftResList", orderList);//服务器订单号

        Type type = new TypeToken<SendGiftResultOut>() {
        }.getType();
        // Either outcome is only logged; a failed upload is not retried here.
        NetworkHelper.requestData(map, getBaseUrl() + upSendIxmeTecPath, 1, type, new NetCallback<SendGiftResultOut>() {
            @Override
            public void onSuccess(SendGiftResultOut result) {
                Logger2.LogD(tag, "upSendIxmeTecResult---onSuccess---code:" + result.getCode() + ",msg:" + result.getMsg());
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                Logger2.LogD(tag, "upSendIxmeTecResult---onFailed---code:" + code + ",errorMsg:" + errorMsg);
            }
        });

    }
}
