/*
 * Builds the parameter map sent with an online-config request, covering app, channel, device,
 * locale, install time and user-defined properties. The map is built once and kept in
 * requestParams. Later calls only refresh cache_code and return the same map object, so values
 * that change after the first build are not picked up. If building throws after the map is
 * created, the partly filled map is kept and returned from then on; if it throws earlier, null is
 * returned and the next call tries again.
 */
package app.onlineconfig;

import app.user.UserAppHelper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import app.common.ChannelInfoStore;
import app.common.ChannelUtil;
import app.common.LaunchTracker;
import crypto.CipherHelper;
import privacy.PolicyNavigator;
import app.statistic.EventBatcher;

/**
 * 在线参数请求参数处理类
 */
public class RequestParamBuilder {

    private Map<String, Object> requestParams;

    public Map<String, Object> createRequestBean(Context context, String timestamp) {
        // Returns the cached map; a null timestamp leaves the earlier cache_code in place.
        if (requestParams != null) {
            if (timestamp != null) {
                requestParams.put("cache_code", timestamp);
            }
            return requestParams;
        }
        try {
            String appKey = UserAppHelper.getUmengAppKey();
            String appVersion = UserAppHelper.getVersionName(context);
            String appChannel = UserAppHelper.getAppChannelStatic();
            // In SDK mode the app key is replaced by the channel app id, and proxy "1" is added
            // further down.
            boolean isSDK = AppType.SDK.equals(UserAppHelper.getAppType());
            if (isSDK) {
                appKey = ChannelInfoStore.getAppId(UserAppHelper.curApp());
            }
            // Install time is always formatted in Asia/Shanghai; for example, an install time of 0
            // ms gives "1970-01-01 08:00:00".
            TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            long installTime = UserAppHelper.getFirstInstallTime();
            formatter.setTimeZone(tz);
            String insTimeStr = formatter.format(new Date(installTime));

            boolean isTest = OnlineConfig.getAppDebugStatic() != 0;

            requestParams = new HashMap<>();
            requestParams.put("_pkg", UserAppHelper.getAppPkgName(context));
            String manufacturer = Build.MANUFACTURER;
            // A null build field is sent as "UNKNOWN" rather than left out.
            requestParams.put("_manufacturer", manufacturer != null ? manufacturer : "UNKNOWN");
            String brand = Build.BRAND;
            requestParams.put("_brand", brand != null ? brand : "UNKNOWN");
            requestParams.put("zone", UserAppHelper.getOsTimeZone(context));
            requestParams.put("", OnlineConfig.getAdzConfigAppId());
            String model = Build.MODEL;
            requestParams.put("_dev_model", (model != null ? model : "UNKNOWN"));
            requestParams.put("_inst_time", insTimeStr);
            requestParams.put("", OnlineConfig.getInstallVersion(context));
            requestParams.put("", UserAppHelper.getUmengChannel());
            requestParams.put("_os_version", Build.VERSION.SDK_INT);
            requestParams.put("", ChannelUtil.instance().getCachedCHNL_FLAG());
            requestParams.put("", 
                    ChannelUtil.instance().getAppChannel2());
            requestParams.put("_chnl_country",
                    ChannelUtil.instance().getCachedCHNL_COUNTRY());
            requestParams.put("",
                    ChannelUtil.instance().getCachedCHNL_AZB());
            requestParams.put("",
                    ChannelUtil.instance().getCachedCHNL_AB());
            requestParams.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), appKey);
            // The device id is sent only when the privacy policy allows collecting user info;
            // otherwise an empty value is sent.
            requestParams.put("_dev_id", PolicyNavigator.allowCollectUserInfo() ?
                    UserAppHelper.getDeviceId(false) :
                    "");
            requestParams.put("", appChannel);
            requestParams.put("lang", LocaleUtils.getInstance().getLocaleLanguageString(context));

            requestParams.put("_app_version", appVersion);
            // A user counts as new while the launch-day count is below 2, so 0 or 1 days gives
            // true.
            requestParams.put("is_new", isNewUser());

            requestParams.put("_region", DevicesUtils.getOsCountryCode(context));
            requestParams.put("client_callback", true);
            if (timestamp != null) {
                requestParams.put("cache_code", timestamp);
            }
            // is_test is added only when the debug flag is non-zero; otherwise the key is absent
            // rather than false.
            if (isTest) {
                requestParams.put("is_test", true);
            }
            if (isSDK) requestParams.put("proxy", "1");
            // _company_name is added only when the value is non-empty.
            if (!TextUtils.isEmpty(ChannelInfoStore.getCompanyName())) {
                requestParams.put("_company_name", ChannelInfoStore.getCompanyName());
            }
            requestParams.put("", 1.2);

            //用户自定义属性
            Map<String, String> userCustomInfo = EventBatcher.getUserDefinedProperties();
            if(userCustomInfo == null){
                OnlineConfigLogger.print("注意，用户设置的用户属性获取不到");
            }else{
                OnlineConfigLogger.print("用户设置的用户属性为 = " + userCustomInfo.toString());
                Set<String> strings = userCustomInfo.keySet();//取得全部key
                // User properties are put last, so one with the same name as a built-in key
                // replaces that key's value.
                for (String id : strings) {
                    requestParams.put(id, userCustomInfo.get(id));
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    private boolean isNewUser() {
        boolean result = LaunchTracker.getInstance().getLauncherDays(UserAppHelper.curApp()) < 2;
        return result;
    }
}
