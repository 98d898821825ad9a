/*
 * The app and device facts sent with a feedback, and the user's language.
 */
package params;

import android.content.Context;
import android.os.Build;

import com.common.common.AppType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import app.common.AppVersionHelper;
import app.common.ChannelInfoStore;
import app.user.UserAppHelper;

public class CommonParams {
    /**
     * Writes into the caller's JSONObject and replaces any keys it already has with these names. A
     * JSONException comes out as an unchecked IllegalStateException, so callers need no try block.
     */
    public static void getOtherParams(JSONObject json, Context context) {
        try {
            // An app of type SDK reads its id from the channel store for this context. Any other
            // app type sends the app key held by UserAppHelper.
            json.put("appid", AppType.SDK.equals(UserAppHelper.getAppType()) ? ChannelInfoStore.getAppId(context) : UserAppHelper.getUmengAppKey());
            json.put("deviceid", UserAppHelper.getDeviceId(false));
            json.put("pkgid", context.getPackageName());
            json.put("appver", AppVersionHelper.getInstance().getVersionName(context));
            json.put("chnl", UserAppHelper.getUmengChannel());
            json.put("lang", getLanguage());
            json.put("os", "1");
            json.put("osver", String.valueOf(Build.VERSION.SDK_INT));
            // Manufacturer and model are joined by a comma, for example "Acme,X1", which a reader
            // splits at the first comma.
            json.put("devicemodel", Build.MANUFACTURER + "," + Build.MODEL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getLanguage() {
        // Only the language part of the default locale is sent, for example "en" for English
        // (United States); the country is dropped.
        return Locale.getDefault().getLanguage();
    }
}
