/*
 * Sends a subscription-status query for a list of purchase items to the pay server and hands the
 * parsed reply to the caller's listener. The entry method picks one of two request formats from a
 * flag: a typed request bean posted to the older endpoint, or a plain key/value map posted to the
 * v3 endpoint. Both build the app identity from the same helpers and post to the host returned by
 * PayOrderFacade.getPayHostBasedOnConfig().
 */
package com.common.ad.googlepay;

import app.common.ChannelInfoStore;
import net.RequestResponseListener;
import net.RequestTool;
import app.user.UserAppHelper;
import network2.HostConfigManager;
import crypto.CipherHelper;
import app.common.Logger2;
import pay.PayOrderFacade;
import factory.PayServiceFactory;

import android.os.Build;

import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.pay.PayManagerCom;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubsStatusQuery {


    /**
     * Reads PayServiceFactory.useV3 on every call, so changing that flag switches later queries
     * with no other change. The listener gets a QuerySubsResponse on the older path and a
     * QuerySubsResponseV3 on the v3 path.
     */
    public static void querySubsStatus( List<QuerySubsRequest.QueryItem> list,RequestResponseListener responseListener){
        if (PayServiceFactory.useV3){
            querySubsStatusV3(list,responseListener);
        }else {
            querySubsStatusV2(list,responseListener);
        }
    }

    public static void querySubsStatusV2(List<QuerySubsRequest.QueryItem> list, final RequestResponseListener responseListener){
        QuerySubsRequest querySubsRequest = new QuerySubsRequest();
        querySubsRequest.setPkg(UserAppHelper.curApp().getPackageName());
        querySubsRequest.setSpList(list);
        // SDK builds identify themselves by the app id from ChannelInfoStore, and every other app
        // type sends the Umeng app key in the same field. The v3 path repeats this choice.
        if(AppType.SDK.equals(UserAppHelper.getAppType())){
            querySubsRequest.setAppId(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        }else {
            querySubsRequest.setAppId(UserAppHelper.getUmengAppKey());
        }

        querySubsRequest.setGameId(PayOrderFacade.getGameId());
        querySubsRequest.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        querySubsRequest.setChnl(UserAppHelper.getAppChannel());
        querySubsRequest.setModel(UserAppHelper.getMode());
        querySubsRequest.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        querySubsRequest.setDeviceId(UserAppHelper.getDeviceId(false));
        querySubsRequest.setInstVer(OnlineConfig.getInstallVersion(UserAppHelper.curApp()));
        // The anonymous TypeToken subclass keeps the generic response type at runtime, so
        // RequestTool can parse the reply into QuerySubsResponse.
        RequestTool.post(querySubsRequest, PayOrderFacade.getPayHostBasedOnConfig(), "/PayServer/publish/querySubStatus.do", new TypeToken<QuerySubsResponse>() {
        }.getType(), responseListener);
    }

    public static void querySubsStatusV3(List<QuerySubsRequest.QueryItem> list,RequestResponseListener responseListener) {

        // Unlike the older path, the v3 request is an untyped map, so its keys are the wire field
        // names and must match what the server expects.
        final Map<String, Object> hashMap = new HashMap<String, Object>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            hashMap.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            hashMap.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
        }

        hashMap.put("pkg", UserAppHelper.curApp().getPackageName());
        hashMap.put("", PayManagerCom.getInstance().getPayChannel(""));
        hashMap.put("group", HostConfigManager.getInstance().getNetGroup());
        List<Map<String,String>> queryList = new ArrayList<>();
        // Each item becomes its own small map. For example, two items give a subscribeList of two
        // entries, each holding purchaseToken and prodId, with prodId taken from the item's
        // subscription id. An empty list still posts with an empty subscribeList, while a null
        // list throws here before any request is sent.
        for (QuerySubsRequest.QueryItem item:list){
            Map<String,String> queryItem = new HashMap<>();
            queryItem.put("purchaseToken",item.getPurchaseToken());
            queryItem.put("prodId",item.getSubscriptionId());
            queryList.add(queryItem);
        }
        hashMap.put("subscribeList",queryList);
            Logger2.LogD("PayModule-PayManagerCom", "querySubsStatus params : " + hashMap);

        RequestTool.post(hashMap, PayOrderFacade.getPayHostBasedOnConfig(), "/PayServer/api/v3/order/querySubscriptions",
                new TypeToken<QuerySubsResponseV3>() {
                }.getType(), responseListener);

    }


}
