/*
 * Adapts ServerCallback so a subclass gets one value from the response's "kvmap" object, or a
 * single failure message.
 */
package account.login2;

import org.json.JSONObject;

/**
 * @Description: 服务器 kvmap 数据回调
 */
public abstract class KvMapCallback implements ServerCallback {


    @Override
    public void serverSuccess(JSONObject jsonObject, String key) {
        // A response without "kvmap" still reports success, with an empty value. optString also
        // gives "" for a missing key.
        JSONObject kvMaps = jsonObject.optJSONObject("kvmap");
        if (kvMaps != null) {
            onSuccess(key, kvMaps.optString(key));
        } else {
            onSuccess(key, "");
        }
    }

    /**
     * 服务器响应成功
     *
     * @param key
     * @param value
     */
    public abstract void onSuccess(String key, String value);

    /**
     * 服务器响应失败
     *
     * @param msg
     */
    public abstract void onFail(String msg);


    @Override
    public void serverFail(String command_, String message, String err_desc) {
        // Only err_desc reaches onFail, and command_ and message are dropped.
        onFail(err_desc);
    }

    @Override
    public void userOffLine(String deviceReg) {
        // Going offline is reported as a failure whose message is deviceReg.
        onFail(deviceReg);
    }
}
