/*
 * Reports login lifecycle events to the analytics layer. Each public method builds a small map of
 * string keys to values and passes it, with an event name held in a static field, to
 * AnalyticsFacade.onNewEvent. All event names, and one parameter key in the success event, come
 * from CipherHelper.decrypt when the class or method runs, so their text is not visible in source.
 */
package app.login5;

import android.text.TextUtils;

import app.common.AnalyticsFacade;
import crypto.CipherHelper;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;

import java.util.HashMap;
import java.util.List;

/**
 * Fields and methods share names, so inside a method body a qualified reference such as
 * LoginEvents.loginStartEvent resolves to the String field, not to the method.
 */
public class LoginEvents {

    /**
     * Every constant here is computed once during class initialization, so any failure inside
     * CipherHelper.decrypt surfaces when the class first loads.
     */
    public static final String eventNameA
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    public static final String eventNameB
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});

    public static final String loginStartEvent
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    public static final String loginSuccessEvent
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    public static final String loginCancelEvent
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    public static final String loginFailEvent
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});

    public static final String eventNameC
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    public static final String eventNameD
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    public static final String eventNameE
            = CipherHelper.decrypt(new byte[]{}, new byte[]{});


    /**
     * Sends the cancel event with the caller's title under "name" and the code under "error_msg".
     * A null argument is stored as a null value because HashMap accepts nulls.
     */
    public static void loginCancelEvent(String title,String code){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("name",title);
        params.put("error_msg",code);
        AnalyticsFacade.onNewEvent(LoginEvents.loginCancelEvent,params,new int[]{1});

    }

    /**
     * Same parameter layout as the cancel event, sent under the fail event name instead.
     */
    public static void loginFailEvent(String title,String code){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("name",title);
        params.put("error_msg",code);
        AnalyticsFacade.onNewEvent(LoginEvents.loginFailEvent,params,new int[]{1});

    }

    /**
     * Sends only the "name" parameter under the start event name.
     */
    public static void loginStartEvent(String name){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("name",name);
        AnalyticsFacade.onNewEvent(LoginEvents.loginStartEvent,params,new int[]{1});

    }

    /**
     * The bean must be non-null because getData is called on it unconditionally. When data is
     * absent, only "name" is sent.
     */
    public static void loginSusEvent(String name,LoginResultBean bean){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("name",name);
        LoginDateBean data = bean.getData();
        if (data!=null) {
            // The key for the user id is computed on every call rather than cached in a field.
            String userIdKey
                    = CipherHelper.decrypt(new byte[]{}, new byte[]{});
            params.put(userIdKey,data.getUserId());
            List<LoginAccountInfo> accountInfo = data.getAccountInfo();
            // Only the first account in the list supplies the open id. Further accounts are
            // ignored, and an empty or null id adds no "_open_id" entry.
            if (accountInfo != null && !accountInfo.isEmpty()) {
                LoginAccountInfo loginAccountInfo = accountInfo.get(0);
                String openId = loginAccountInfo.getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    params.put("_open_id",openId);
                }
            }
        }
        AnalyticsFacade.onNewEvent(LoginEvents.loginSuccessEvent,params,new int[]{1});

    }



    /**
     * Sends an arbitrary caller-supplied event name with no parameter map.
     */
    public static void loginEvents(String name){
        AnalyticsFacade.onNewEvent(name,new int[]{1});
    }

}
