/*
 * Builds and sends the account requests for the user-login service. Each public method fills a
 * parameter map and hands it to postRequest, which adds the stored token and a once-built set of
 * device and channel fields, then queues a Volley POST whose body is a single encoded field. The
 * reply is decoded and its code read, and the outcome goes to the callback as success, failure or
 * forced offline. One shared instance holds the common-field cache and the map from the last
 * two-argument login call.
 */
package app.login5;

import app.user.UserAppHelper;
import app.user.AdsConfig;

import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.utils.DevicesUtils;
import com.common.newstatistic.DeviceInfoProvider;
import com.google.gson.Gson;

import account.login2.KvMapCallback;
import account.login2.LoginResultCallback;
import account.login2.ServerCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.DensityUtil;
import app.common.ChannelInfoStore;
import app.common.InstallHelper;
import app.common.ConvertUtil;
import app.common.AppVersionHelper;
import app.common.ChannelUtil;
import app.login4.AccountProcessor;
import app.login4.LoginProcessor;

public class LoginNetUtils {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile LoginNetUtils instance;
    /**
     * Holds the very map passed to the last two-argument getLoginService call, not a copy, so the
     * token and common fields that postRequest later writes into it stay there.
     */
    private HashMap<String ,Object> loginParams;
    private LoginNetUtils(){
    }

    /**
     * Filled once by buildCommonParams and then reused for every request; postRequest copies its
     * entries into each request map.
     */
    private final HashMap<String ,  Object> commonParams = new HashMap<>();


    /**
     * Serializes the whole map, token included, to JSON and returns the two-field form body: a
     * fixed apiVer and the native call's result as ENCODE_DATA. Only the logged copy drops the
     * token.
     */
    private HashMap<String ,String > encodeParams(HashMap<String , Object>objs){
        String data = new Gson().toJson(objs);
        // 日志中不输出 token
        HashMap<String, Object> logObjs = new HashMap<>(objs);
        logObjs.remove("token");
        logDebug("加密前："+new Gson().toJson(logObjs));
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("apiVer" , "2.2");
        stringHashMap.put("ENCODE_DATA" ,
                ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3" , data) ));
        logDebug("加密："+ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3" , data) ));
       return stringHashMap;
    }
    public static LoginNetUtils getInstance() {
        if (instance == null) {
            synchronized (LoginNetUtils.class) {
                if (instance == null) {
                    instance = new LoginNetUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 注销账号
     *
     * @param loginResultCallback
     */
    public void cancelConfirmDate( LoginResultCallback loginResultCallback) {
        // delStatus 1 is sent with the current user id, and the reply reaches the callback with an
        // empty tag.
        HashMap <String ,Object>datas=new HashMap <>();
        datas.put( "delStatus", 1);
        datas.put( "userId", AccountProcessor.getInstance().getUserId());
        postToServer( "/UserPropServ/ctrlztn/cancel/version/v3", datas, loginResultCallback);

    }

    /***
     * 直接调用 loginService
     * @param callBack
     */
    public void directLoginService(LoginResultCallback callBack){
        // Does nothing, and never calls back, until a two-argument login has run. The token that
        // earlier post left in the stored map is removed, so postRequest adds the current one;
        // rTFlag stays set and userId stays removed for later reuse.
        HashMap <String ,Object> hashMap=loginParams;
        if(hashMap !=null)
        {
            // 复用上次的登录参数，设置 rTFlag 并去掉 userId
            hashMap.put("rTFlag" , true);
            hashMap.remove("userId");
            hashMap.remove("token");
            postToServer( "/UserPropServ/ctrlztn/login/version/v3", hashMap, callBack);
        }
    }

    /**
     * 获取服务器存储的数据
     *
     * @param dataKey
     */
    public void getDate( String dataKey, KvMapCallback kvMapCallback) {
        // The data key doubles as the request tag, so the callback gets it back to tell replies
        // apart.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("dataKey", dataKey);
        datas.put("userId", AccountProcessor.getInstance().getUserId());
        postRequest(dataKey, "/UserPropServ/userdata/getUserData", datas, kvMapCallback);
    }

    /**
     * 登录接口，可选择附带 userId
     *
     * @param loginResultCallback
     */
    public void getLoginService(boolean hasUserId, HashMap <String ,Object> datas, LoginResultCallback loginResultCallback) {
        // Writes into the caller's map; unlike the two-argument overload, this one does not record
        // the map for directLoginService.
        if(hasUserId){
            datas.put( "userId", AccountProcessor.getInstance().getUserId());
        }
        postToServer( "/UserPropServ/ctrlztn/login/version/v3", datas, loginResultCallback);

    }


    /**
     * 验证码统一登录
     *
     * @param loginResultCallback
     */
    public void getYzmService(HashMap<String, Object> dataMap,
            LoginResultCallback loginResultCallback) {
        // userId is always set here, replacing any value the caller put in the map.
        dataMap.put("userId", AccountProcessor.getInstance().getUserId());
        postToServer( "/UserPropServ/aggreLogin/unionPassword", dataMap, loginResultCallback); // 验证码统一登录接口

    }

    /**
     * 登出接口；
     *
     * @param loginResultCallback
     */
    public void logoutService( LoginResultCallback loginResultCallback) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("userId", AccountProcessor.getInstance().getUserId());
        postToServer("/UserPropServ/ctrlztn/logout/version/v3", datas, loginResultCallback);
    }

    /**
     * 普通保存 服务器存储
     *
     * @param key
     * @param value
     */
    public void reportDate(String key, String value, KvMapCallback kvMapCallback) {
        // A null value becomes an empty string before it is written into the JSON.
        if (value == null) {
            value = "";
        }
        // kvmap=jsonStr({"dataKey": "dataVal"}),dataKey 和
        // dataVal 对应的 key
        // val为string 类型
        String kvMap = null;
        // For key "a" and value "b", kvMap becomes {"a":"b"}. JSONObject.put throws on a null key,
        // and the fallback then builds the text by hand, giving {"null":"b"} without escaping
        // quotes in key or value.
        try {
            JSONObject valJson = new JSONObject();
            valJson.put(key, value);
            kvMap = valJson.toString();
        } catch (Exception e) {
            kvMap = "{\"" + key + "\":\"" + value + "\"}";
        }
        HashMap<String, Object> datas = new HashMap<>(8);
        datas.put("kvmap", kvMap);
        datas.put("userId", AccountProcessor.getInstance().getUserId());
        postRequest(key, "/UserPropServ/userdata/reportUserData", datas, kvMapCallback);
    }

    /****===========LOCAL METHOD==============**/


    /**
 * string 请求错误回调
 * @param tag
 * @param error
 */
    private void onRequestError(ServerCallback serverCallback , String tag, VolleyError error) {
        // Every Volley error reaches the callback as code 10003 with a fixed message; the error
        // detail only goes to the debug log.
        logDebug("result Exception " + error.getMessage());
        if (serverCallback != null) {
            serverCallback.serverFail( "request error", "10003", tag);
        }
    }

    private void postRequest( final String tag, String host, final HashMap<String, Object> params,final ServerCallback serverCallback) {
        // A token is added only when none is present or it maps to null, so a token the caller
        // supplies is kept.
        if (params.get("token") == null) {
            // token登录
            params.put("token", AccountProcessor.getInstance().getToken());
        }
        // 获取通用参数
        params.putAll(buildCommonParams());
        // 日志中不输出 token
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("token");
        logDebug( "requestData :"+ logParams );
        // Volley calls getParams when it builds the body, so encoding happens then, after the
        // token and common fields are already in the map.
        StringRequest request = new StringRequest(Request.Method.POST, "https://userlogin.example:8603" + host,
                response -> handleResponse(tag, serverCallback,response), error -> onRequestError(serverCallback, tag, error)) {
            public String getBizName() {
                return HostConstants.USERLOGIN.getBizName();
            }

            @Override
            public Map<String, String> getParams() {
                // 加密请求参数
                return encodeParams(params);
            }

            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // 设置超时
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }


    /**
     * 集合所有的通用参数
     */
    private HashMap<String, Object> buildCommonParams() {
        // chnl2Flag is put last, so its presence marks a finished build. If an earlier step
        // throws, the key is missing and the next request starts over; a null chnl2Flag still
        // counts, since HashMap keeps null values. After that the values never refresh for the
        // life of the instance.
        if (commonParams.containsKey("chnl2Flag")) {
            return commonParams;
        }
        // 自定义
        commonParams.put("aid", ChannelInfoStore.getInstance().getUmengAppKey());
        commonParams.put("deviceId", DevicesUtils.getDeviceId());
        commonParams.put("pkg", DensityUtil.getAppPkgName(UserAppHelper.curApp()));
        commonParams.put("fstInstVer", InstallHelper.getInstance().getInstallVersion(UserAppHelper.curApp()));
        commonParams.put("appVer", AppVersionHelper.getInstance().getVersionName(UserAppHelper.curApp()));
        commonParams.put("chnl", ChannelUtil.instance().getAppChannel()); // 当前使用的渠道号
        commonParams.put("oriChnl", ChannelUtil.instance().getUmengChannel()); // 安装时友盟渠道号
        commonParams.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        commonParams.put("deviceType", 1);
        // 手机型号
        Map<String, Object> deviceInfoMap = DeviceInfoProvider.getInstance(UserAppHelper.curApp())
                .getDeviceInfo();
        String model = (String) deviceInfoMap.get("_brand");
        commonParams.put("deviceModel", model);
        commonParams.put("lang", DevicesUtils.getOsLanguage(UserAppHelper.curApp()));
        commonParams.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());
        commonParams.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());
        commonParams.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());
        commonParams.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());
        commonParams.put("chnl2Flag", ChannelUtil.instance().getAppChannel2());

        return commonParams;
    }

    private void parseResponse(String tag, String result,ServerCallback serverCallback) {
        String code;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString returns "" when code is missing, so such replies take the failure branch
            // with an empty code.
            code = jsonObject.optString("code");

            // Only "0" counts as success; "-99" first forces the local offline logout and then
            // tells the callback; any other code is passed on with the server's msg.
            if ("0".equals(code)) {
                logDebug( "数据请求成功" );
                // 请求成功返回
                if(serverCallback!=null) {
                   serverCallback.serverSuccess(jsonObject,tag);
                }
            } else if("-99".equals(code)){
                //退出账号  下线
                LoginProcessor.getInstance().offLineLogin();
                if(serverCallback!=null) {
                serverCallback. userOffLine(tag);
                }
            }else {
                // 请求失败
                if(serverCallback!=null) {
                    serverCallback.serverFail( jsonObject.optString("msg"), code, tag);
                }
            }
        } catch (Exception e) {
            // Any exception ends here, including bad JSON or one thrown inside a callback, and is
            // reported as code 1000.
            logDebug( " json Exception " +result);
            if(serverCallback!=null) {
                serverCallback. serverFail( "json Exception", "1000", tag);
            }
        }
    }

    private void handleResponse( String tag,ServerCallback serverCallback, String response) {
        // The raw body is decoded by LoginHelper first; the decoded text is what holds the code
        // and msg fields.
        String resultDecode = LoginHelper.getInstance().getDeCode(response);
        logDebug("loginSever resultDecode: " + resultDecode);
        parseResponse(tag, resultDecode,serverCallback);
    }

    /***登录接口**/
    public void getLoginService( HashMap <String ,Object> datas, LoginResultCallback loginResultCallback) {
        // The stored map is the same object that is sent, so the userId added below and what
        // postRequest adds land in it too.
        this.loginParams=datas;
        // The AdsConfig flag defaults to false, so userId is left out unless the flag is set.
        if(AdsConfig.getAdsContantValueBool("LOGIN_ADD_USER_ID" , false)){
            datas.put( "userId", AccountProcessor.getInstance().getUserId());//需要传入userId 的地方
        }
        postToServer( "/UserPropServ/ctrlztn/login/version/v3", datas, loginResultCallback);

    }

    private void postToServer(String url, HashMap<String, Object> datas,ServerCallback loginResultCallback) {
        // Every call routed through here uses an empty tag, so those callbacks cannot tell
        // requests apart by tag.
        this.postRequest("",url, datas, loginResultCallback);
    }
    private void logDebug(String content){
        LoginHelper.LogLoginDebug("LoginNetUtils ---"+content);
    }
}
