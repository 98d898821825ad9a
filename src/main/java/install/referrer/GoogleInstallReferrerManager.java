/*
 * Reads the Play install referrer once per install and turns it into analytics data.
 * initInstallReferrer connects an InstallReferrerClient inside a ThreadManager task. On a
 * successful connection, fetchInstallReferrer reads the referrer details, parses the referrer
 * query string, caches the utm source, sets a user property and reports one
 * google_install_referrer event. A stored install_referrer_result flag stops later calls from
 * repeating the work, and getAdsUtmSource serves the cached source from memory or shared
 * preferences.
 */
package install.referrer;

import app.user.UserAppHelper;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.installreferrer.InstallReferrerProvider;

import app.statistic.EventBatcher;
import app.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

import app.common.InstallHelper;
import app.common.Logger2;

import threads.NamedRunnable;
import threads.ThreadManager;

public class GoogleInstallReferrerManager implements InstallReferrerProvider {
    /**
     * Assigned in initInstallReferrer before startConnection and null until then, so
     * disconnectClient does nothing before that point.
     */
    private InstallReferrerClient installReferrerClient;
    /**
     * In-memory copy of the ADS_MEDIA_SOURCE_ID preference; null means it has not been loaded yet.
     */
    private String utmSource;

    private void disconnectClient() {
        if (this.installReferrerClient != null) {
            this.installReferrerClient.endConnection();
        }

    }

    /**
     * Copies each known referrer key into a google_-prefixed event parameter and skips any key
     * absent from data, then adds the referrer details. The timestamps are the seconds values
     * taken from ReferrerDetails.
     */
    private void reportInstallReferrer(String referrerUrl, long referrerClickTime, long appInstallTime, long referrerClickServerTime, long installBeginServerTime, String installVersion, boolean instantExperienceLaunched, Map<String, String> data) {
        HashMap<String, Object> params = new HashMap();
        if (data.containsKey("utm_source")) {
            params.put("google_utm_source", data.get("utm_source"));
        }

        if (data.containsKey("utm_medium")) {
            params.put("google_utm_medium", data.get("utm_medium"));
        }

        if (data.containsKey("")) {
            params.put("google_utm_term", data.get(""));
        }

        if (data.containsKey("utm_content")) {
            params.put("google_utm_content", data.get("utm_content"));
        }

        if (data.containsKey("utm_campaign")) {
            params.put("google_utm_campaign", data.get("utm_campaign"));
        }

        if (data.containsKey("gclid")) {
            params.put("google_gclid", data.get("gclid"));
        }

        if (data.containsKey("utm_source_package")) {
            params.put("google_utm_source_package", data.get("utm_source_package"));
        }

        if (data.containsKey("utm_source_package_version")) {
            params.put("google_utm_source_package_version", data.get("utm_source_package_version"));
        }

        // A null or empty value is stored as an empty string. The keys above copy their value as
        // is.
        if (data.containsKey("utm_source_device_id")) {
            params.put("utm_source_device_id", TextUtils.isEmpty((CharSequence)data.get("utm_source_device_id")) ? "" : (String)data.get("utm_source_device_id"));
        }

        if (data.containsKey("utm_source_inline_install")) {
            params.put("utm_source_inline_install", TextUtils.isEmpty((CharSequence)data.get("utm_source_inline_install")) ? "" : (String)data.get("utm_source_inline_install"));
        }

        if (data.containsKey("") && !TextUtils.isEmpty((CharSequence)data.get(""))) {
            params.put("", (String)data.get(""));
        }

        params.put("google_referrer_url", referrerUrl);
        params.put("google_app_install_time", appInstallTime);
        params.put("google_install_version", installVersion);
        params.put("google_referrer_click_time", referrerClickTime);
        params.put("google_referrer_click_server_time", referrerClickServerTime);
        params.put("google_install_begin_server_time", installBeginServerTime);
        params.put("google_instant_experience_launched", instantExperienceLaunched);
        StatisticHelper.onNewEvent("google_install_referrer", params, new int[]{1});
    }

    /**
     * Only utm_source becomes a user property, and nothing is cleared when it is absent.
     */
    private void setUtmSourceUserProperty(Map<String, String> data) {
        if (data.containsKey("utm_source")) {
            EventBatcher.setUserProperty("google_utm_source", (String)data.get("utm_source"));
        }

    }

    /**
     * Runs only after a successful connection. Any exception, including one from
     * getInstallReferrer, is caught and logged, so the caller carries on and still marks the
     * referrer as fetched.
     */
    private void fetchInstallReferrer() {
        try {
            ReferrerDetails response = this.installReferrerClient.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            long referrerClickServerTime = response.getReferrerClickTimestampServerSeconds();
            long installBeginServerTime = response.getInstallBeginTimestampServerSeconds();
            String installVersion = response.getInstallVersion();
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
            Map<String, String> data = this.parseReferrerUrl(referrerUrl);
            Logger2.LogD("GoogleInstallReferrerManager", "referrerUrl = " + referrerUrl);
            Logger2.LogD("GoogleInstallReferrerManager", "referrerData = " + data);
            Logger2.LogD("GoogleInstallReferrerManager", "installVersion = " + installVersion);
            Logger2.LogD("GoogleInstallReferrerManager", "appInstallTime = " + appInstallTime);
            Logger2.LogD("GoogleInstallReferrerManager", "referrerClickTime = " + referrerClickTime);
            Logger2.LogD("GoogleInstallReferrerManager", "referrerClickServerTime = " + referrerClickServerTime);
            Logger2.LogD("GoogleInstallReferrerManager", "installBeginServerTime = " + installBeginServerTime);
            Logger2.LogD("GoogleInstallReferrerManager", "instantExperienceLaunched = " + instantExperienceLaunched);
            // The source is cached before the event is sent, so getAdsUtmSource can return it even
            // if reporting throws.
            this.cacheUtmSource(data);
            this.setUtmSourceUserProperty(data);
            this.reportInstallReferrer(referrerUrl, referrerClickTime, appInstallTime, referrerClickServerTime, installBeginServerTime, installVersion, instantExperienceLaunched, data);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.LogE("GoogleInstallReferrerManager", "getInstallReferrerInfo exception " + e.getMessage());
        }

    }

    /**
     * Splits on '&' and then on '=', keeping only pieces that split into exactly two parts. Values
     * are not URL-decoded, and a repeated key keeps its last value. Example:
     * "utm_source=x&utm_medium=cpc&flag&k=" yields {utm_source=x, utm_medium=cpc}, because "flag"
     * splits into one part and "k=" loses its trailing empty part.
     */
    private Map<String, String> parseReferrerUrl(String referrerUrl) {
        Map<String, String> resultMap = new HashMap<>();
        if (!TextUtils.isEmpty(referrerUrl)) {
            try {
                String[] params = referrerUrl.split("&");

                for (String param : params) {
                    String[] kv = param.split("=");
                    if (kv.length == 2) {
                        String key = kv[0];
                        String value = kv[1];
                        resultMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty or null referrer gives an empty map, so every containsKey check downstream is
        // false.
        return resultMap;
    }

    /**
     * Caches only when both utm_source and utm_source_package are non-empty and an app context
     * exists. The stored value is the source followed by "|", so "x" becomes "x|".
     */
    private void cacheUtmSource(Map<String, String> data) {
        String utmSource = (String)data.get("utm_source");
        String utmSourcePackage = (String)data.get("utm_source_package");
        if (!TextUtils.isEmpty(utmSource) && !TextUtils.isEmpty(utmSourcePackage) && UserAppHelper.curApp() != null) {
            this.utmSource = utmSource + "|";
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ADS_MEDIA_SOURCE_ID", this.utmSource);
        }

    }

    @Override
    public String getAdsUtmSource() {
        // With no app context, the in-memory value is never consulted and an empty string is
        // returned.
        if (UserAppHelper.curApp() == null) {
            return "";
        } else {
            // Loaded from preferences at most once. A missing preference yields "", which is not
            // null, so later calls reuse it until cacheUtmSource replaces it.
            if (this.utmSource == null) {
                this.utmSource = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ADS_MEDIA_SOURCE_ID", "");
            }

            return this.utmSource;
        }
    }

    @Override
    public void initInstallReferrer() {
        ThreadManager.runCache(new NamedRunnable("google_install_referrer") {
            @Override
            public void execute() {
                // A true flag means an earlier successful connection already ran the fetch, so no
                // new connection is made.
                if (SharedPreferencesUtil.getInstance().getBoolean("install_referrer_result", false)) {
                    Logger2.LogD("GoogleInstallReferrerManager", "已获取安装来源！");
                    return;
                }

                // Non-install builds never connect and never set the flag, so this check repeats
                // on every call.
                if (!InstallHelper.getInstance().isInstallVersion(UserApp.curApp())) {
                    Logger2.LogD("GoogleInstallReferrerManager", "非安装版本，不统计归因来源！");
                    return;
                }

                Logger2.LogD("GoogleInstallReferrerManager", "");
                GoogleInstallReferrerManager.this.installReferrerClient = InstallReferrerClient.newBuilder(UserApp.curApp()).build();
                GoogleInstallReferrerManager.this.installReferrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        Logger2.LogD("GoogleInstallReferrerManager", "Connect result：" + responseCode);
                        // Codes follow InstallReferrerClient.InstallReferrerResponse: 0 is OK, 1
                        // is service unavailable and 2 is feature not supported. Only 0 sets the
                        // flag, so codes 1 and 2 leave the work to a later call, and any other
                        // code is ignored.
                        switch (responseCode) {
                            case 0:
                                GoogleInstallReferrerManager.this.fetchInstallReferrer();
                                // Set after the fetch whether or not it succeeded, because
                                // fetchInstallReferrer catches its own exceptions; the client is
                                // then closed.
                                SharedPreferencesUtil.getInstance().setBoolean("install_referrer_result", true);
                                GoogleInstallReferrerManager.this.disconnectClient();
                                break;
                            case 1:
                                Logger2.LogD("GoogleInstallReferrerManager", "Connect result： Connection couldn't be established");
                                break;
                            case 2:
                                Logger2.LogD("GoogleInstallReferrerManager", "Connect result： API not available");
                        }

                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        Logger2.LogD("GoogleInstallReferrerManager", "referrer_service_disconnected");
                    }
                });
                Logger2.LogD("GoogleInstallReferrerManager", "");
            }
        });
    }

    /**
     * Ignores every event it receives.
     */
    @Override
    public void onEvent(Context ak, int type, HashMap<String, Object> data) {
    }
}
