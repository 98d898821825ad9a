/*
 * The ad facade's contract (AdsManager is its one implementation): start-up of the network SDKs,
 * then per slot init, load, show, hide, ready checks and reports, and the activity lifecycle.
 * reSetConfig hands a new set of slot configs to the controllers; ecpmCallBack hears the price
 * of each shown full-screen ad.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import java.util.Map;

import app.listeners.BannerListener;
import app.listeners.CollaspBannerListener;
import app.listeners.IconListener;
import app.listeners.InterstitialListener;
import app.listeners.SplashListener;
import app.listeners.VideoListener;
import config.AdConfigBase;
import config.AdPlatConfig;
import config.AdPlatConfig2;
import config.AdzConfig2;
import config.SplashPlatConfig;
import config.VideoConfig;
import utils.LogUtil;

/**
 * Every member except reSetConfig and ecpmCallBack is abstract, so a concrete facade has to
 * implement all of the SDK start-up, per-slot init, load, show, hide, report, ready and lifecycle
 * calls. The two concrete methods only write a debug log, so an override may skip calling super
 * without losing anything.
 */
public abstract class AdsManagerBase {

    public abstract void initAdsSdk(Application application);

    public abstract void loadAdsFirstinit();

    public abstract void initSplashSdk(Application application);

    public abstract void StarActResume();

    public abstract void StarActPause();

    public abstract void initBanner(AdPlatConfig config, Context activity, BannerListener listener, ViewGroup container);

    public abstract void initBanner3(AdPlatConfig config, Context activity, BannerListener listener, ViewGroup container);

    public abstract void initCollaspBanner(AdPlatConfig config, Context activity, BannerListener listener, ViewGroup container);

    public abstract void initIcon(AdConfigBase config, Context activity, IconListener listener);

    /**
     * Each slot kind takes its own config type: banners take AdPlatConfig, icons AdConfigBase,
     * interstitials AdPlatConfig2, videos VideoConfig and splashes SplashPlatConfig. A caller has
     * to build the type that matches the init call it makes.
     */
    public abstract void initInterstitial(AdPlatConfig2 config, Context activity, InterstitialListener listener);

    public abstract void initGamePlayInterstitial(AdPlatConfig2 config, Context activity, InterstitialListener listener);

    public abstract void initVideo(VideoConfig config, Context activity, VideoListener listener);

    public abstract void initCustomVideo(VideoConfig config, Context activity, VideoListener listener);

    public abstract void initInsertVideo(VideoConfig config, Context activity, VideoListener listener);

    /**
     * The load calls take no arguments. Any config, context or listener they use therefore has to
     * come from state the facade already holds, such as what the matching init call was given.
     */
    public abstract void loadBanner();

    public abstract void loadBanner3();

    public abstract void loadCollaspBanner();

    public abstract void loadInterstitial();

    public abstract void loadGamePlayInterstitial();

    public abstract void loadVideo();

    public abstract void loadCustomVideo();

    public abstract void loadInsertVideo();

    public abstract void loadIconAds();

    public abstract boolean showHotSplash();

    public abstract void showSplash();

    public abstract void initSplash(ViewGroup container, SplashPlatConfig config, Context activity, SplashListener listener);

    public abstract void initAndLoadHotSplash(ViewGroup container, SplashPlatConfig config, Context activity, SplashListener listener);

    /**
     * Here the third int is named marginPix. The int in showBanner3 and showCollaspBanner is named
     * height, so the same position in the argument list means different things across the three
     * banner kinds.
     */
    public abstract void showBanner(int position, boolean animPlay, int marginPix);

    public abstract void showBanner3(int position, boolean animPlay, int height);

    public abstract void showCollaspBanner(int position, boolean animPlay, int height);

    public abstract void hiddenBanner();

    public abstract void hiddenBanner3();

    public abstract void hiddenCollaspBanner();

    /**
     * Both interstitial show calls take a screenNo, and their ready checks take one too, so a
     * caller can check the same placement it is about to show. showVideo also takes a screenNo,
     * but isVideoReady takes none.
     */
    public abstract void showInterstitial(String screenNo);

    public abstract void showGamePlayInterstitial(String screenNo);

    public abstract void showVideo(String screenNo);

    public abstract void showCustomVideo();

    public abstract void showInsertVideo();

    public abstract void showIconAds();

    public abstract void reportBanner3Request();

    public abstract void reportCollaspBannerRequest();

    public abstract void reportVideoRequest();

    public abstract void reportVideoClick();

    public abstract void reportVideoBack();

    public abstract void reportCustomVideoRequest();

    public abstract void reportCustomVideoClick();

    public abstract void reportCustomVideoBack();

    public abstract void reportInsertVideoRequest();

    public abstract void reportInsertVideoClick();

    public abstract void reportInsertVideoBack();

    public abstract void reportIconClick();

    public abstract boolean isBanner3Ready();

    public abstract boolean isCollaspBannerReady();

    public abstract boolean isIconReady();

    public abstract boolean isGamePlayInterstitialReady(String screenNo);

    public abstract boolean isInterstitialReady(String screenNo);

    public abstract boolean isCustomVideoReady();

    public abstract boolean isInsertVideoReady();

    public abstract boolean isVideoReady();

    public abstract void pause(Context context);

    public abstract void resume(Context context);

    public abstract void onConfigurationChanged(Context context, Configuration newConfig);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean onBackPressed();

    /** Called after the controllers took the new configs. */
    public void reSetConfig(Map<String, AdzConfig2> map) {
        // Only the map's keys are logged, not the configs. A null map throws here, because keySet
        // is called on it, so a caller with no configs should pass an empty map.
        LogUtil.LogDByDebug("ad config reset: " + map.keySet());
    }

    public abstract void removeSplash(Context context);

    public abstract void stop(Context context);

    public abstract void setCollaspBannerShowListener(CollaspBannerListener listener);

    /** The price (per impression, in dollars) a shown full-screen ad of type adzType paid. */
    public void ecpmCallBack(int adzType, double revenue) {
        // The body only logs. adzType appears as its raw int, and the revenue is printed
        // unchanged, including zero or negative values. A facade that has to act on the price must
        // override this method.
        LogUtil.LogDByDebug("ecpm of type " + adzType + ": " + revenue);
    }
}
