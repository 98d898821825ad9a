/*
 * Runs the UMP consent flow and caches its outcome. showGDPRInLauncher requests consent info under
 * a main-thread timeout. ConsentSuccessListener then loads and shows the form if required, and
 * ConsentFormListener finishes by notifying the delegate. Every path goes through
 * updateConsentState, which reads the IAB TCF PurposeConsents string from the default shared
 * preferences, derives the consent and region flags, reports statistics and saves both flags. The
 * getters prefer the in-memory flags and fall back to the saved ones.
 */
package gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.Logger2;
import app.gameres.AppLoginCallback;
import app.scene.SceneManager;
import app.statistic.StatisticHelper;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

public class GdprHelper {
    /**
     * Last PurposeConsents value read. It is empty until the first update, and an empty value
     * marks the first time a consent is recorded.
     */
    String purposeConsents;
    /**
     * Set by the timeout runnable so that later UMP callbacks do not complete the delegate a
     * second time; cleared at the start of each showGDPRInLauncher request.
     */
    boolean timedOut;

    private UmpResultListener resultListener;//ump 结果监听
    /*
     * 缓存当前地区是不是在欧盟
     */
    private Boolean locationInEur = null;
    /**
     * Null means not yet known in this process, so the getters read the saved value instead.
     */
    private Boolean userConsent = null;

    private static GdprHelper instance = null;

    private GdprHelper() {
    }

    public static synchronized GdprHelper getInstance() {
        if (instance == null) {
            synchronized (GdprHelper.class) {
                if (instance == null) {
                    instance = new GdprHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 上报UMP表单展示事件
     */
    final void reportGdprResult(int launch) {
        // launch is 1 when the launcher form is first available and 2 when the in-game privacy
        // options form is dismissed.
        HashMap<String, Object> h = new HashMap<>(2);
        h.put("ump_show", launch);
        logDebug("properties: " + h);
        StatisticHelper.onNewEvent("gdpr_ump_result", h, new int[]{1});
    }

    /**
     * 请求时长的事件统计
     *
     * @param durationTime:请求用时
     * @param reqResult:请求结果 true or false
     */
    final void reportRequestDuration(double durationTime, boolean reqResult) {
        // durationTime is in milliseconds, measured from the startTime taken just before the
        // request.
        HashMap<String, Object> h = new HashMap<>(4);
        String result = reqResult ? "success" : "fail";
        h.put("result", result);
        h.put("_duration", durationTime);
        logDebug("properties: " + h);
        StatisticHelper.onNewEvent("gdpr_ump_request_duration", h, new int[]{1});
    }

    /**
     * UMP 表单结果
     *
     * @param launchName launcher Or game
     * @param consent    刷新后的ump参数数值
     */
    private void reportDialogResult(int launchName, String consent) {
        HashMap<String, Object> h = new HashMap<>(4);
        if (1 == launchName) {
            h.put("name", "launcher");
        } else {
            h.put("name", "game");
        }
        h.put("result", consent);
        logDebug("properties: " + h);
        StatisticHelper.onNewEvent("gdpr_ump_result", h, new int[]{1});
    }

    /**
     * 根据UMP结果更新并缓存地区与同意状态
     */
    final void updateConsentState(Boolean consentFormAvailable, Context context, int launchFrom) {
        // With a null context nothing happens: no report and no change to state or storage.
        String str = "";
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            try {// 读取IAB TCF的PurposeConsents
                // A read failure leaves str empty, which then counts as consent below.
                str = preferences.getString("IABTCF_PurposeConsents", "");
            } catch (Exception e) {
            }

            // The launcher path reports only when no consent string was recorded before, and it
            // notifies the listener only if a form was available. For example, a first launch with
            // an empty purposeConsents reports and calls onResult, while later launches skip both.
            if (launchFrom == 1 && TextUtils.isEmpty(purposeConsents)) {
                reportDialogResult(launchFrom, str);
                if (resultListener != null && consentFormAvailable) {
                    resultListener.onResult();
                }
            } else if (launchFrom == 2) {
                reportDialogResult(launchFrom, str);
            }
            // Must come after the check above, because that check compares against the previous
            // value.
            purposeConsents = str;
            // 仅当值为"0"时视为不同意
            userConsent = !"0".equals(str);
            // The privacy-options path and a failed request pass null, which keeps the region from
            // the last request.
            if (consentFormAvailable != null) {
                locationInEur = consentFormAvailable;
            }
            logDebug("mLocationInEUR: " + locationInEur + " mUserConsent: " + userConsent);
            if (locationInEur != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_is_eur", locationInEur);
            }
            if (userConsent != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_user_consent", userConsent);
            }
        }

    }

    /**
     * 用户是否同意隐私政策
     *
     * @param context 上下文，为空时返回true
     * @return 是否同意
     */
    public boolean getUserConsent(Context context) {
        if (context != null) {
            // In-memory state wins; otherwise the saved flag is read, defaulting to consent when
            // nothing was saved.
            if (userConsent == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_user_consent", true);
            } else {
                return userConsent;
            }
        }
        return true;
    }

    /**
     * 是否欧盟地区，优先使用缓存值，否则读取本地存储
     *
     * @return true: 在欧盟， false: 不在欧盟或者无法判断
     */
    public boolean isLocationInEur(Context context) {
        if (context != null) {
            if (locationInEur == null) {
                // With nothing cached or saved, the region counts as outside the EU.
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_is_eur", false);
            } else {
                return locationInEur;
            }
        }
        return false;
    }

    /**
     * 启动器内展示GDPR
     */
    public void showGDPRInLauncher(Context context, com.common.route.privacy.NewGDPRDelegate delegate) {
        // Set tag for under age of consent. false means users are not under age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);

        // The main-looper handler holds only the timeout, so removeCallbacksAndMessages(null) in
        // each callback cancels it.
        Handler handler = new Handler(Looper.getMainLooper());
        timedOut = false;
        // 非合并模式下加上超时逻辑
        if (!SceneManager.getInstance().isMergeMode()) {
            handler.postDelayed(new Runnable() {   //3秒后仍未返回则超时结束
                @Override
                public void run() {
                    logDebug("requestTimeOut ");
                    // Set before onComplete so later callbacks still update state but skip
                    // completing the delegate.
                    timedOut = true;
                    delegate.onComplete(0, 0, "Timeout");
                }
            }, 3000);
        }
        if (context instanceof Activity) {
            // Start of the duration reported on both success and failure.
            long startTime = System.currentTimeMillis();
            consentInformation.requestConsentInfoUpdate(
                    (Activity) context,
                    params,
                    new ConsentSuccessListener(this, handler, startTime, consentInformation, context, delegate),
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                            // Handle the error.
                            logDebug("onConsentInfoUpdateFailure ");
                            handler.removeCallbacksAndMessages(null);
                            reportRequestDuration((double) (System.currentTimeMillis() - startTime), false);
                            // launchFrom 0 updates state without a dialog-result report.
                            updateConsentState(null, context, 0);
                            // The game still gets a region answer on failure, taken from the
                            // cached or saved value.
                            AppLoginCallback.isRequestLocationInEeaOrUnknownCallback(isLocationInEur(context));
                            if (!timedOut) {
                                delegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
                            }
                        }
                    });
        } else {
            // Without an Activity the request cannot run, so the timeout is cancelled and the
            // delegate completes at once, with no state update.
            handler.removeCallbacksAndMessages(null);
            delegate.onComplete(0, 0, "Activity 为空");
        }
    }

    /**
     * 游戏内应用授权界面
     */
    public void showPrivacyOptionsForm(Context context) {
        // Any context that is not an Activity shows nothing and reports nothing.
        if (context instanceof Activity) {
            UserMessagingPlatform.showPrivacyOptionsForm(
                    (Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(@Nullable FormError formError) {
                            // A dismiss with an error leaves the state and statistics untouched.
                            if (formError == null) {
                                reportGdprResult(2);
                                updateConsentState(null, context, 2);
                            }
                        }
                    });
        }
    }


    final void logDebug(String content) {
        Logger2.LogD("UmpHelper", content);
    }

    public void setUmpResultListener(UmpResultListener listener) {
        resultListener = listener;
    }

    /**
     * Carries everything one launcher request needs, because its callbacks run later and outside
     * showGDPRInLauncher.
     */
    public class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
        public final GdprHelper helper;
        public final Handler handler;
        public final long startTime;

        public final ConsentInformation consentInformation;
        public final Context context;
        public final com.common.route.privacy.NewGDPRDelegate delegate;

        @Override
        public void onConsentInfoUpdateSuccess() {
            helper.logDebug("onConsentInfoUpdateSuccess ");
            handler.removeCallbacksAndMessages(null);
            helper.reportRequestDuration((double) (System.currentTimeMillis() - startTime), true);
            helper.updateConsentState(consentInformation.isConsentFormAvailable(), context, 0);
            // purposeConsents has just been refreshed, so still empty plus an available form means
            // the user is about to see the form for the first time.
            if (TextUtils.isEmpty(helper.purposeConsents) && consentInformation.isConsentFormAvailable()) {
                // The cast holds because showGDPRInLauncher only sends a request for an Activity
                // context.
                if (null != context && !((Activity) context).isFinishing())
                    helper.reportGdprResult(1);
            }
            // The dismiss listener ends the flow whether or not a form is actually shown.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    (Activity) context,
                    new ConsentFormListener(this));
        }

        public ConsentSuccessListener(GdprHelper owner, Handler handler, long startTimeMillis, ConsentInformation information, Context context, com.common.route.privacy.NewGDPRDelegate delegate) {
            helper = owner;
            this.handler = handler;
            startTime = startTimeMillis;
            this.consentInformation = information;
            this.context = context;
            this.delegate = delegate;
        }

        public class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
            public final ConsentSuccessListener successListener;

            @Override
            public void onConsentFormDismissed(@Nullable FormError loadError) {
                // Consent has been gathered.
                successListener.helper.logDebug("onConsentFormDismissed ");
                // launchFrom 1 lets updateConsentState report the launcher result and notify the
                // UMP listener on first consent.
                successListener.helper.updateConsentState(successListener.consentInformation.isConsentFormAvailable(), successListener.context, 1);
                AppLoginCallback.isRequestLocationInEeaOrUnknownCallback(successListener.helper.isLocationInEur(successListener.context));
                // If the timeout already completed the delegate, only state and the region
                // callback are updated.
                if (!successListener.helper.timedOut) {
                    successListener.delegate.onComplete(0, 0, "onConsentFormDismissed");
                }
            }

            public ConsentFormListener(ConsentSuccessListener listener) {
                successListener = listener;
            }
        }
    }
}
