/*
 * Runs an Odeeo audio icon ad for one placement. startRequestAd splits the configured ids,
 * computes the icon offsets, and starts the SDK through OdeeoSdkManager. Its callback builds an
 * AdUnit, or reuses the existing one when the placement has not changed. The shared adListener
 * turns SDK availability, impression, click, close and show-failure events into the base adapter's
 * notify calls, and keeps the latest AdData so getSDKPrice can report its eCPM. startShowAd later
 * shows the unit on the UI thread, but only if an ad is available.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.SharedPreferencesUtil;

import app.common.ConvertUtil;
import app.common.DensityUtil;
import app.common.Logger2;
import io.odeeo.sdk.AdListener;
import io.odeeo.sdk.AdPosition;
import io.odeeo.sdk.AdUnit;
import io.odeeo.sdk.OdeeoSDK;
import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

import config.AdConfigBase;
import config.AdzConfig;
import core.AdStrategyConfig;
import utils.LogUtil;

public class OdeeoAudioIconAd extends BaseAudioAdAdapter {
    public static final int ADPLAT_ID = 359;
    /**
     * Last AdData reported as available; getSDKPrice reads it, and it stays null until the first
     * fill.
     */
    private AdData adData;
    /**
     * Placement id the current adUnit was built for; it is empty until the first unit is created.
     */
    private String lastCreatePid = "";

    private AdUnit adUnit;
    /**
     * Offsets in dp for the centered icon. They start at 0 and -50, resetOffset restores those
     * values, and setOffset recomputes them before every request.
     */
    public int xOffset = 0;
    public int yOffset = -50;

    public OdeeoAudioIconAd(Context ctx, AdConfigBase adPlatConfig, AdzConfig adzConfig, AdStrategyConfig adStrategyConfig) {
        super(ctx, adPlatConfig, adzConfig, adStrategyConfig);
    }

    private void log(String msg) {
        msg = adPlatConfig.platId + "------Odeeo Native Over " + msg;
        LogUtil.LogDByDebug(msg);
    }


    /**
     * Only availability changes, impressions, clicks, closes and show failures reach the base
     * adapter; the other callbacks only log.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAvailabilityChanged(boolean isAdAvailable, @NonNull AdData adData) {
            log("onAvailabilityChanged isAdAvailable " + isAdAvailable
                    + " adData " + adData
                    + " lastCreatePid " + lastCreatePid);

            // Events that arrive after the activity has started finishing are dropped, so no
            // success or failure is reported for a closing screen.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (isAdAvailable) {
                // adData is stored before success is reported, so a price read during that
                // notification already sees the new eCPM.
                OdeeoAudioIconAd.this.adData = adData;
                notifyWFRequestAdSuccessWithTimeOut();
                log("请求成功");
            } else {
                notifyRequestAdFail("request error");
            }
        }

        @Override
        public void onShow() {
            float deviceVolumeLevel = OdeeoSDK.getDeviceVolumeLevel();
            log("onShow getDeviceVolumeLevel " + deviceVolumeLevel);

        }

        @Override
        public void onShowFailed(@NonNull String s, @NonNull AdUnit.ErrorShowReason error, @Nullable String s1) {
            log("onShowFailed s1 " + s1);
            // The SDK gives no numeric code here, so 0 is passed together with the SDK's text.
            notifyShowAdError(0, s1);
        }

        @Override
        public void onClick() {
            log("onClick ");
            notifyClickAd();
        }

        @Override
        public void onClose(@NonNull AdUnit.CloseReason closeReason) {
            log("onClose ");
            notifyCloseAd();
        }

        @Override
        public void onPause(@NonNull AdUnit.StateChangeReason stateChangeReason) {
            log("onPause ");
        }

        @Override
        public void onResume(@NonNull AdUnit.StateChangeReason stateChangeReason) {
            log("onResume ");
        }

        @Override
        public void onReward(float v) {
            log("onReward ");
        }

        @Override
        public void onImpression(@NonNull ImpressionData impressionData) {
            log("onImpression lastCreatePid "+ lastCreatePid+" impressionData " + impressionData);
            notifyShowAd();
        }

        @Override
        public void onMute(boolean b) {
            log("onMute " + b);
        }

        @Override
        public void onRewardedPopupClosed(@NonNull AdUnit.CloseReason closeReason) {
            log("onRewardedPopupClosed ");
        }

        @Override
        public void onRewardedPopupAppear() {
            log("onRewardedPopupAppear ");
        }
    };

    @Override
    public double getSDKPrice() {
        if (adData != null) {
            // eCPM is a price per thousand impressions, so dividing by 1000 gives a price per
            // impression: an eCPM of 2.5 becomes 0.0025. Until any ad data arrives, the base
            // adapter's price is used.
            return adData.getECPM() / 1000.0;
        }
        return super.getSDKPrice();
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals is expected as "appKey,placementId"; fields after the second are ignored. For
        // example, "key,p1" gives appKey "key" and pid "p1". With fewer than two fields the
        // request fails at once.
        String[] adIdSplit = adPlatConfig.adIdVals.split(",");
        if (adIdSplit.length >= 2) {
            String appKey = adIdSplit[0];
            String pid = adIdSplit[1];
            log("广告开始 appKey " + appKey + " placementId: " + pid);
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid)) {
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // Offsets are computed before init so the AdUnit created in the callback uses them. A
            // reused unit keeps the position it was given when it was created.
            setOffset();
            adsOnEventDeviceVolume();
            OdeeoSdkManager.getInstance().initSDK(ctx, appKey, new AdSdkInitializer.AdapterInitListener() {
                @Override
                public void onInitSucceed(Object object) {

                    // A new AdUnit is built when none exists or the placement id differs from the
                    // one the current unit was made for. Its result then arrives through
                    // onAvailabilityChanged. Otherwise the existing unit is reused, and success is
                    // reported only if it already has an ad.
                    if (adUnit == null || (!TextUtils.isEmpty(lastCreatePid) && !TextUtils.equals(lastCreatePid, pid))) {
                        lastCreatePid = pid;
                        adUnit = new AdUnit((Activity) ctx, AdUnit.PlacementType.AudioIconAd, adListener, pid);
                        AdPosition.IconPosition position = AdPosition.IconPosition.Centered;
                        adUnit.setIconSize(70);
                        adUnit.setIconPosition(position, xOffset, yOffset);

                    }else {
                        if(adUnit.isAdAvailable()) {
                            notifyRequestAdSuccess();
                        }
                    }
                    log("load AudioIconAd isAdAvailable " + adUnit.isAdAvailable() +" isAdCache "+adUnit.isAdCached() +" yOffset  " + yOffset + " xOffset " + xOffset);
                }

                @Override
                public void onInitFail(Object object) {
                    // An init failure is only logged; no failure is reported from here.
                    log(" onInitFail ");
                }
            });


            // true only means the SDK start was requested; the actual fill or failure is reported
            // asynchronously through the listener.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        if(ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }else {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The show happens on the UI thread. If no unit exists or no ad is available,
                    // nothing is shown and nothing is reported.
                    if(adUnit!= null&&adUnit.isAdAvailable()) {
                        log(" 开始展示 ");
                        adUnit.showAd();
                    }
                }
            });

        }
    }

    @Override
    public boolean isLoaded() {
        if (adUnit == null) {
            return false;
        }
        return adUnit.isAdAvailable();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    /**
     * Reads "X_Y" percentages of the screen size in dp. For example, "10_-20" on a 360x640 dp
     * screen gives xOffset 36 and yOffset -128; integer division truncates. A missing config, an
     * empty value, a wrong number of parts, or a value outside -100..100 restores the defaults.
     */
    private void setOffset() {
        if (adzConfig == null) {
            resetOffset();
            return;
        }
        String showGameParameter = adzConfig.customParams.get("audio_ads_position_parameter");
        // In debug builds a locally stored value under "odeeo_text_x_y" overrides the config
        // value, and falls back to the config value when none is stored.
        if (Logger2.isDebug) {
            showGameParameter = SharedPreferencesUtil.getInstance().getString("odeeo_text_x_y", showGameParameter);
        }
        if (TextUtils.isEmpty(showGameParameter)) {
            resetOffset();
            return;
        }
        String[] split = showGameParameter.split("_");
        if (split.length != 2) {
            resetOffset();
            return;
        }
        int ratioX = ConvertUtil.ObjectToIntDef(split[0], 0);
        int ratioY = ConvertUtil.ObjectToIntDef(split[1], 0);
        if (ratioX < -100 || ratioX > 100 || ratioY < -100 || ratioY > 100) {
            resetOffset();
            return;
        }
        // Screen pixels are converted to dp so the offsets match the dp units used for the icon
        // position.
        int screenWidth = DensityUtil.px2dip(ctx, DensityUtil.getScreenWidth(ctx));
        int screenHeight = DensityUtil.px2dip(ctx, DensityUtil.getScreenHeight(ctx));
        xOffset = ratioX * screenWidth / 100;
        yOffset = ratioY * screenHeight / 100;
        log(" screenWidth " + screenWidth + " screenHeight " + screenHeight + " xOffset " + xOffset + " yOffset " + yOffset + " showGameParameter " + showGameParameter);
    }

    private void resetOffset() {
        xOffset = 0;
        yOffset = -50;
    }
}
