/*
 * Builds a subscription-status request for the given items and fills it with package, game, app
 * version, channel and device details. It then hands the request to HttpSender with the pay host
 * from getBaseUrl and a fixed path. The TypeToken tells the sender which response type,
 * QuerySubsResponse, to deliver to the callback.
 */
package com.common.ad.googlepay;

import network.HttpSender;
import network.ResponseCallback;

import android.os.Build;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.CommonUtils;
import com.common.common.net.NetConfig;
import com.common.common.utils.DbtIdUtil;
import com.google.gson.reflect.TypeToken;

import support.GameIdProvider;
import support.Logger;

import java.util.List;

public class SubscriptionQuery {
    public static void querySubscriptions(List<QuerySubsRequest.QueryItem> queryItems, ResponseCallback<QuerySubsResponse> callback) {
        QuerySubsRequest request = new QuerySubsRequest();
        request.setPkg(UserAppHelper.getApplication().getPackageName());
        request.setSpList(queryItems);

        // The value placed in the dbtId field depends on the app type. An SDK-type app uses the id
        // from DbtIdUtil, and any other type uses UserAppHelper.getAppVersion().
        if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
            request.setDbtId(DbtIdUtil.getDbtId(UserAppHelper.getApplication()));
        } else {
            request.setDbtId(UserAppHelper.getAppVersion());
        }
        request.setGameId(GameIdProvider.getGameId());

        request.setAppVer(UserAppHelper.getAppVersionName());


        request.setChnl(UserAppHelper.getPlatformName());
        request.setModel(Build.MODEL);
        // The OS version is sent as the numeric SDK level in string form, for example "33", not as
        // a release name.
        request.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        request.setDeviceId(UserAppHelper.getNetworkName(false));
        request.setInstVer(CommonUtils.getInstallVersion(UserAppHelper.getApplication()));

        String baseUrl = SubscriptionQuery.getBaseUrl();
        HttpSender.sendRequest(request, baseUrl, "/PayServer/publish/querySubStatus.do",
                new TypeToken<QuerySubsResponse>() {
                }.getType(), callback);
    }
    /**
     * Reads the "pay" entry from NetConfig and logs it at debug level before returning it. The
     * query path is appended to this host.
     */
    public static String getBaseUrl() {
        String host = NetConfig.getInstance().getUrl("pay");
        Logger.logDebug("COMPayNetUtil", "PayUtil---getBaseUrl:" + host);
        return host;
    }
}
