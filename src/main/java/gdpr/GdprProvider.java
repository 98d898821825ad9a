/*
 * Runs the GDPR consent flow through one of two backends, chosen once by isUseUmp: the UMP helper,
 * or a legacy path of consent request, remote config and custom dialogs. On the legacy launcher
 * path, the consent request reports an EEA result, "GDPR_Control" is loaded, and a chain of pages
 * (one, then two, then the vendor list, or page four alone) records the user's choice in
 * GdprStateManager. Each result goes to the launcher delegate. The in-app path goes straight to
 * the vendor list, or to the privacy policy, and reports to its own delegate. Shared fields hold
 * the delegates, the request origin used in analytics events and the showing-dialog flag.
 */
package gdpr;

import policy.PrivacyPolicyHelper;

import web.WebViewHelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.CommonUtils;
import com.common.common.UserAppHelper;
import com.common.common.net.NetUtils;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.LogUtils;
import com.common.common.utils.TypeUtils;
import com.common.game.GameHelper;
import com.common.route.privacy.GDPRDelegate;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.consent.UmpHelper;

import dialog.BaseGdprDialog;
import dialog.DialogTheme;
import dialog.PageFourDialog;
import dialog.PageOneDialog;
import dialog.PageTwoDialog;
import dialog.VendorListDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import consent.ConsentUpdateListener;
import consent.GdprStateManager;

import vendor.VendorListAdapter;

/**
 * The public static forward methods below take an instance as their first parameter, named
 * context, and give outside code access to private members.
 */
public class GdprProvider implements GDPRProvider {
    /**
     * Held weakly; getContext falls back to the application context when init was never called.
     */
    private WeakReference<Context> contextRef;
    private NewGDPRDelegate launcherDelegate;
    private NewGDPRDelegate dialogDelegate;
    private GdprControlConfig controlConfig;
    private String requestType;
    /**
     * -1 means the "use_ump_gdpr" online value has not been read yet; isUseUmp fills it on first
     * use and then keeps it.
     */
    private int umpConfigState = -1;
    //是否配置admod AppId
    private boolean hasAdsAppId = true;
    /**
     * Status the in-app caller passed to showGDPRInApp, sent back unchanged as the first argument
     * of every dialogDelegate callback.
     */
    private int resultCode = 0;
    /**
     * Set when page one opens and cleared when any page saves a choice; read by
     * isShowingGDPRDialog.
     */
    private boolean showingDialog = false;

    /**
     * Holds the four underscore-separated tokens of the "GDPR_Control" online value, in order:
     * switch, page style, direct-policy flag, theme color.
     */
    static class GdprControlConfig {
        public String enableSwitch;
        public String pageStyle;
        public String directPolicy;
        public String themeColor;

        /**
         * The third argument is stored as directPolicy; showGDPRInApp opens the policy page when
         * it equals "1".
         */
        public GdprControlConfig(String enableSwitch, String pageStyle, String directPolicyGrey, String themeColor) {
            this.enableSwitch = enableSwitch;
            this.pageStyle = pageStyle;
            this.directPolicy = directPolicyGrey;
            this.themeColor = themeColor;
        }
    }


    private String resolveThemeColor() {
        if (controlConfig != null) {
            String color = controlConfig.themeColor;
            // Accepts only a '#' followed by exactly 6 or 3 hex digits, so "#4159EB" and "#abc"
            // pass while "#12345" or "4159EB" fall through to the default.
            if (!TextUtils.isEmpty(color) && color.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$")) {
                LogUtils.log("GDPRProvider", "【GDPR_Control】color颜色生效，使用在线主题颜色 " + color);
                return color;
            } else {
                LogUtils.log("GDPRProvider", "【GDPR_Control】【bad】color颜色值格式有问题， 有问题的颜色 " + color);
            }
        }
        // Default theme color, used when there is no config or the online color fails the format
        // check.
        return "#4159EB";
    }

    private void loadRemoteConfig() {
        // The config is parsed at most once per instance; later calls keep the first successful
        // result even if the online value changes.
        if (controlConfig != null) {
            return;
        }
        // Missing online value gives null here, which the empty check below treats like an empty
        // string.
        String configValue = TypeUtils.getString(CommonUtils.getOnlineConfigParams("GDPR_Control"), null);
        LogUtils.log("GDPRProvider", "【GDPR_Control】【RemoteConfig】" + configValue);
        if (!TextUtils.isEmpty(configValue)) {
            String[] split = configValue.split("_");
            // Example: "1_2_0_#FF0000" yields switch "1", page style "2", direct policy "0", color
            // "#FF0000". A trailing underscore such as "1_2_0_" splits into three tokens because
            // String.split drops trailing empties, so it is rejected as wrong format.
            if (split.length == 4) {
                controlConfig = new GdprControlConfig(split[0], split[1], split[2], split[3]);
                // Only a well-formed config replaces the shared dialog theme color; the dialogs
                // read it from DialogTheme.
                DialogTheme.themeColor = resolveThemeColor();
            } else {
                LogUtils.log("GDPRProvider", "【bad】【GDPR_Control】wrong format.");
            }
        } else {
            LogUtils.log("GDPRProvider", "【NO】【GDPR_Control】 config.");
        }
    }

    /**
     * Reports through callback.onComplete: 0 with a message on failure or when the activity is
     * gone, 1 for a non-EEA user, 2 for an EEA user.
     */
    private void requestConsentInfo(final Context context, final GDPRDelegate callback) {
        // The context must be an Activity; any other Context type throws ClassCastException here.
        final Activity activity = (Activity) context;

        // The publisher id is cut out of an app id string by extractPublisherId before the
        // request.
        final String[] publisherIds = new String[]{extractPublisherId("ca-app-pub-0000000000000000~0000000000")};
        ConsentInformation.getInstance(context).requestConsentInfoUpdate(publisherIds,
                new ConsentUpdateListener() {
                    @Override
                    public void onFailed(String errorDescription) {
                        if (callback != null) {
                            callback.onComplete(0, errorDescription);
                        }
                    }

                    @Override
                    public void onUpdated(boolean isEEA) {
                        // The activity is checked again at callback time because the update may
                        // arrive after the screen has finished.
                        LogUtils.log("GDPRProvider", "初始GDPR成功，是否为欧盟地区:" + isEEA);

                        // User's consent status successfully updated.
                        if (activity != null && !activity.isFinishing()) {
                            if (!isEEA) {
                                if (callback != null) {
                                    callback.onComplete(1, "非欧盟地区");
                                }
                            } else {
                                callback.onComplete(2, "");
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(0, "Activity 为空");
                            }
                        }

                    }
                });
    }


    /**
     * 从广告ID中解析publisherId
     *
     * @param adAppId 广告ID
     * @return 返回出版商ID，没有返回 ""
     */
    private static String extractPublisherId(String adAppId) {
        // Example: for "x-pub-12~34", indexPub is 2 and indexTi is 8, so the result is "pub-12".
        // If "~" is absent indexTi is -1, the test fails and "" is returned.
        int indexPub = adAppId.indexOf("pub");
        int indexTi = adAppId.indexOf("~");
        if (indexPub < indexTi) {
            String publisherId = adAppId.substring(indexPub, indexTi);
            return publisherId;
        }
        return "";
    }

    @Override
    public void init(Context context) {
        // Keeps the context weakly so the provider does not hold an Activity alive.
        contextRef = new WeakReference<>(context);
        LogUtils.log("GDPRProvider", "call init method");
    }

    @Override
    public void showGDPRInLauncher(Context context, final NewGDPRDelegate callback) {
        LogUtils.log("GDPRProvider", "call showGDPRInLauncher method ");
        // A null context ends the flow at once with status 0.
        if (context == null) {
            if (callback != null) {
                callback.onComplete(0, 0, "Context 为空");
            }
            return;
        }
        // Under UMP the helper owns the whole launcher flow and launcherDelegate is not set.
        if (isUseUmp()) {
            UmpHelper.getInstance().showGDPRInLauncher(context, callback);
        } else {
            // Tags every analytics event sent from the dialogs of this flow.
            requestType = "FROM_LAUNCHER";
            //初始化需要请求GDPR
            if (GDPRHelper.getInstance().needRequestGDPRInfo(context)) {
                // Without network the request is skipped and status 0 is reported.
                if (NetUtils.isNetworkAvailable(context)) {
                    LogUtils.log("GDPRProvider", "开始请求GDPR");
                    requestConsentInfo(context, new GDPRDelegate() {
                        @Override
                        public void onComplete(int resultCode, String message) {
                            // Only an EEA result (2) can lead to a dialog; results 0 and 1 drop
                            // through to the final callback.
                            if (resultCode == 2) {
                                // Passes true, since this branch only runs for resultCode 2.
                                GameHelper.setEeaUser(resultCode == 2);
                                // Even in the EEA no dialog is shown if the state manager says the
                                // user has already answered.
                                boolean needNewGDPR = GdprStateManager.getInstance().needShowDialog(context);
                                if (needNewGDPR) {
                                    //加载远程配置，确定怎么展示GDPR
                                    refreshConfig(GdprProvider.this);

                                    //通过switch概念，确定是否需要开启GDPR
                                    if (getControlConfig(GdprProvider.this) != null && getControlConfig(GdprProvider.this).enableSwitch.equals("0")) {
                                        LogUtils.log("GDPRProvider", "【GDPR_Control】switch开关生效，不开启GDPR弹框");
                                        if (callback != null) {
                                            callback.onComplete(0, 0, "【GDPR_Control】switch开关生效，不开启GDPR弹框");
                                        }
                                        return;
                                    }

                                    // Page style "2" shows the single-page style four dialog; any
                                    // other value, or no config, starts the page one, two,
                                    // vendor-list chain. A switch of "0" stops the flow before
                                    // this point with status 0.
                                    if (getControlConfig(GdprProvider.this) != null && getControlConfig(GdprProvider.this).pageStyle.equals("2")) {
                                        LogUtils.log("GDPRProvider", "【GDPR_Control】page开关生效，进入GDPR样式2弹框");
                                        forwardStyleFourDialog(GdprProvider.this, context);
                                    } else {
                                        //开始启动GDPR弹框
                                        forwardStyleOneDialog(GdprProvider.this, context);

                                    }
                                    // Returns without calling back; the dialog listeners report
                                    // later through launcherDelegate.
                                    return;
                                } else {
                                    LogUtils.log("GDPRProvider", "不满足NewGDPR 弹窗条件，重置请求状态为0");
                                    // resultCode here is the callback parameter, not the field, so
                                    // this only changes the status passed to the final onComplete
                                    // below.
                                    resultCode = 0;
                                }
                            }
                            if (callback != null) {
                                // Status 0 on failure, 1 for non-EEA, or 0 after the reset above;
                                // the first argument is always 0 on the launcher path.
                                callback.onComplete(0, resultCode, message);
                            }
                        }
                    });

                } else {
                    if (callback != null) {
                        LogUtils.log("GDPRProvider", "网络连接失败，状态码 0");
                        callback.onComplete(0, 0, "网络连接失败");
                    }
                }
            } else {
                if (callback != null) {
                    // Both branches only pick a log line; the caller gets status 1 either way.
                    if (GdprStateManager.getInstance().needShowDialog(context)) {
                        LogUtils.log("GDPRProvider", "不需要初始化GDPR，地址不在欧盟区域");
                    } else {
                        LogUtils.log("GDPRProvider", "不需要初始化GDPR，已经初始化过GDPR");
                    }
                    callback.onComplete(0, 1, "不需要初始化GDPR，直接返回.");
                }
            }
            // Stored on every legacy path so the dialogs started from the request callback can
            // report to this caller.
            launcherDelegate = callback;
        }
    }

    @Override
    public void showGDPRInApp(Context context, int resultCode, String agreeResult, NewGDPRDelegate delegate) {
        // Under UMP the helper shows its privacy options form and delegate is never called.
        if (isUseUmp()) {
            UmpHelper.getInstance().showPrivacyOptionsForm(context);
        } else {
            LogUtils.log("GDPRProvider", "call showGDPRInApp method ");
            LogUtils.log("GDPRProvider", "即将开始展示GDPR弹框");
            //加载远程配置，确定怎么展示GDPR
            loadRemoteConfig();
            // Direct policy "1" opens the privacy policy page instead of any consent dialog,
            // without calling delegate.
            if (getControlConfig(GdprProvider.this) != null && getControlConfig(GdprProvider.this).directPolicy.equals("1")) {
                openPrivacyPolicy(context);
            } else {
                // Outside the EEA nothing is shown and delegate is not called.
                if (locationInEeaOrUnknown()) {
                    requestType = "FROM_APP_INNER";
                    // Saved so the vendor list can echo it back as the first argument of
                    // dialogDelegate.onComplete.
                    this.resultCode = resultCode;
                    dialogDelegate = delegate;
                    showVendorList(context, agreeResult, true);
                } else {
                    LogUtils.log("GDPRProvider", "未在GDPR限制区域，不弹框");
                }
            }
        }
    }


    private void showStyleOneDialog(final Context context) {
        // Set before the dialog is posted, so isShowingGDPRDialog is already true while the UI
        // thread work is pending.
        showingDialog = true;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageOneDialog dialog = new PageOneDialog(context, true, true, new BaseGdprDialog.Listener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public boolean onResult(int steps, int userSelectStatus) {
                        // Status 1 means accept all on page one: both permissions are saved, the
                        // launcher flag is stored and the launcher delegate gets status 12; any
                        // other status moves on to page two.
                        if (userSelectStatus == 1) {
                            //同意PA,同意DC
                            GdprStateManager.getInstance().setCollectDataAllowed(getContext(), true);
                            GdprStateManager.getInstance().setPersonalAdsAllowed(getContext(), true);
                            showingDialog = false;
                            // Stores the launcher flag, which the helper uses in its later
                            // needRequestGDPRInfo checks.
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);

                            LogUtils.log("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            if (launcherDelegate != null) {
                                launcherDelegate.onComplete(0, 12, null);
                            }

                            // Page ids in events: "1" and "2" for the first pages, "3" for the
                            // vendor list, "4" for the single-page style.
                            trackEvent("1", "confirmation", "TYPE_ALLOW_BOTH");
                        } else {
                            trackEvent("1", "goForward", null);
                            //进入二级弹窗
                            forwardStyleTwoDialog(GdprProvider.this, context);
                        }
                        return true;
                    }
                }, new PageOneDialog.StateListener() {
                    @Override
                    public void onStateChanged(int permissionState, boolean isSkipToSettings) {
                    }
                });
                dialog.show();
                trackEvent("1", "show", null);

            }
        });
    }

    /**
     * Static forwarder to showStyleOneDialog; used from the consent callback in
     * showGDPRInLauncher.
     */
    public static void forwardStyleOneDialog(GdprProvider context, Context context1) {
        context.showStyleOneDialog(context1);
    }

    private void showStyleTwoDialog(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page two: status 1 accepts both, as on page one; any other status opens the
                // vendor list in launcher mode.
                final PageTwoDialog dialog2 = new PageTwoDialog(context, new BaseGdprDialog.Listener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public boolean onResult(int steps, int userSelectStatus) {
                        if (userSelectStatus == 1) {
                            //同意PA,同意DC
                            GdprStateManager.getInstance().setCollectDataAllowed(getContext(), true);
                            GdprStateManager.getInstance().setPersonalAdsAllowed(getContext(), true);
                            showingDialog = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                            if (launcherDelegate != null) {
                                launcherDelegate.onComplete(0, 12, null);
                            }
                            LogUtils.log("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            trackEvent("2", "confirmation", "TYPE_ALLOW_BOTH");
                        } else {
                            // Launcher mode passes a null agreeResult and false, so the vendor
                            // list starts with both switches on and reports to launcherDelegate.
                            trackEvent("2", "goForward", null);
                            //进入厂商页面
                            showVendorList(context, null, false);
                        }
                        return true;
                    }
                });
                dialog2.show();
                trackEvent("2", "show", null);
            }
        });
    }

    public static void forwardStyleTwoDialog(GdprProvider context, Context context1) {
        context.showStyleTwoDialog(context1);
    }


    private void showStyleFourDialog(final Context context) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page four handles only status 1; every other status just returns true without
                // saving state or calling the delegate.
                final PageFourDialog dialog = new PageFourDialog(context, new BaseGdprDialog.Listener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public boolean onResult(int steps, int userSelectStatus) {
                        // Same accept-all handling as pages one and two, ending with status 12 to
                        // the launcher delegate.
                        if (userSelectStatus == 1) {
                            //同意PA,同意DC
                            GdprStateManager.getInstance().setCollectDataAllowed(getContext(), true);
                            GdprStateManager.getInstance().setPersonalAdsAllowed(getContext(), true);
                            LogUtils.log("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            showingDialog = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                            if (launcherDelegate != null) {
                                launcherDelegate.onComplete(0, 12, null);
                            }
                            trackEvent("4", "confirmation", "TYPE_ALLOW_BOTH");
                        }
                        return true;
                    }

                });
                dialog.show();
                trackEvent("4", "show", null);
            }
        });
    }

    public static void forwardStyleFourDialog(GdprProvider context, Context context1) {
        context.showStyleFourDialog(context1);
    }


    /**
     * dialogNeedShow true means the in-app entry: switches start from the saved state and results
     * go to dialogDelegate. False means the launcher chain: switches start on, back returns to
     * page two and results go to launcherDelegate.
     */
    private void showVendorList(final Context context, final String agreeResult, final boolean dialogNeedShow) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread from the bundled asset each time the list is shown.
                List<VendorListAdapter.Company> lists = new ArrayList<>();
                JSONArray companies = null;
                try {
                    // Any read or parse failure leaves companies null, and the dialog then shows
                    // an empty vendor list.
                    String content = readGdprJson();
                    JSONObject object = new JSONObject(content);
                    companies = object.getJSONArray("companies");
                    Log.d("", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each entry is read on its own, so one entry with a missing or non-string field
                // is skipped without dropping the rest.
                if (companies != null) {
                    for (int i = 0; i < companies.length(); i++) {
                        try {
                            JSONObject o = (JSONObject) companies.get(i);
                            String name = (String) o.get("company_name");
                            String url = (String) o.get("policy_url");
                            VendorListAdapter.Company vendorCompany = new VendorListAdapter.Company();
                            vendorCompany.setName(name);
                            vendorCompany.setUrl(url);
                            lists.add(vendorCompany);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // In launcher mode both switches start on; only the in-app mode reflects the
                // current consent state.
                boolean isDataOn = true;
                boolean isGA = true;
                if (dialogNeedShow) {
                    isGA = canUsePrivacyDataInEEA(context);
                    isDataOn = canCollectDataInEEA(context);
                }
                VendorListDialog dialog = new VendorListDialog(context, isGA, isDataOn, agreeResult, lists, new BaseGdprDialog.Listener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public boolean onResult(int steps, int userSelectStatus) {
                        // 1000 opens the privacy policy and returns false, the only result this
                        // listener answers with false.
                        if (userSelectStatus == 1000) {
                            //点击隐私政策详情
                            openPrivacyPolicy(context);
                            return false;
                        }
                        // Statuses 1 to 9 mean "back"; 0 and 10 and above are treated as a
                        // confirmed choice.
                        if (userSelectStatus != 0 && userSelectStatus < 10) {
                            //返回弹框
                            if (dialogNeedShow) {
                                // In-app back reports status 4 with the stored resultCode and does
                                // not change consent.
                                if (dialogDelegate != null) {
                                    dialogDelegate.onComplete(resultCode, 4, null);
                                }
                                trackEvent("3", "goBack", null);
                            } else {
                                // Launcher back goes back to page two, which can open this list
                                // again.
                                trackEvent("3", "goBack", null);
                                forwardStyleTwoDialog(GdprProvider.this, context);
                            }
                            return true;
                        } else {
                            //点击确认
                            boolean isUserCollectDataOn = userSelectStatus % 100 == 10;
                            // The status encodes both switches: tens digit 1 means data collection
                            // on, hundreds digit 1 means personalised ads on. Example: 110 gives
                            // both on (reported 12), 10 gives data only (13), 100 gives ads only
                            // (2), 0 gives neither (3).
                            boolean isUserGAOn = userSelectStatus / 100 == 1;

                            // Both choices are saved before any delegate is told, so callers that
                            // query state from the callback see the new values.
                            GdprStateManager.getInstance().setCollectDataAllowed(getContext(), isUserCollectDataOn);
                            GdprStateManager.getInstance().setPersonalAdsAllowed(getContext(), isUserGAOn);
                            showingDialog = false;
                            // In-app mode reports with the stored resultCode; launcher mode
                            // reports 0 first and also saves the launcher flag.
                            if (dialogNeedShow) {
                                if (dialogDelegate != null) {
                                    if (isUserCollectDataOn) {
                                        if (isUserGAOn) {
                                            dialogDelegate.onComplete(resultCode, 12, null);
                                        } else {
                                            dialogDelegate.onComplete(resultCode, 13, null);
                                        }
                                    } else {
                                        if (isUserGAOn) {
                                            dialogDelegate.onComplete(resultCode, 2, null);
                                        } else {
                                            dialogDelegate.onComplete(resultCode, 3, null);
                                        }
                                    }
                                }
                            } else {
                                GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                                if (launcherDelegate != null) {
                                    if (isUserCollectDataOn) {
                                        if (isUserGAOn) {
                                            launcherDelegate.onComplete(0, 12, null);
                                        } else {
                                            launcherDelegate.onComplete(0, 13, null);
                                        }
                                    } else {
                                        if (isUserGAOn) {
                                            launcherDelegate.onComplete(0, 2, null);
                                        } else {
                                            launcherDelegate.onComplete(0, 3, null);
                                        }
                                    }
                                }
                            }

                            LogUtils.log("GDPRProvider", String.format(Locale.ENGLISH, "用户保存GDPR设置 Allow Collect Data == %s, Allow Ads Personalized == %s.",
                                    isUserCollectDataOn ? "true" : "false", isUserGAOn ? "true" : "false"));

                            // The agreeResult sent in the event follows the same four-way split as
                            // the delegate status.
                            if (isUserCollectDataOn && isUserGAOn) {
                                trackEvent("3", "confirmation", "TYPE_ALLOW_BOTH");
                            } else if (isUserCollectDataOn) {
                                trackEvent("3", "confirmation", "TYPE_ALLOW_DATA_COLLECTION");
                            } else if (isUserGAOn) {
                                trackEvent("3", "confirmation", "TYPE_ALLOW_PA_ONLY");
                            } else {
                                trackEvent("3", "confirmation", "NOT_ALLOW_BOTH");
                            }
                            return true;
                        }
                    }
                }, new PageOneDialog.StateListener() {
                    @Override
                    public void onStateChanged(int permissionState, boolean isSkipToSettings) {
                    }
                }, new VendorListDialog.OnCompanyClickListener() {
                    @Override
                    public void onCompanyClick(VendorListAdapter.Company company, int position) {
                        LogUtils.log("GDPRProvider", "Company == " + company.getName() + ",Link == " + company.getUrl());
                        // The company URL is passed as both policy and terms link; only the policy
                        // link is opened.
                        openPolicyLink((Activity) context, company.getName(), company.getUrl(), company.getUrl());
                    }
                });
                dialog.show();
                trackEvent("3", "show", null);
            }
        });
    }

    /**
     * The context must be an Activity, as the cast requires.
     */
    private void openPrivacyPolicy(Context context) {
        PrivacyPolicyHelper.gotoPrivacyPolicyStatic((Activity) context);
    }

    /**
     * 打开隐私政策链接
     */
    public static void openPolicyLink(Activity context, String title, String policyLink, String termsLink) {
        // Skips opening when the activity is null or finishing.
        if (context != null && !context.isFinishing()) {
            WebViewHelper.openUrl(context, policyLink, title);
        }
    }

    @Override
    public boolean isShowingGDPRDialog() {
        LogUtils.log("GDPRProvider", "call isShowingGDPRDialog method ");
        // Reflects only the flag set by page one and cleared on save, or set through
        // setShowingDialog.
        return showingDialog;
    }

    @Override
    public void setUmpResultListener(UmpResultListener listener) {
        // Hands the listener straight to the UMP helper.
        UmpHelper.getInstance().setUmpResultListener(listener);
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        LogUtils.log("GDPRProvider", "call locationInEeaOrUnknown method ");
        // Uses the stored context, not a caller's, so it works before any dialog is shown.
        if (isUseUmp()) {
            return UmpHelper.getInstance().isLocationInEur(getContext());
        }
        return GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(getContext());
    }

    @Override
    public boolean canCollectDataInEEA(Context context) {
        LogUtils.log("GDPRProvider", "call canCollectDataInEEA method ");
        if (isUseUmp()) {
            // Under UMP collection is always allowed here; consent is left to the UMP helper.
            return true;
        }
        if (locationInEeaOrUnknown()) {
            int state = getGDPRStateCode(context);
            // State 0, 2 or 3 blocks data collection; any other value, such as 12 or 13, allows
            // it.
            boolean shouldNotInitData = state == 0 || state == 2 || state == 3;
            if (shouldNotInitData) {
                LogUtils.log("GDPRProvider", "不可进行数据收集初始化");
            }
            return !shouldNotInitData;
        }
        return true;
    }

    @Override
    public boolean canUsePrivacyDataInEEA(Context context) {
        LogUtils.log("GDPRProvider", "call canUsePrivacyDataInEEA method ");
        if (isUseUmp()) {
            return true;
        }
        if (locationInEeaOrUnknown()) {
            // Inside the EEA, personalised data use follows the legacy helper's needInitSDK
            // answer; outside it is always allowed.
            return GDPRHelper.getInstance().needInitSDK(context);
        }
        return true;
    }

    @Override
    public boolean isAlreadyAgreedGDPR() {
        LogUtils.log("GDPRProvider", "call isAlreadyAgreedGDPR method ");
        // Only state 12, both permissions granted, counts as agreed.
        return GdprStateManager.getInstance().getStateCode(getContext()) == 12;
    }


    @Override
    public boolean isSatisfiedGDPREngagement() {
        LogUtils.log("GDPRProvider", "call isSatisfiedGDPREngagement method ");
        // True when either permission is denied; under UMP both checks return true, so this
        // returns false.
        if (!canCollectDataInEEA(getContext()) || !canUsePrivacyDataInEEA(getContext())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAllowShowPersonalAds(Context context) {
        LogUtils.log("GDPRProvider", "call isAllowShowPersonalAds method ");
        if (isUseUmp()) {
            // Personalised ads follow the UMP consent under UMP and the legacy helper otherwise.
            return UmpHelper.getInstance().getUserConsent(context);
        }
        return GDPRHelper.getInstance().isAllowShowPersonalAds(context);
    }

    @Override
    public int getGDPRStateCode(Context context) {
        LogUtils.log("GDPRProvider", "call getGDPRStateCode method ");
        if (isUseUmp()) {
            // -1 under UMP, where no legacy state code is kept.
            return -1;
        }
        return GdprStateManager.getInstance().getStateCode(context);
    }


    public String readGdprJson() throws IOException {
        // Lines are joined without separators, which is enough for JSON since newlines in it are
        // only whitespace.
        StringBuilder content = new StringBuilder();
        AssetManager manager = getContext().getAssets();
        String fileName = "GDPR.json";

        // If the asset cannot be opened the IOException is thrown before the try, so there is no
        // reader to close.
        BufferedReader bf = new BufferedReader(new InputStreamReader(
                manager.open(fileName)));
        try {
            String line;
            while ((line = bf.readLine()) != null) {
                content.append(line);
            }
        } finally {
            // The reader is closed even when a read fails, and the exception still reaches the
            // caller.
            bf.close();
        }
        return content.toString();
    }

    public static GdprControlConfig getControlConfig(GdprProvider context) {
        // Null until loadRemoteConfig has parsed a well-formed "GDPR_Control" value.
        return context.controlConfig;
    }

    public void trackEvent(String page, String type, String agreeResult) {
        // 昵称：page
        // 描述 ：表示，page1,page2,3,4 说明
        //
        //昵称 ：requestType
        //描述 ：表示，这个弹框是启动app 初始化时候出现的，还是，app内部的按钮操作后出现的
        //
        //昵称 ：type
        //描述 ：表示当前的操作行为是什么
        //
        //昵称 ：agreeResult
        //描述 ：表示当用户Accept后的内容是什么

        HashMap<String, Object> paramsMap = new HashMap<>();
        // type and agreeResult are added only when non-null, so a "show" event carries just page
        // and requestType.
        paramsMap.put("page", page);
        // requestType is the last value set by an entry method and is null if neither legacy entry
        // has run.
        paramsMap.put("requestType", requestType);
        if (type != null) {
            paramsMap.put("type", type);
        }
        if (agreeResult != null) {
            paramsMap.put("agreeResult", agreeResult);
        }
        // Every dialog event goes out under the same name; the fields above tell pages and actions
        // apart.
        StatisticHelper.onEvent("new_gdpr_dialog", paramsMap, 1);
    }

    /**
     * Static forwarder to loadRemoteConfig, which parses the config at most once.
     */
    public static void refreshConfig(GdprProvider context) {
        context.loadRemoteConfig();
    }

    private Context getContext() {
        Context context;
        // Once a reference exists, a collected context is returned as null instead of falling back
        // to the application context.
        if (contextRef != null) {
            context = contextRef.get();
        } else {
            // The fallback is cached, so later calls reuse the application context.
            context = UserAppHelper.getApplication().getApplicationContext();
            contextRef = new WeakReference<>(context);
        }
        return context;
    }

    /**
     * Gives outside code the delegate last set by showGDPRInLauncher.
     */
    public static NewGDPRDelegate getLauncherDelegate(GdprProvider context) {
        return context.launcherDelegate;
    }

    public static Context getOwnerContext(GdprProvider context) {
        return context.getContext();
    }

    public static NewGDPRDelegate getDialogDelegate(GdprProvider context) {
        return context.dialogDelegate;
    }


    /**
     * Static forwarder to openPrivacyPolicy, with the same Activity requirement.
     */
    public static void forwardPrivacyPolicy(GdprProvider context, Context context1) {
        context.openPrivacyPolicy(context1);
    }

    /**
     * Returns the status last stored by showGDPRInApp, 0 if it was never called.
     */
    public static int getResultCode(GdprProvider context) {
        return context.resultCode;
    }

    public static void showVendorListStatic(GdprProvider context, Context context1, String agreeResult, boolean dialogNeedShow) {
        context.showVendorList(context1, agreeResult, dialogNeedShow);
    }

    /**
     * Returns the value it was given, so callers can set and use the flag in one expression.
     */
    public static boolean setShowingDialog(GdprProvider context, boolean showing) {
        context.showingDialog = showing;
        return showing;
    }

    @Override
    public boolean isUseUmp() {
        // Both the online flag and the manifest check are read only on the first call; later
        // changes are not seen.
        if (umpConfigState == -1) {
            // Defaults to 1, so a missing online value selects UMP as long as an app id is
            // present.
            umpConfigState = TypeUtils.getInt(CommonUtils.getOnlineConfigParams("use_ump_gdpr"), 1);
            //没配置广告ID采用原来的方式
            hasAdsAppId = hasAdmobAppId(getContext());

        }

        // Example: online value "0" always selects the legacy path; value 1 with no manifest app
        // id also selects the legacy path.
        return umpConfigState != 0 && hasAdsAppId;
    }

    private boolean hasAdmobAppId(Context context) {
        // A null context counts as having an app id, so UMP then depends only on the online flag.
        if (context == null) {
            return true;
        }
        String value = "";
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle data = appInfo.metaData;
                if (data != null) {
                    // Reads the app id from the manifest meta-data key
                    // com.google.android.gms.ads.APPLICATION_ID.
                    value = data.getString("com.google.android.gms.ads.APPLICATION_ID");
                }
            }
        } catch (Exception e) {

        }
        // A missing key, missing meta-data or any lookup exception gives false, which forces the
        // legacy path.
        return !TextUtils.isEmpty(value);
    }

}
