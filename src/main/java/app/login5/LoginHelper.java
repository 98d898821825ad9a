/*
 * Shared login utilities built around the app's main activity as taken from UserAppHelper. They
 * cover build-dependent debug logging, a lazily created singleton, decoding a value, reading
 * dimension and string resources by name, masking phone numbers and email addresses for display,
 * showing toasts, and running a callback on the UI thread. Most helpers quietly return a default
 * when no activity is available.
 */
package app.login5;

import account.login2.Callback;

import app.common.AesCodec;
import app.common.ConfigDecrypt;
import app.common.ConvertUtil;
import app.common.Logger2;
import crypto.CipherHelper;
import resource.ResourceLookup;
import app.user.UserAppHelper;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;

/**
 * Singleton held in a volatile field and created by double-checked locking in getInstance, so
 * concurrent first calls build only one instance.
 */
public class LoginHelper {
    private static volatile LoginHelper instance = null;

    /**
     * Debug builds, or builds with logging switched on, write the message as-is. Every other build
     * logs it after ConfigDecrypt.EasyEncrypt, wrapped in "#$#" markers on both sides.
     */
    public static void LogLoginDebug(String msg) {
        if (UserApp.isDebugVersion() || UserApp.isShowLog()) {
            Logger2.noRemoveLogD("Account-LOGIN3.0", msg);
        } else {
            Logger2.noRemoveLogD("Account-LOGIN3.0","#$#" + ConfigDecrypt.EasyEncrypt(msg)+"#$#");
        }

    }

    /**
     * Yields null, rather than an activity being torn down, when the main activity is finishing.
     */
    public static Activity getActivity(){
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if(mainAct != null  && !mainAct.isFinishing()) {
            return mainAct;
        }else {
            return null;
        }
    }


    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }



    /**
     * Returns the input unchanged when it is empty, or when AesCodec.decrypt throws. The exception
     * is only printed, so callers cannot tell a failed decode from a value that needed none.
     */
    public String getDeCode(String code) {
        String str = code;
        if (!TextUtils.isEmpty(code)) {
            try {
                str = AesCodec.decrypt(code, CipherHelper.decrypt(new byte[]{}, new byte[]{}), "0000000000000000");

            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
        return str;
    }

    /**
     * Falls back to 14 when there is no main activity or no dimen resource of that name. Otherwise
     * the resource is read through getString, converted by ConvertUtil.ObjectToFloat, and
     * truncated by the int cast, so 15.7 becomes 15.
     */
    public int getSize(String name) {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int size = 14;
        if (activity == null) {
            return size;
        }
        int id = ResourceLookup.getIdByName("dimen", name);
        if (id == -1) {
            return size;
        }
        return (int) ConvertUtil.ObjectToFloat(activity.getString(id));
    }

    /**
     * Returns an empty string, never null, when the activity or the string resource is missing.
     */
    public String getText(String name) {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();

        if (activity == null) {
            return "";
        }
        int id = ResourceLookup.getIdByName("string", name);
        if (id == -1) {
            return "";
        }
        return activity.getString(id);
    }

    /**
     * Masks a login name for display. For "13812345678", characters 3 to 6 are replaced, giving
     * "138***5678". A name like "86_13812345678" is first reduced to the text after the first
     * underscore.
     */
    public String mkNumber(String name) {
        String result = name;
        try {
            if (name.contains("@")) {
                String[] split = name.split("@");
                String name2 = split[0];
                int length = name2.length();
                int len = length / 2;
                name2 = new StringBuffer(name2).replace(len + 1, length - 1, "***").toString();
                return name2 + "@" + split[1];
            }
            if (name.contains("_")) {
                String name2 = name.split("_")[1];
                result = name2;
            }
            // Results shorter than 7 characters give an end index below 3, which throws. The catch
            // then logs and returns the text as it stood, which may be the part after the
            // underscore, unmasked.
            result = new StringBuffer(result).replace(3, result.length() - 4, "***").toString();
        } catch (Exception exception) {
            Logger2.noRemoveLogD("Account-LOGIN3.0", "mkNumber: " + result);

        }
        return result;
    }

    /**
     * 请求toast
     */
    public void showToast(String text) {
        // The toast is created with an empty text and then set. Toast.makeText needs a thread with
        // a Looper, so off-UI callers should use showToastMain.
        Toast toast = Toast.makeText(UserAppHelper.getInstance().getMainAct(), "", Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    /**
     * 请求toast
     */
    public void showToastMain(String text) {
        // When there is no main activity, nothing is shown and no error is raised.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is looked up again when the runnable executes, not taken from
                    // the captured variable.
                    Toast toast = Toast.makeText(UserAppHelper.getInstance().getMainAct(), "", Toast.LENGTH_SHORT);
                    toast.setText(text);
                    toast.show();
                }
            });
        }

    }

    /**
     * 请求toast
     * @param strName string resource name
     */
    public void showToastStrRes(String strName){
        // A missing string resource yields an empty text, so an empty toast is still shown.
        showToastMain(getText(strName));

    }


    /**
     * The callback is dropped entirely when no live activity exists. On the main thread it runs
     * synchronously before returning; from any other thread it is posted and runs later.
     */
    public static void runMainThread(Callback callback){
        Activity activity = getActivity();
        if(activity !=null && !activity.isFinishing()) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                callback.callback();
                return;
            }
            activity.runOnUiThread(() -> {
                callback.callback();
            });
        }
    }

    /**
     * 是否是邮件，电话
     */
    public static boolean isPhoneOrEmail(String type) {
        // Comparison calls equals on the constants, so a null type simply gives false.
        return LoginFormat.EMAIL.getLoginType().equals(type) || LoginFormat.PHONE.getLoginType().equals(type);
    }

}
