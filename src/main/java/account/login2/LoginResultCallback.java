/*
 * Adapts ServerCallback for login requests. It parses the whole success JSON into a
 * LoginResultBean with Gson and sends errors to onFail and offline to offLine.
 */
package account.login2;

import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * @Description: 用于登录类的回调
 */
public abstract class LoginResultCallback implements ServerCallback {

    @Override
    public void serverSuccess(JSONObject jsonObject, String str) {
        // onSuccess runs inside the try, so an exception thrown by the subclass handler is also
        // reported as onFail("json Exception", "1000").
        try {
            Gson gson = new Gson();
            LoginResultBean bean = gson.fromJson(jsonObject.toString(), LoginResultBean.class);
            onSuccess(bean);
        } catch (Exception e) {
            onFail("json Exception", "1000");
        }
    }

    /**
     * 服务器响应成功
     *
     * @param bean
     */
    public abstract void onSuccess(LoginResultBean bean);

    @Override
    public void serverFail(String command_, String message, String err_desc) {
        // command_ and message go into onFail's msg and code parameters in that order.
        onFail(command_, message);
    }

    /**
     * 服务器响应失败
     *
     * @param msg
     */
    public abstract void onFail(String msg, String code);

    @Override
    public void userOffLine(String deviceReg) {
        // deviceReg is ignored; only offLine is signalled.
        offLine();
    }


    /**
     * 用户离线
     */
    public abstract void offLine();



}
