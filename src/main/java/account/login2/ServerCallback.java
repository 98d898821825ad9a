package account.login2;

import org.json.JSONObject;

/**
 * @Description: 服务器接口回调
 */
public interface ServerCallback {
    /**
     * @param jsonObject
     * @param command_str
     */
    public abstract void serverSuccess(JSONObject jsonObject, String command_str);

    /**
     * @param command_str
     * @param err_desc
     */
    public abstract void serverFail(String command_str, String message, String err_desc);

    /**
     * 用户离线
     */
    public abstract void userOffLine(String deviceReg);
}
