/*
 * Base for login adapters. It builds request maps from the subclass's getType and getSubType,
 * checks connectivity, and sends the maps through LoginApi with the caller's LoginCallback.
 * Results go back to LoginManager through the notify methods, which post to the UI thread when an
 * Activity is available. Views are opened by tag through the view manager and closed by tag in
 * finishView; closing relies on the Activity that loadActivity caches in mActivity.
 * showFailStatusView and showSuccessStatusView tie these together by showing a status view whose
 * dismissal reports the result.
 */
package login.adapter;

import login.ui.ActionCallback;
import login.ui.BaseViewAdapter;
import login.ui.DialogListener;
import login.ui.LoginCallback;
import login.LoginManager;
import login.remote.LoginApi;
import login.remote.LoginUtils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.common.account.bean.LoginResultBean;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkUtils;

import java.util.HashMap;

public abstract class BaseLoginAdapter extends BaseViewAdapter implements LoginProvider {

    /**
     * Filled lazily by loadActivity and never cleared here, so once set it keeps pointing at the
     * same Activity.
     */
    public Activity mActivity;

    /**
     * bind, unBind, login, logout and init are empty defaults that do nothing unless a subclass
     * overrides them.
     */
    public void bind(String bindId,String bindType){

    }

    /**
     * Sent as "type" in every request map built here, including the verify-code request.
     */
    public abstract int getType();

    /**
     * Sent as "subType" in every login and unbind request, but not in the verify-code request.
     */
    public abstract int getSubType();

    public void unBind(String bindId,String bindType,String bindTel){

    }

    public void login(String inContent,String inType){

    }

    public void logout(Activity context){

    }

    @Override
    public void init(Application application){

    }

    /**
     * hasNet is true when getNetworkType returns an empty string, that is, when no network type is
     * known. In that case the method shows a toast, closes the loading and status views, and fails
     * the callback with code "-1". It returns true only when a network type is present, and the
     * callers send their request only then.
     */
    private boolean hasNetWork(final LoginCallback pLoginResultCallback) {
        boolean hasNet;
        hasNet = TextUtils.isEmpty(NetworkUtils.getNetworkType(UserAppHelper.getApplication()));
        if (hasNet) {
            showToast(LoginUtils.getResourceHelper().getAppString("jh_net_error_code"));
            finishView("loading_login_tag","login_status_tag");
            pLoginResultCallback.onFail("网络异常","-1");
        }
        return !hasNet;
    }

    /**
     * Does nothing when no Activity can be loaded. Otherwise it looks up each tag on the decor
     * view on the UI thread and calls finish on matches that implement LoginView; tags with no
     * view or a non-LoginView are skipped.
     */
    public void finishView(final String ...tags){
        loadActivity();
        if(mActivity == null){
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(String tag:tags){
                    View tempView = mActivity.getWindow().getDecorView().findViewWithTag(tag);
                    if(tempView instanceof LoginView){
                        ((LoginView) tempView).finish();
                    }
                }

            }
        });
    }

    /**
     * The phone number travels as "openId". A failed network check has already reported to the
     * callback, so no request is made.
     */
    public void getYzmFromService(String phoneNum,final LoginCallback pLoginResultCallback){
        log("LoginServerResult "+pLoginResultCallback.getClass().getSimpleName());
        HashMap<String, Object> tempParams = new HashMap<>();
        tempParams.put("openId", phoneNum);
        tempParams.put("type", getType());

        if (hasNetWork(pLoginResultCallback))
            LoginApi.getInstance().getVerifyCode(tempParams, pLoginResultCallback);
    }

    /**
     * Reuses the cached Activity, so the isFinishing check is what catches an Activity that has
     * closed since it was cached.
     */
    public boolean isActive() {
        loadActivity();
        return mActivity != null && !mActivity.isFinishing();
    }

    public void loadActivity() {
        if (mActivity != null) {
            return;
        }
        // The app context is cast straight to Activity. It is kept only when it is non-null and
        // not finishing, so a later call can try again.
        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();

        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.mActivity = activity;
    }

    public void log(String msg){
        LoginUtils.logInfo("ILoginAdapter "+msg);
    }

    /**
     * Sends false to LoginApi.login with no token. The token overload below sends true.
     */
    public void loginFromService(final LoginCallback pLoginResultCallback){
        HashMap<String, Object> tempParams = new HashMap<>();
        tempParams.put("type", getType());
        tempParams.put("subType", getSubType());

        if (hasNetWork(pLoginResultCallback))
            LoginApi.getInstance().login(false,tempParams, pLoginResultCallback);
    }

    public void loginFromService(String inContent, final LoginCallback pLoginResultCallback){
        HashMap<String, Object> tempParams = new HashMap<>();
        tempParams.put("token", inContent);
        tempParams.put("type", getType());
        tempParams.put("subType", getSubType());
        if (hasNetWork(pLoginResultCallback))
            LoginApi.getInstance().login(true,tempParams, pLoginResultCallback);
    }

    /**
     * bindId goes out as "openId" and bindTel as "unionPassword"; pTag is passed through unchanged
     * to loginWithSubType.
     */
    public void loginFromService(int pTag, final String inBindId, final String inBindTel,
                                 final LoginCallback pLoginResultCallback) {


        HashMap<String, Object> tempParams = new HashMap<>();
        tempParams.put("type", getType());
        tempParams.put("subType", getSubType());
        tempParams.put("openId", inBindId);
        tempParams.put("unionPassword", inBindTel);

        if (hasNetWork(pLoginResultCallback))
            LoginApi.getInstance().loginWithSubType(pTag, tempParams, pLoginResultCallback);
    }

    /**
     * Writes "type" and "subType" into the caller's map, so that map is changed even when the
     * network check fails.
     */
    public void loginSfFromService(int pTag, HashMap<String, Object> tempParams,
                                   final LoginCallback pLoginResultCallback) {
        tempParams.put("type", getType());
        tempParams.put("subType", getSubType());
        if (hasNetWork(pLoginResultCallback))
            LoginApi.getInstance().loginWithSubType(pTag, tempParams, pLoginResultCallback);
    }


    /**
     * Here bindTel goes out as "unionId", unlike the bind login above, which uses "unionPassword".
     */
    public void unBindFromService(String bindId, String bindTel, final LoginCallback pCallback) {
        HashMap<String, Object> tempParams = new HashMap<>();
        tempParams.put("type", getType());
        tempParams.put("subType", getSubType());
        tempParams.put("openId", bindId);
        tempParams.put("unionId", bindTel);
        if (hasNetWork(pCallback))
            LoginApi.getInstance().unBindAccount(tempParams, pCallback);

    }

    /**
     * Defaults the state to "" and the listener to null; all overloads end in the view manager's
     * showView.
     */
    public LoginView showView(String tag){
        return showView(tag,"");
    }

    public LoginView showView(String tag,String state){
        return showView(tag,state,null);
    }

    public LoginView showView(String tag, String state, DialogListener listener){
        return LoginManager.getInstance().getViewManager().showView(tag,state,listener);
    }

    /**
     * Calls loadActivity; without an Activity the login is dismissed on the calling thread,
     * otherwise on the UI thread.
     */
    public  void notifyClose(){
        loadActivity();
        if(mActivity == null){
            LoginManager.getInstance().dismissLogin();
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().dismissLogin();
             }
        });
    }

    /**
     * Both calls act on LoginManager. For 0, dismissLogin runs, then notifyClose(0, "0") runs
     * dismissLogin a second time. For 1, dismissLoginOnCancel runs, then reportCloseCode("0").
     */
    public void notifyClose(int inType) {
        if(inType == 0){
            LoginManager.getInstance().dismissLogin();
        }else{
            LoginManager.getInstance().dismissLoginOnCancel();
        }
        notifyClose(inType,"0");
    }

    /**
     * pHasHandled is used only for non-zero codes, passed on to reportCloseCode.
     */
    public void notifyClose(int pResultCode, String pHasHandled) {
        if(pResultCode == 0){
            LoginManager.getInstance().dismissLogin();
        }else{
            LoginManager.getInstance().reportCloseCode(pHasHandled);
        }
    }

    /**
     * The success report runs on the UI thread and then closes the main loading view; without an
     * Activity it is reported at once on the calling thread.
     */
    public void notifyLoginSuccess(final LoginResultBean loginResultBean){
        loadActivity();
        if(mActivity == null){
            LoginManager.getInstance().reportLoginSuccess(loginResultBean);
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().reportLoginSuccess(loginResultBean);
                // Runs after the report because both steps sit in the same runnable; finishView
                // then posts its own lookup.
                finishView("loading_main_tag");
            }
        });
    }

    /**
     * Same threading as notifyLoginSuccess, but no view is closed afterward.
     */
    public void notifyLoginFail(final String code,final String msg){
        loadActivity();
        if(mActivity == null){
            LoginManager.getInstance().reportLoginFail(code, msg);
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().reportLoginFail(code, msg);
            }
        });
    }

    public void notifyChangeSuccess(final LoginResultBean loginResultBean,final String platId,final boolean network) {
        LoginManager.getInstance().reportChangeSuccess(loginResultBean,platId,network);
    }

    /**
     * finishView only posts its work, so when called off the UI thread the bind report may reach
     * LoginManager before the views close. The same holds for unbind.
     */
    public void notifyBindSuccess(final LoginResultBean loginResultBean){
        finishView("loading_login_tag","login_status_tag");
        LoginManager.getInstance().reportBindSuccess(loginResultBean);
    }

    public void notifyUnBindSuccess(final LoginResultBean loginResultBean){
        finishView("loading_login_tag","login_status_tag");
        LoginManager.getInstance().reportUnBindSuccess(loginResultBean);
    }

    public void notifyBindFailed(String inErrorCode) {
        LoginManager.getInstance().reportBindFailed(inErrorCode);
    }


    public void notifyChangeFailed(String inSubClassTag, boolean isRequest, String inErrorCode) {
        LoginManager.getInstance().reportChangeFailed( inSubClassTag,  isRequest, inErrorCode);
    }

    /**
     * Shows the toast only when LoginManager reports an existing account, so the no-network
     * message in hasNetWork can go unseen otherwise.
     */
    public void showToast(String pMessage) {
        if(LoginManager.getInstance().hasExistingAccount()){
            LoginUtils.getResourceHelper().showToast(pMessage);
        }
    }

    /** 登录失败时显示失败状态；错误码为 -4 时改为提示或直接自动登录 */
    public void showFailStatusView(final String code, final String message){
        // The branch is chosen by the message argument equalling "-4", not by code.
        if("-4".equals(message)){
            if(LoginManager.getInstance().hasExistingAccount()){
                // With an existing account, the phone and email views close and a confirm dialog
                // is shown; confirming starts the auto login.
                finishView("phone_login_tag","email_login_tag");
                showView("bind_fail_exist_account", "", new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        showView("loading_login_tag");
                        LoginApi.getInstance().autoLogin(new LoginCallback() {
                            @Override
                            public void onSuccess(final LoginResultBean loginResultBean) {
                                finishView("loading_login_tag");
                                showView("login_status_tag", "success", new DialogListener() {
                                    @Override
                                    public void onDisMiss() {
                                        log("成功");
                                        notifyLoginSuccess(loginResultBean);
                                    }

                                    @Override
                                    public void onNoUiMiss() {
                                        onDisMiss();
                                    }
                                });
                            }

                            @Override
                            public void onFail(final String code, final String msg) {
                                finishView("loading_login_tag");
                                // A further failure re-enters showFailStatusView, so a repeated
                                // "-4" message brings the same confirm dialog back.
                                showFailStatusView(code, msg);
                            }

                            @Override
                            public void offLine() {
                                finishView("loading_login_tag");
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling also turns on remember-login; a plain dismiss only resets the
                        // account state.
                        LoginApi.getInstance().setRememberLogin(true);
                        LoginManager.getInstance().resetAccountState(true);
                    }

                    @Override
                    public void onDisMiss() {
                        LoginManager.getInstance().resetAccountState(true);
                    }
                    @Override
                    public void onNoUiMiss() {

                    }
                });
            }else{
                // Without an existing account, auto login starts at once with no prompt.
                log("start direct login");
                showView("loading_login_tag");
                LoginApi.getInstance().autoLogin(new LoginCallback() {
                    @Override
                    public void onSuccess(final LoginResultBean loginResultBean) {
                        finishView("loading_login_tag");
                        showView("login_status_tag", "success", new DialogListener() {
                            @Override
                            public void onDisMiss() {
                                log("成功");
                                notifyLoginSuccess(loginResultBean);
                            }

                            @Override
                            public void onNoUiMiss() {
                                onDisMiss();
                            }
                        });
                    }

                    @Override
                    public void onFail(final String code, final String msg) {
                        finishView("loading_login_tag");
                        // A second "-4" here reports the failure and closes instead of recursing,
                        // so this branch runs auto login at most twice in a row.
                        if("-4".equals(msg)){
                            notifyLoginFail(code, msg);
                            notifyClose();
                            return;
                        }
                        showFailStatusView(code, msg);
                    }

                    @Override
                    public void offLine() {
                        finishView("loading_login_tag");
                    }
                });
            }
        }else{
            log("showFailStatusView");
            // Any other message shows the fail status; closing it reports the failure, then closes
            // the login through notifyClose.
            LoginManager.getInstance().getViewManager().showView("login_status_tag", "fail", new DialogListener() {
                @Override
                public void onDisMiss() {
                    log("失败");
                    notifyLoginFail(code, message);
                    notifyClose();
                }

                @Override
                public void onNoUiMiss() {
                    // onNoUiMiss runs the same path as onDisMiss, so the failure is reported
                    // either way.
                    onDisMiss();
                }
            });
        }
    }


    /**
     * 显示登录成功状态
     */
    public void showSuccessStatusView(final LoginResultBean loginResultBean){
        log("showSuccessStatusView");
        // Dismissing the success view, or the no-UI dismissal, hands the result to
        // notifyLoginSuccess, which also closes the main loading view.
        LoginManager.getInstance().getViewManager().showView("login_status_tag", "success", new DialogListener() {
            @Override
            public void onDisMiss() {
                log("登录成功");
                notifyLoginSuccess(loginResultBean);
            }

            @Override
            public void onNoUiMiss() {
                onDisMiss();
            }
        });
    }

}
