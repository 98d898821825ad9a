/*
 * The ads module behind AdsManagerHelper, registered by CoreRouteLoader. Start-up comes in
 * stages: the shipped ad config is read in every process; once the user agreed, the network SDKs
 * start (AdsManager.initAdsSdk) and the start screen gets the splash; when the game runs, the
 * delayed SDKs start and the game's slots are set up on its activity, so the game can load and
 * show through AdsManager. The game hears the results through AppLoginCallback: an interstitial's
 * show result and close, the video button's state and, when a video closes, whether it rewarded.
 * The hot splash shows whenever the app returns to the front. After the consent dialog the
 * networks get the consent and age flags again.
 */
package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.adapters.AdSdkAdapterBase;
import com.common.route.ads.AdsManagerProvider;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import app.ads.AdsManager;
import app.ads.AdsManagerBase;
import app.config.AdConfigManager;
import app.constants.AdConstants;
import app.gameres.AppLoginCallback;
import app.listeners.BannerListener;
import app.listeners.IconListener;
import app.listeners.InterstitialListener;
import app.listeners.SplashListener;
import app.listeners.VideoListener;
import app.scene.SceneManager;
import config.AdPlatConfig;
import config.AdPlatConfig2;
import config.SplashPlatConfig;
import config.VideoConfig;
import manager.AdScene;
import utils.LogUtil;

public class AdsManagerImp implements AdsManagerProvider {
    /** The application the network SDKs were started for (the route loader may build this class more than once). */
    private static WeakReference<Application> startedFor = new WeakReference<>(null);
    private int startedActivities;

    @Override
    public void initAdsInAllProcess(Application application) {
        AdConfigManager.getInstance().init(application);
    }

    @Override
    public void initAds(Context context) {
        Application app = (Application) context.getApplicationContext();
        AdConfigManager.getInstance().init(app);
        if (startedFor.get() != app) {
            startedFor = new WeakReference<>(app);
            ads().initAdsSdk(app);
            watchReturnToFront(app);
        }
        if (context instanceof Activity) {
            showStartSplash((Activity) context);
        }
    }

    @Override
    public void initAdsAfterColdLaunch(Context context) {
        ads().loadAdsFirstinit();
        Activity act = SceneManager.getInstance().getGameTemplate() != null ? SceneManager.getInstance().getGameTemplate().getAct() : null;
        if (act == null) {
            return;
        }
        AdConfigManager configs = AdConfigManager.getInstance();
        AdsManagerBase ads = ads();
        AdPlatConfig banner = configs.getBannerConfig(AdConstants.ADS_TYPE_BANNER, 0);
        if (banner != null) {
            ads.initBanner(banner, act, new SlotLog("banner"), null);
        }
        AdPlatConfig banner3 = configs.getBannerConfig(AdConstants.ADS_TYPE_BANNER, 2);
        if (banner3 != null) {
            ads.initBanner3(banner3, act, new SlotLog("banner3"), null);
        }
        AdPlatConfig collaspBanner = configs.getBannerConfig(AdConstants.ADS_TYPE_BANNER, 1);
        if (collaspBanner != null) {
            ads.initCollaspBanner(collaspBanner, act, new SlotLog("collapsible banner"), null);
        }
        AdPlatConfig2 inters = configs.getIntersConfig(AdConstants.ADS_TYPE_INTERS, 0);
        if (inters != null) {
            ads.initInterstitial(inters, act, new GameInterstitial());
        }
        AdPlatConfig2 gamePlayInters = configs.getIntersConfig(AdConstants.ADS_TYPE_INTERS, 3);
        if (gamePlayInters != null) {
            ads.initGamePlayInterstitial(gamePlayInters, act, new GameInterstitial());
        }
        VideoConfig video = configs.getVideoConfig(AdConstants.ADS_TYPE_VIDEO, 0);
        if (video != null) {
            ads.initVideo(video, act, new GameVideo());
        }
        VideoConfig insertVideo = configs.getVideoConfig(AdConstants.ADS_TYPE_VIDEO, 1);
        if (insertVideo != null) {
            ads.initInsertVideo(insertVideo, act, new GameVideo());
        }
        VideoConfig customVideo = configs.getVideoConfig(AdConstants.ADS_TYPE_VIDEO, 2);
        if (customVideo != null) {
            ads.initCustomVideo(customVideo, act, new GameVideo());
        }
        if (configs.getIconConfig(AdConstants.ADS_TYPE_ICON) != null) {
            ads.initIcon(configs.getIconConfig(AdConstants.ADS_TYPE_ICON), act, new SlotLog("icon"));
        }
        SplashPlatConfig hotSplash = configs.getSplashConfig(AdConstants.ADS_TYPE_SPLASH, 1);
        if (hotSplash != null) {
            ads.initAndLoadHotSplash(addContainer(act), hotSplash, act, new SlotLog("hot splash"));
        }
    }

    /** Shows the consent form where the user must still answer, then hands the networks the flags. */
    @Override
    public void showCustomizeUmp() {
        final Activity act = SceneManager.getInstance().getAct();
        if (act == null) {
            return;
        }
        UserMessagingPlatform.getConsentInformation(act).requestConsentInfoUpdate(act, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(act, error -> updatePrivacyStates()),
                error -> updatePrivacyStates());
    }

    private void updatePrivacyStates() {
        for (AdSdkAdapterBase adapter : new HashSet<>(AdSdkAdapterBase.getInstance().getAllApps().values())) {
            adapter.updatePrivacyStates();
        }
    }

    @Override
    public void onNewEvent(String eventName) {
        AdScene.getInstance().setLastEvent(eventName);
    }

    @Override
    public void onEnterGame(String gameName) {
        AdScene.getInstance().setGameName(gameName);
    }

    @Override
    public void modeLevel(String eventName, String level) {
        AdScene.getInstance().setLevel(eventName, level);
    }

    private static AdsManagerBase ads() {
        return AdsManager.getInstance();
    }

    private void showStartSplash(Activity act) {
        SplashPlatConfig splash = AdConfigManager.getInstance().getSplashConfig(AdConstants.ADS_TYPE_SPLASH, 0);
        if (splash == null) {
            return;
        }
        ads().initSplashSdk(act.getApplication());
        ads().initSplash(addContainer(act), splash, act, new SlotLog("splash"));
        ads().showSplash();
    }

    private static ViewGroup addContainer(Activity act) {
        FrameLayout container = new FrameLayout(act);
        act.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /** Shows the hot splash (once the game set it up) each time the app comes back to the front. */
    private void watchReturnToFront(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    ads().showHotSplash();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // An activity started before this watcher may stop: the count stays at 0.
                startedActivities = Math.max(0, startedActivities - 1);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The game hears an interstitial's show result (1 shown, 0 not) and its close. */
    private static class GameInterstitial implements InterstitialListener {
        private boolean shown;

        @Override
        public void onReceiveAdSuccess() {
            LogUtil.LogDByDebug("interstitial ready");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            LogUtil.LogDByDebug("interstitial failed: " + error);
        }

        @Override
        public void onShowAd() {
            shown = true;
            AppLoginCallback.showInterstitialResultCallback(1);
        }

        @Override
        public void onClickAd() {
            LogUtil.LogDByDebug("interstitial clicked");
        }

        @Override
        public void onCloseAd() {
            if (!shown) {
                AppLoginCallback.showInterstitialResultCallback(0);
            }
            shown = false;
            AppLoginCallback.showInterstitialCloseCallback();
        }
    }

    /**
     * The game hears whether a video is ready (the video button's state) and, when the video
     * closes, afterVideo(1) if the network rewarded it, afterVideo(0) if not, or afterVideoFailed
     * when none played.
     */
    private static class GameVideo implements VideoListener {
        private boolean started;
        private boolean rewarded;

        @Override
        public void onVideoAdLoaded() {
            AppLoginCallback.setVideoButtonStatus(1);
        }

        @Override
        public void onVideoAdFailedToLoad(String error) {
            AppLoginCallback.setVideoButtonStatus(0);
        }

        @Override
        public void onVideoStarted() {
            started = true;
        }

        @Override
        public void onVideoAdClick() {
            LogUtil.LogDByDebug("video clicked");
        }

        @Override
        public void onVideoCompleted() {
            LogUtil.LogDByDebug("video completed");
        }

        @Override
        public void onVideoRewarded(String label) {
            rewarded = true;
        }

        @Override
        public void onVideoAdClosed() {
            if (rewarded) {
                AppLoginCallback.afterVideo(1, 0);
            } else if (started) {
                AppLoginCallback.afterVideo(0, 0);
            } else {
                AppLoginCallback.afterVideoFailed(1);
            }
            started = false;
            rewarded = false;
        }
    }

    /** The slots the game has no callback for are logged. */
    private static class SlotLog implements BannerListener, SplashListener, IconListener {
        private final String slot;

        SlotLog(String slot) {
            this.slot = slot;
        }

        @Override
        public void onReceiveAdSuccess() {
            LogUtil.LogDByDebug(slot + " loaded");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            LogUtil.LogDByDebug(slot + " failed: " + error);
        }

        @Override
        public void onShowAd() {
            LogUtil.LogDByDebug(slot + " shown");
        }

        @Override
        public void onClickAd() {
            LogUtil.LogDByDebug(slot + " clicked");
        }

        @Override
        public void onCloseAd() {
            LogUtil.LogDByDebug(slot + " closed");
        }
    }
}
