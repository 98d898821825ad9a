/*
 * Answers the app's GDPR routing questions, mostly by delegating to the GdprHelper singleton or by
 * returning fixed values. The Context is held weakly: init stores the one it is given, and
 * otherwise getContext falls back to the current app's application context. The consent-form calls
 * use the Context they are passed, while isSatisfiedGDPREngagement, isUseUmp and
 * locationInEeaOrUnknown go through getContext. isUseUmp combines an online config flag with a
 * check for an ads application id in the manifest, and computes that result only once.
 */
package app.privacy;

import app.user.UserAppHelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import java.lang.ref.WeakReference;

import app.common.Logger2;
import app.common.ConvertUtil;
import gdpr.GdprHelper;

public class GdprProviderImpl implements GDPRProvider
{
    /**
     * Weak so the provider does not keep a Context alive. It is set by init, or lazily by
     * getContext.
     */
    private WeakReference<Context> contextRef;

    /**
     * -1 means the value has not been read yet. isUseUmp fills both fields on its first call and
     * never reads them again, so later config changes are not seen.
     */
    private int  umpStatus  = -1;
    private boolean umpEnabled = true;

    private Context getContext()
    {
        // Once contextRef is set, a cleared reference returns null here, and the application
        // context is not fetched again.
        if (contextRef != null)
        {
            return contextRef.get();
        }
        contextRef = new WeakReference<>(UserAppHelper.curApp().getApplicationContext());
        return contextRef.get();
    }

    private boolean hasAdsAppId(Context context) {
        // A null context counts as having an app id. A lookup failure, missing metadata or any
        // exception leaves the string empty, which gives false.
        if (context == null) return true;
        String str_ad_app_id = "";
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null)
                    str_ad_app_id = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            }
        } catch (Exception e) { }
        return !TextUtils.isEmpty(str_ad_app_id);
    }

    @Override
    public void init(Context context)
    {
        contextRef = new WeakReference<>(context);
        Logger2.LogD("GDPRProvider", "call init method");
    }

    @Override
    public boolean isSatisfiedGDPREngagement()
    {
        Logger2.LogD("GDPRProvider", "call isSatisfiedGDPREngagement method ");
        // True only if one of the two EEA checks says no. As implemented in this class, both
        // return true, so this returns false.
        return !canCollectDataInEEA(getContext()) || !canUsePrivacyDataInEEA(getContext());
    }

    @Override
    public boolean isUseUmp() {
        if (umpStatus == -1) {
            umpStatus = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("use_ump_gdpr"), 1);
            umpEnabled = hasAdsAppId(getContext());
        }
        // Example: a config value of 0 gives false whatever the manifest says. A value of 1 gives
        // true only when the manifest declares the app id.
        return !(umpStatus == 0 || !umpEnabled);
    }

    @Override
    public int getGDPRStateCode(Context context)
    {
        Logger2.LogD("GDPRProvider", "call getGDPRStateCode method ");

        // Fixed -1; the context is not used.
        return -1;
    }

    @Override
    public boolean isAllowShowPersonalAds(Context context)
    {
        Logger2.LogD("GDPRProvider", "call isAllowShowPersonalAds method ");

        return GdprHelper.getInstance().getUserConsent(context);
    }

    @Override
    public boolean locationInEeaOrUnknown()
    {
        Logger2.LogD("GDPRProvider", "call locationInEeaOrUnknown method ");

        return GdprHelper.getInstance().isLocationInEur(getContext());
    }

    @Override
    public void showGDPRInApp(Context context, int parentCode, String msg, NewGDPRDelegate delegate) {
        // parentCode, msg and delegate are ignored, so the delegate is never called back from
        // here.
        GdprHelper.getInstance().showPrivacyOptionsForm(context);
    }

    @Override
    public void showGDPRInLauncher(Context context, NewGDPRDelegate delegate)
    {
        Logger2.LogD("GDPRProvider", "call showGDPRInLauncher method ");
        // With a null context, the delegate, if one is given, gets onComplete(0, 0, message) and
        // GdprHelper is not called.
        if (context == null)
        {
            if (delegate != null)
            {
                delegate.onComplete(0, 0, "Context 为空");
            }
            return;
        }
        GdprHelper.getInstance().showGDPRInLauncher(context, delegate);
    }

    @Override
    public boolean canCollectDataInEEA(Context context)
    {
        Logger2.LogD("GDPRProvider", "call canCollectDataInEEA method ");

        return true;
    }

    @Override
    public boolean canUsePrivacyDataInEEA(Context context)
    {
        Logger2.LogD("GDPRProvider", "call canUsePrivacyDataInEEA method ");

        return true;
    }

    @Override
    public boolean isAlreadyAgreedGDPR()
    {
        Logger2.LogD("GDPRProvider", "call isAlreadyAgreedGDPR method ");

        // Always false, whatever consent has been recorded elsewhere.
        return false;
    }

    @Override
    public void setUmpResultListener(UmpResultListener umpResultListener) {
        GdprHelper.getInstance().setUmpResultListener(umpResultListener);
    }

    @Override
    public boolean isShowingGDPRDialog()
    {
        Logger2.LogD("GDPRProvider", "call isShowingGDPRDialog method ");

        return false;
    }

}
