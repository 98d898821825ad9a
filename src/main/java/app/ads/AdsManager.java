/*
 * Keeps a single instance that owns one controller for each ad slot: splash, hot splash, three
 * banner slots, several interstitial slots, several video slots and an icon slot. It forwards
 * init, load, show, report, readiness and lifecycle calls to whichever controllers exist, and
 * treats a null controller as "not initialized". Each init method builds its controller once, and
 * most then start loading right away. Later calls only reach that controller. The main
 * interstitial and main video slots each have two alternative controllers. The choice between them
 * is made again on every call from a value read from AdConfigManager, so routing stays consistent
 * only while that value is unchanged. All banners share one container view. reSetConfig pushes
 * fresh configs into the existing controllers and then defers to the base class.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.config.AdConfigManager;
import app.constants.AdConstants;
import app.listeners.BannerListener;
import app.listeners.CollaspBannerListener;
import app.listeners.IconListener;
import app.listeners.InterstitialListener;
import app.listeners.SplashListener;
import app.listeners.VideoListener;
import config.AdConfigBase;
import config.AdPlatConfig;
import config.AdPlatConfig2;
import config.AdzConfig;
import config.AdzConfig2;
import config.SplashPlatConfig;
import config.VideoConfig;
import utils.LogUtil;
import manager.RequestScheduler;
import com.common.common.CommonUtils;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppConfigUtils;
import com.ads.adapters.AdSdkAdapterBase;
import com.jh.controllers.BannerAdController;
import com.jh.controllers.DauInterstitialController;
import com.jh.controllers.DauVideoController;
import com.jh.controllers.IconAdController;
import com.jh.controllers.SplashAdController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base-class reSetConfig is called only after this class has reconfigured its own controllers.
 */
public class AdsManager extends AdsManagerBase {
    /**
     * showBanner subtracts this offset from marginPix, and any value at or below it gives no
     * bottom margin. For example, 10050 gives a 50 px margin, while 300 or 10000 gives 0.
     */
    private final int bannerTopYLimit = 10000;

    /**
     * A private constructor means an instance can only come from getInstance.
     */
    private AdsManager() {
    }

    /**
     * Volatile lets the double-checked locking in getInstance work: a thread that sees a non-null
     * value outside the lock also sees a fully built object.
     */
    private static volatile AdsManager instance;

    /**
     * reSetConfig keeps the main banner only when its fresh config has this union type. Any other
     * type, or a null config, closes that banner.
     */
    public static final int UNION_TYPE_ADV = 0;


    //SplashAdController
    public SplashAdController mSplashController;

    //HotSplashController
    public SplashAdController mHotSplashController;

    //BannerAdController
    public BannerAdController mBannerController;
    /**
     * Created by initBanner3. reSetConfig refreshes it from banner config index 2, falling back to
     * a default with the BANNER3 code.
     */
    public BannerAdController mBanner3Controller;
    /**
     * Created by initCollaspBanner. reSetConfig refreshes it from banner config index 1, falling
     * back to a default with the BANNER2 code.
     */
    public BannerAdController mCollaspBannerController;


    /**
     * The main interstitial controller, used only while isInterNewGroup is false. It is created
     * only when the config's playinters is 0, and reSetConfig refreshes it from interstitial index
     * 0.
     */
    public DauInterstitialController mIntersController;
    public DauInterstitialController mIntersController2;

    //新全屏插屏
    public DauInterstitialController mNewInterstitialController;

    public DauInterstitialController mIntersController3;
    /**
     * Created by initGamePlayInterstitial only for configs whose playinters is 3. reSetConfig
     * refreshes it from interstitial index 3.
     */
    public DauInterstitialController mIntersController4;

    //VideoAdController
    public DauVideoController mVideoController;

    //VideoAdController
    public DauVideoController mCustomVideoController;

    //VideoAdController
    public DauVideoController mInsertVideoController;

    //新视频的组
    public DauVideoController mNewVideoController;

    //ICON
    public IconAdController mIconController;

    /**
     * Set once by initBannerRootViewIfNeed and shared by the main, third and collapsible banners.
     * Every show clears all of its children first, so at most one banner view is attached at a
     * time.
     */
    private ViewGroup mBannerCantiner;

    /**
     * Set through setCollaspBannerShowListener. showCollaspBanner calls onCollaspBannerResult on
     * it directly when the controller or its ad view is missing, and hands it to the controller
     * whenever the controller exists.
     */
    private CollaspBannerListener collaspBannerShowListener;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check, inside the lock, stops two threads from both constructing one. The declared
     * return type is the base class, so callers only see the base API.
     */
    public static AdsManagerBase getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Top margin used when a banner is shown at position 2. It is set only by initBanner, in
     * portrait with statusBarHeightEnabled, and stays 0 in every other case.
     */
    private int mStatusBarHeight;

    /**
     * Starts the ad SDK adapters in two groups and does nothing at all when the scheduler reports
     * that requests should stop with no network. The adapters in the regular map may be left for
     * loadAdsFirstinit, depending on an online parameter.
     */
    @Override
    public void initAdsSdk(Application application) {
        LogUtil.LogDByDebug("DAUAdsManagerADV initAdsSdk");

        // 无网络优化
        if (RequestScheduler.getInstance().isStopRequestWithNoNet()) {
            LogUtil.LogDByDebug("DAUAdsManagerADV initAdsSdk noNet not init SDK");
            return;
        }

        // Adapters in the fast map are always initialized here, whatever the delay parameter says.
        initApp(application, AdSdkAdapterBase.getInstance().getFastAppsMap());
        String badplatform_initsdk_delay = CommonUtils.getOnlineConfigParams("badplatform_initsdk_delay");
        // An empty or "0" delay means no delay, so the regular adapters start now. Any other value
        // leaves them to loadAdsFirstinit, whose test is the exact complement. For a given
        // parameter value, only one of the two methods initializes the regular map.
        if (TextUtils.isEmpty(badplatform_initsdk_delay) || "0".equals(badplatform_initsdk_delay)) {
            initApp(application, AdSdkAdapterBase.getInstance().getAppsMap());
        }

    }

    /**
     * Marks that the game has been entered, which lets reSetConfig reload the main banner. It also
     * runs the regular-adapter init that initAdsSdk skipped when a delay was configured. This runs
     * even if initAdsSdk returned early for lack of network.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        String badplatform_initsdk_delay = CommonUtils.getOnlineConfigParams("badplatform_initsdk_delay");
        if (!TextUtils.isEmpty(badplatform_initsdk_delay) && !"0".equals(badplatform_initsdk_delay)) {
            initApp(UserAppHelper.getApplication(), AdSdkAdapterBase.getInstance().getAppsMap());
        }
    }

    /**
     * Initializes ahead of time only those adapters that ask for it through splashInitAdvance. It
     * walks both the distributed configs and the bid virtual ids of splash config index 0, passing
     * each entry's own ad ids.
     */
    @Override
    public void initSplashSdk(Application application) {
        LogUtil.LogDByDebug(" initSplashSdk ");
        AdzConfig2 adConfigs = AdConfigManager.getInstance().getSplashConfig(AdConstants.ADS_TYPE_SPLASH, 0);
        HashMap<Integer, AdSdkAdapterBase> PlatFormList = AdSdkAdapterBase.getInstance().getAllApps();
        if (PlatFormList != null && adConfigs != null && adConfigs.adPlatDistribConfigs != null) {
            for (AdzConfig adConfigParams : adConfigs.adPlatDistribConfigs) {
                int platId = adConfigParams.platId;
                // Ids above 10000 are reduced by integer division to the adapter key. For example,
                // 12345 becomes 123 and 10001 becomes 100, while 9999 is used as it is.
                if (platId > 10000){
                    platId = platId / 100;
                }
                // Entries whose platform has no registered adapter are skipped without logging.
                if (!PlatFormList.containsKey(platId))
                    continue;
                AdSdkAdapterBase mAdPlatform = PlatFormList.get(platId);
                if (mAdPlatform != null && mAdPlatform.splashInitAdvance()) // 是否需要提前初始化
                {
                    mAdPlatform.initAdsSdk(application, adConfigParams.adIdVals);
                }
            }
        }
        // The bid list goes through the same id reduction and filtering. An adapter that appears
        // in both lists has initAdsSdk called once per matching entry.
        if (PlatFormList != null && adConfigs != null && adConfigs.bidPlatVirIds != null) {
            for (AdzConfig adConfigParams : adConfigs.bidPlatVirIds) {
                int platformId = adConfigParams.platId;
                if (platformId > 10000){
                    platformId = platformId / 100;
                }
                if (!PlatFormList.containsKey(platformId))
                    continue;
                AdSdkAdapterBase mAdPlatform = PlatFormList.get(platformId);
                if (mAdPlatform != null && mAdPlatform.splashInitAdvance()) // 是否需要提前初始化
                {
                    mAdPlatform.initAdsSdk(application, adConfigParams.adIdVals);
                }
            }
        }
    }

    /**
     * Calls initAdsSdk on every adapter key with the string mapped to it. The order follows
     * HashMap iteration, so it is unspecified.
     */
    private void initApp(Application application, HashMap<AdSdkAdapterBase, String> appMap) {
        LogUtil.LogDByDebug("initApp appMap : " + appMap);
        for (Map.Entry<AdSdkAdapterBase, String> entry : appMap.entrySet()) {
            entry.getKey().initAdsSdk(application, entry.getValue());
        }
    }

    /**
     * Only the cold-start splash controller is resumed here. resume(Context) does not touch either
     * splash controller.
     */
    @Override
    public void StarActResume() {
        if (mSplashController != null) {
            mSplashController.resume();
        }
    }

    /**
     * The pause counterpart of StarActResume. It is likewise limited to the cold-start splash
     * controller.
     */
    @Override
    public void StarActPause() {
        if (mSplashController != null) {
            mSplashController.pause();
        }
    }

    /**
     * The container is set up even when the controller already exists. Unlike the other banner
     * slots, this one does not start loading here: loading happens through loadBanner, or through
     * reSetConfig once isEnterGame is set.
     */
    @Override
    public void initBanner(AdPlatConfig mBannerConfig, Context mActivity, BannerListener listener, ViewGroup containerRootView) {
        LogUtil.LogE("initBanner");
        initBannerRootViewIfNeed(containerRootView);
        if (mBannerController != null) {
            return;
        }
        mBannerController = new BannerAdController(mBannerConfig, mActivity, listener);
        Configuration configuration = mActivity.getResources().getConfiguration();
        // The status bar offset is taken only in portrait with the app flag enabled. In landscape,
        // mStatusBarHeight keeps its previous value, which starts at 0.
        if (AppConfigUtils.getAppConfig(mActivity).statusBarHeightEnabled&& configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { //如果屏幕是横屏,将不设置偏移
            mStatusBarHeight = CommonUtils.getStatusBarHeight(mActivity);
        }

    }

    /**
     * Creates the third banner controller once. It loads immediately only when
     * AdConfigManager.isRequestAds(adzCode) is true and the controller's own isRequestAds() is
     * false; the same guard is used by the other slots that load on init.
     */
    @Override
    public void initBanner3(AdPlatConfig mBannerConfig, Context mActivity, BannerListener listener, ViewGroup containerRootView) {
        LogUtil.LogE("initBanner3");
        initBannerRootViewIfNeed(containerRootView);
        if (mBanner3Controller != null) {
            return;
        }
        mBanner3Controller = new BannerAdController(mBannerConfig, mActivity, listener);
        if (AdConfigManager.getInstance().isRequestAds(mBannerConfig.adzCode) &&
                !mBanner3Controller.isRequestAds()) {
            mBanner3Controller.load();
        }
    }

    /**
     * Follows the same create-once and guarded-load steps as initBanner3, but for the collapsible
     * banner slot.
     */
    @Override
    public void initCollaspBanner(AdPlatConfig mBannerConfig, Context mActivity, BannerListener listener, ViewGroup containerRootView) {
        LogUtil.LogE("initCollaspBanner");
        initBannerRootViewIfNeed(containerRootView);
        if (mCollaspBannerController != null) {
            return;
        }
        mCollaspBannerController = new BannerAdController(mBannerConfig, mActivity, listener);
        if (AdConfigManager.getInstance().isRequestAds(mBannerConfig.adzCode) &&
                !mCollaspBannerController.isRequestAds()) {
            mCollaspBannerController.load();
        }
    }

    /**
     * The icon slot creates its controller once, then loads under the same isRequestAds guard. No
     * container is involved.
     */
    @Override
    public void initIcon(AdConfigBase adConfigIcon, Context mActivity, IconListener listener) {
        if (mIconController != null) {
            return;
        }
        mIconController = new IconAdController(adConfigIcon, mActivity, listener);
        if (AdConfigManager.getInstance().isRequestAds(adConfigIcon.adzCode) && !mIconController.isRequestAds()) {
            mIconController.load();
        }
    }

    /**
     * Which controller is used depends on isInterNewGroup at the moment of the call. In either
     * group nothing is created unless playinters is 0, and the field then stays null. The
     * new-group controller is not loaded here.
     */
    @Override
    public void initInterstitial(AdPlatConfig2 mInterstitialConfig, Context mActivity, InterstitialListener listener) {
        if (isInterNewGroup()) {

            if (mNewInterstitialController != null) {
                return;
            }
            if (mInterstitialConfig.playinters == 0) {
                mNewInterstitialController = new DauInterstitialController(mInterstitialConfig,mActivity,listener);
            }
        } else {
            if (mIntersController != null) {
                return;
            }
            // A non-zero playinters leaves mIntersController null. Later load and show calls then
            // only log "No init Interstitial".
            if (mInterstitialConfig.playinters == 0) {
                mIntersController = new DauInterstitialController(mInterstitialConfig, mActivity, listener);
                if (AdConfigManager.getInstance().isRequestAds(mInterstitialConfig.adzCode) &&
                        !mIntersController.isRequestAds()) {
                    mIntersController.load();
                }
            }

        }
    }

    /**
     * Only a config with playinters equal to 3 creates this controller, and it loads under the
     * usual isRequestAds guard. Any other value leaves the slot empty, and repeated calls may try
     * again.
     */
    @Override
    public void initGamePlayInterstitial(AdPlatConfig2 adConfigGamePlayFaceOff, Context mActivity, InterstitialListener listener) {
        if (mIntersController4 != null) {
            return;
        }
        if (adConfigGamePlayFaceOff.playinters == 3) {
            mIntersController4 = new DauInterstitialController(adConfigGamePlayFaceOff, mActivity, listener);
            if (AdConfigManager.getInstance().isRequestAds(adConfigGamePlayFaceOff.adzCode) && !mIntersController4.isRequestAds()) {
                mIntersController4.load();
            }
        }
    }

    /**
     * Routes by isVideoNewGroup at call time. The new-group controller is only created here, while
     * the old-group controller is also loaded under the isRequestAds guard.
     */
    @Override
    public void initVideo(VideoConfig mVideoConfig, Context mActivity, VideoListener listener) {
        if(isVideoNewGroup()){
            if (mNewVideoController != null) {
                return;
            }
            mNewVideoController = new DauVideoController(mVideoConfig, mActivity, listener);

        } else {
            if (mVideoController != null) {
                return;
            }
            mVideoController = new DauVideoController(mVideoConfig, mActivity, listener);
            if (AdConfigManager.getInstance().isRequestAds(mVideoConfig.adzCode) &&
                    !mVideoController.isRequestAds()) {
                mVideoController.load();
            }
        }
    }

    /**
     * Creates the custom video controller once and loads it under the isRequestAds guard.
     * reSetConfig refreshes it from video config index 2.
     */
    @Override
    public void initCustomVideo(VideoConfig adConfigCustomVideo, Context mActivity, VideoListener listener) {
        if (mCustomVideoController != null) {
            return;
        }
        mCustomVideoController = new DauVideoController(adConfigCustomVideo, mActivity, listener);
        if (AdConfigManager.getInstance().isRequestAds(adConfigCustomVideo.adzCode) &&
                !mCustomVideoController.isRequestAds()) {
            mCustomVideoController.load();
        }
    }

    /**
     * Creates the insert video controller once and loads it under the isRequestAds guard.
     * reSetConfig refreshes it from video config index 1.
     */
    @Override
    public void initInsertVideo(VideoConfig adConfigInsertVideo, Context mActivity, VideoListener listener) {
        if (mInsertVideoController != null) {
            return;
        }
        mInsertVideoController = new DauVideoController(adConfigInsertVideo, mActivity, listener);
        if (AdConfigManager.getInstance().isRequestAds(adConfigInsertVideo.adzCode) && !mInsertVideoController.isRequestAds()) {
            mInsertVideoController.load();
        }
    }

    //******************* load
    @Override
    public void loadBanner() {
        // This is the main way the first banner gets loaded, since initBanner does not load it.
        if (mBannerController != null) {
            mBannerController.load();
        } else {
            LogUtil.LogE("No init Banner");
        }
    }
    @Override
    public void loadBanner3() {
        if (mBanner3Controller != null) {
            mBanner3Controller.load();
        } else {
            LogUtil.LogE("No init Banner3");
        }
    }

    @Override
    public void loadCollaspBanner() {
        if (mCollaspBannerController != null) {
            mCollaspBannerController.load();
        } else {
            LogUtil.LogE("No init Collasp Banner");
        }
    }

    /**
     * In the new group, a missing controller is skipped silently. In the old group it is logged.
     */
    @Override
    public void loadInterstitial() {
        if (isInterNewGroup()) {
            if (mNewInterstitialController != null) {
                mNewInterstitialController.load();
            }
        } else {
            if (mIntersController != null) {
                mIntersController.load();
            } else {
                LogUtil.LogE("No init Interstitial");
            }
        }
    }

    /**
     * The group is re-read on every call rather than stored. So init, load, show, report and ready
     * checks reach the same controller only while getInterDayDelayTime keeps returning the same
     * value.
     */
    private boolean isInterNewGroup() {
        return AdConfigManager.getInstance().getInterDayDelayTime() == 999;
    }
    /**
     * Applies the same per-call rule to the video slots: the old and new video controllers are
     * switched by whether getVideoDayDelayTime equals 999.
     */
    private boolean isVideoNewGroup() {
        return AdConfigManager.getInstance().getVideoDayDelayTime() == 999;
    }

    @Override
    public void loadGamePlayInterstitial() {
        if (mIntersController4 != null) {
            mIntersController4.load();
        } else {
            LogUtil.LogE("No init Interstitial5");
        }
    }

    @Override
    public void loadVideo() {
        if (isVideoNewGroup()) {
            if (mNewVideoController != null) {
                mNewVideoController.load();
            }
        } else {
            if (mVideoController != null) {
                mVideoController.load();
            } else {
                LogUtil.LogE("No init Video");
            }
        }
    }

    @Override
    public void loadCustomVideo() {
        if (mCustomVideoController != null) {
            mCustomVideoController.load();
        } else {
            LogUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void loadInsertVideo() {
        if (mInsertVideoController != null) {
            mInsertVideoController.load();
        } else {
            LogUtil.LogE("No init Insert Video");
        }
    }

    @Override
    public void loadIconAds() {
        if (mIconController != null) {
            mIconController.load();
        } else {
            LogUtil.LogE("No init Icon Ads");
        }
    }


    //******************* show

    @Override
    public boolean showHotSplash(){
        // Returns true whenever the hot splash controller exists, whether or not it had an ad to
        // show.
        if (mHotSplashController != null){
            mHotSplashController.show();
            return true;
        }
        return  false;
    }

    @Override
    public void showSplash() {
        if (mSplashController != null) {
            mSplashController.show();
        }
    }

    /**
     * A config with a null or empty distribution list fails through the listener and leaves the
     * existing controller untouched. Otherwise a new controller replaces any earlier one on every
     * call. With an empty list and a null listener, a controller is still created.
     */
    @Override
    public void initSplash(ViewGroup adSplashViewGroup, SplashPlatConfig mSplashConfig, Context mActivity, SplashListener listener) {
        if ((mSplashConfig.adPlatDistribConfigs == null || mSplashConfig.adPlatDistribConfigs.size() == 0) && listener != null) {
            listener.onReceiveAdFailed("服务器没有配置 splash");
        } else {
            mSplashController = new SplashAdController(adSplashViewGroup, mSplashConfig, mActivity, listener);
        }
    }

    /**
     * The hot splash is created and loaded only on the first call. reSetConfig later refreshes it
     * from splash config index 1, falling back to a default with the SPLASH2 code.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup adSplashViewGroup, SplashPlatConfig mSplashConfig, Context mActivity, SplashListener listener) {
        if (mHotSplashController != null) {
            return;
        }
        mHotSplashController = new SplashAdController(adSplashViewGroup, mSplashConfig, mActivity, listener);
        mHotSplashController.load();
    }


    /**
     * Set by loadAdsFirstinit and never cleared here. While it is false, reSetConfig updates the
     * main banner's config without loading it.
     */
    private boolean isEnterGame;

    /**
     * Position 1 anchors the banner to the bottom with the derived margin, and position 2 anchors
     * it to the top below the status bar offset. Any other value anchors it to the bottom with no
     * margin.
     */
    @Override
    public void showBanner(int position, boolean animPlay, int marginPix) {
        // The margin only counts above the bannerTopYLimit offset. For example, marginPix 10120
        // gives a bottom margin of 120, and marginPix 80 gives 0.
        int bottomMargin = marginPix > bannerTopYLimit ? marginPix - bannerTopYLimit : 0;
        if (mBannerController == null) {
            LogUtil.LogE("No init Banner");
            return;
        }

        // The container is emptied first, and then the ad view is detached from whatever parent it
        // has. Android's addView throws IllegalStateException for a view that already has a
        // parent.
        clearBannerRootView();
        clearBannerAdView(mBannerController.getAdView());

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int anchor = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (position == 1) {
            bannerParams.setMargins(0, 0, 0, bottomMargin);
        } else if (position == 2) {
            anchor = RelativeLayout.ALIGN_PARENT_TOP;
            bannerParams.setMargins(0, mStatusBarHeight, 0, 0);
        }

        bannerParams.addRule(anchor, RelativeLayout.TRUE);
        // CENTER_IN_PARENT is added along with the vertical anchor, and the bottom or top rule
        // decides which edge the banner sits on.
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        // The controller is shown before its view is attached. If there is no container the view
        // is never added, but show still runs.
        mBannerController.show(animPlay);

        if (mBannerCantiner != null) {
            mBannerCantiner.addView(mBannerController.getAdView(), bannerParams);
        }

    }
    /**
     * Uses the same anchoring as showBanner, except that position is reduced mod 10 and height is
     * used directly as the bottom margin with no offset. For example, position 21 acts as 1 and 12
     * acts as 2.
     */
    @Override
    public void showBanner3( int position,boolean animPlay, int height) {
        if (mBanner3Controller == null) {
            LogUtil.LogE("No init Banner3");
            return;
        }
        clearBannerRootView();
        clearBannerAdView(mBanner3Controller.getAdView());
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int anchor = RelativeLayout.ALIGN_PARENT_BOTTOM;
        position %= 10;
        if (position == 1) {
            bannerParams.setMargins(0, 0, 0, height);
        } else if (position == 2) {
            anchor = RelativeLayout.ALIGN_PARENT_TOP;
            bannerParams.setMargins(0, mStatusBarHeight, 0, 0);
        }

        bannerParams.addRule(anchor, RelativeLayout.TRUE);
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // If there is no container or ad view, attaching is skipped and logged. The controller's
        // show still runs below.
        if ((mBannerCantiner != null) && (mBanner3Controller.getAdView() != null)) {
            mBannerCantiner.addView(mBanner3Controller.getAdView(), bannerParams);
        } else {
            LogUtil.LogE("No init Banner3 adview");
        }

        if (mBanner3Controller != null) {
            LogUtil.LogE("showBanner3 ");
            mBanner3Controller.show();
        } else {
            LogUtil.LogE("No init Banner3");
        }
    }


    /**
     * Lays out the banner like showBanner3. It also reports through the collapsible listener
     * whenever the controller or its ad view is missing, so the caller hears back even when
     * nothing was attached.
     */
    @Override
    public void showCollaspBanner( int position,boolean animPlay, int height) {
        if (mCollaspBannerController == null) {
            LogUtil.LogE("No init Collasp Banner");
            // With no controller, the listener's result is the only signal the caller gets, and
            // the method ends here.
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
            return;
        }
        clearBannerRootView();
        clearBannerAdView(mCollaspBannerController.getAdView());
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int anchor = RelativeLayout.ALIGN_PARENT_BOTTOM;
        position %= 10;
        if (position == 1) {
            bannerParams.setMargins(0, 0, 0, height);
        } else if (position == 2) {
            anchor = RelativeLayout.ALIGN_PARENT_TOP;
            bannerParams.setMargins(0, mStatusBarHeight, 0, 0);
        }
        bannerParams.addRule(anchor, RelativeLayout.TRUE);
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if ((mBannerCantiner != null) && (mCollaspBannerController.getAdView() != null)) {
            mBannerCantiner.addView(mCollaspBannerController.getAdView(), bannerParams);
        } else {
            LogUtil.LogE("No init CollaspBanner adview");
            // The result is reported here for a missing ad view, yet show and listener hand-off
            // below still run. The caller may therefore be notified and the controller may also
            // receive the listener.
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }

        if (mCollaspBannerController != null) {
            LogUtil.LogE("showCollaspBanner ");
            mCollaspBannerController.show();
            // The listener is handed over only after show, and only when one has been set.
            if (collaspBannerShowListener != null) {
                mCollaspBannerController.setCollaspBannerShowListener(collaspBannerShowListener);
            }

        } else {
            LogUtil.LogE("No init CollaspBanner");
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();

            }
        }
    }

    /**
     * The main banner is closed, while the third and collapsible banners below use hideBanner.
     */
    @Override
    public void hiddenBanner() {
        if (mBannerController != null) {
            mBannerController.close();
        }
    }

    @Override
    public void hiddenBanner3() {
        if (mBanner3Controller != null) {
            mBanner3Controller.hideBanner();
        }
    }

    @Override
    public void hiddenCollaspBanner() {
        if (mCollaspBannerController != null) {
            mCollaspBannerController.hideBanner();
        }
    }

    /**
     * Shows the interstitial from the group chosen now by isInterNewGroup. A missing new-group
     * controller is skipped silently.
     */
    @Override
    public void showInterstitial(String ScreenNo) {
        if (isInterNewGroup()) {
            if (mNewInterstitialController != null) {
                mNewInterstitialController.show();
            }
        } else {
            if (mIntersController != null) {
                LogUtil.LogE("showInterstitial ");
                mIntersController.show();
            } else {
                LogUtil.LogE("No init Interstitial");
            }
        }
    }

    /**
     * The game-play interstitial uses mIntersController4 only and logs when it was never created.
     */
    @Override
    public void showGamePlayInterstitial(String ScreenNo) {
        if (mIntersController4 != null) {
            LogUtil.LogE("showInterstitial 5 ");
            mIntersController4.show();
        } else {
            LogUtil.LogE("No init GamePlay Interstitial");
        }
    }

    /**
     * Shows the video from the current isVideoNewGroup group, with the same silent skip for the
     * new group.
     */
    @Override
    public void showVideo(String ScreenNo) {
        if (isVideoNewGroup()) {
            if (mNewVideoController != null) {
                mNewVideoController.show();
            }
        } else {
            if (mVideoController != null) {
                mVideoController.show();
            } else {
                LogUtil.LogE("No init Video");
            }
        }
    }

    @Override
    public void showCustomVideo() {
        if (mCustomVideoController != null) {
            mCustomVideoController.show();
        } else {
            LogUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void showInsertVideo() {
        if (mInsertVideoController != null) {
            mInsertVideoController.show();
        } else {
            LogUtil.LogE("No init Insert Video");
        }
    }

    @Override
    public void showIconAds() {
        if (mIconController != null) {
            LogUtil.LogE("showIconAds");
            mIconController.show();
        } else {
            LogUtil.LogE("No init icon ads");
        }
    }

    //******************* report


    @Override
    public void reportBanner3Request() {
        // Forwards a platform request report when the controller exists, and otherwise does
        // nothing, without logging.
        if (mBanner3Controller != null) {
            mBanner3Controller.reportPlatformRequest();
        }
    }

    @Override
    public void reportCollaspBannerRequest() {
        if (mCollaspBannerController != null) {
            mCollaspBannerController.reportPlatformRequest();
        }
    }


    /**
     * Video reports go to the current group's controller, so they stay paired with show only if
     * the group value has not changed in between.
     */
    @Override
    public void reportVideoRequest() {
        if (isVideoNewGroup()) {
            if (mNewVideoController != null) {
                mNewVideoController.reportVideoRequest();
            }
        } else {
            if (mVideoController != null) {
                mVideoController.reportVideoRequest();
            } else {
                LogUtil.LogE("No init Video");
            }
        }
    }

    @Override
    public void reportVideoClick() {
        if (isVideoNewGroup()) {
            if (mNewVideoController != null) {
                mNewVideoController.reportVideoClick();
            }
        } else {
            if (mVideoController != null) {
                mVideoController.reportVideoClick();
            } else {
                LogUtil.LogE("No init Video");
            }
        }
    }

    @Override
    public void reportVideoBack() {
        if (isVideoNewGroup()) {
            if (mNewVideoController != null) {
                mNewVideoController.reportVideoBack();
            }
        } else {
            if (mVideoController != null) {
                mVideoController.reportVideoBack();
            } else {
                LogUtil.LogE("No init Video");
            }
        }
    }

    /**
     * The custom and insert video report methods forward to their own controllers and log when
     * they were never initialized.
     */
    @Override
    public void reportCustomVideoRequest() {
        if (mCustomVideoController != null) {
            mCustomVideoController.reportVideoRequest();
        } else {
            LogUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void reportCustomVideoClick() {
        if (mCustomVideoController != null) {
            mCustomVideoController.reportVideoClick();
        } else {
            LogUtil.LogE("No init Custom Video");
        }
    }


    @Override
    public void reportCustomVideoBack() {
        if (mCustomVideoController != null) {
            mCustomVideoController.reportVideoBack();
        } else {
            LogUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void reportInsertVideoRequest() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoRequest();
        } else {
            LogUtil.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportInsertVideoClick() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoClick();
        } else {
            LogUtil.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportInsertVideoBack() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoBack();
        } else {
            LogUtil.LogE("No init Insert Video");
        }
    }


    @Override
    public void reportIconClick() {
        if (mIconController != null) {
            mIconController.reportIconClick();
        } else {
            LogUtil.LogE("No init icon");
        }
    }

    //******************* isLoaded
    @Override
    public boolean isBanner3Ready() {
        // Returns false for a slot that was never initialized instead of failing.
        if (mBanner3Controller != null) {
            return mBanner3Controller.isLoaded();
        } else {
            return false;
        }
    }

    @Override
    public boolean isCollaspBannerReady(){
        if (mCollaspBannerController != null) {
            return mCollaspBannerController.isLoaded();
        } else {
            return false;
        }
    }

    @Override
    public boolean isIconReady() {
        if (mIconController != null) {
            return mIconController.isLoaded();
        } else {
            return false;
        }
    }

    @Override
    public boolean isGamePlayInterstitialReady(String screenNo) {
        if (mIntersController4 != null) {
            return mIntersController4.isLoaded();
        } else {
            return false;
        }
    }


    /**
     * Only the current group's controller counts. A loaded controller in the other group still
     * gives false.
     */
    @Override
    public boolean isInterstitialReady(String ScreenNo) {
        if (isInterNewGroup()) {
            return mNewInterstitialController != null && mNewInterstitialController.isLoaded();
        } else {
            return mIntersController != null && mIntersController.isLoaded();
        }
    }

    @Override
    public boolean isCustomVideoReady() {
        if (mCustomVideoController != null) {
            return mCustomVideoController.isLoaded();
        } else {
            return false;
        }
    }

    @Override
    public boolean isInsertVideoReady() {
        if (mInsertVideoController != null) {
            return mInsertVideoController.isLoaded();
        } else {
            return false;
        }
    }

    /**
     * Follows the same group rule as isInterstitialReady, applied to the two main video
     * controllers.
     */
    @Override
    public boolean isVideoReady() {
        if (isVideoNewGroup()) {
            return mNewVideoController != null && mNewVideoController.isLoaded();
        } else {
            return mVideoController != null && mVideoController.isLoaded();
        }
    }






    /**
     * Sets the banner container once; without a given container a full-screen layout is added to the current activity.
     */
    private void initBannerRootViewIfNeed(ViewGroup containerRootView) {
        // Only the first call takes effect. Once a container is set, containers passed to later
        // banner init calls are ignored.
        if (this.mBannerCantiner == null) {
            if (containerRootView != null) {
                this.mBannerCantiner = containerRootView;
            } else {
                // The fallback requires getAppContext to return an Activity, because of the cast
                // below. The full-size RelativeLayout lets banners align to the top or bottom of
                // the content area.
                this.mBannerCantiner = new RelativeLayout(UserAppHelper.getInstance().getAppContext());
                RelativeLayout.LayoutParams bottomLayoutPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ((Activity) UserAppHelper.getInstance().getAppContext()).addContentView(mBannerCantiner, bottomLayoutPara);
            }
        }
    }

    /**
     * Detaching lets the same ad view be added again to the container. A null view or a view with
     * no parent is left alone.
     */
    private void clearBannerAdView(View adView) {
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }
    }

    /**
     * Removes every child, including banner views from the other banner slots.
     */
    private void clearBannerRootView() {
        if (this.mBannerCantiner != null) {
            mBannerCantiner.removeAllViews();
        }
    }

    /**
     * Pauses every controller that exists except the two splash controllers. The cold-start splash
     * is handled through StarActPause instead.
     */
    @Override
    public void pause(Context context) {
        if (mBannerController != null) mBannerController.pause();
        if (mIntersController != null) mIntersController.pause();
        if (mNewInterstitialController != null) mNewInterstitialController.pause();
        if (mIntersController2 != null) mIntersController2.pause();
        if (mIntersController3 != null) mIntersController3.pause();
        if (mIntersController4 != null) mIntersController4.pause();
        if (mNewVideoController != null) mNewVideoController.pause();
        if (mVideoController != null) mVideoController.pause();
        if (mCustomVideoController != null) mCustomVideoController.pause();
        if (mInsertVideoController != null) mInsertVideoController.pause();
        if (mBanner3Controller != null) mBanner3Controller.pause();
        if (mCollaspBannerController != null) mCollaspBannerController.pause();
        if (mIconController != null) mIconController.pause();
    }

    /**
     * Resumes the same set of controllers as pause(Context), again leaving out both splash
     * controllers.
     */
    @Override
    public void resume(Context context) {
        if (mBannerController != null) mBannerController.resume();
        if (mIntersController != null) mIntersController.resume();
        if (mNewInterstitialController != null) mNewInterstitialController.resume();
        if (mIntersController2 != null) mIntersController2.resume();
        if (mIntersController3 != null) mIntersController3.resume();
        if (mIntersController4 != null) mIntersController4.resume();
        if (mNewVideoController != null) mNewVideoController.resume();
        if (mVideoController != null) mVideoController.resume();
        if (mCustomVideoController != null) mCustomVideoController.resume();
        if (mInsertVideoController != null) mInsertVideoController.resume();
        if (mBanner3Controller != null) mBanner3Controller.resume();
        if (mCollaspBannerController != null) mCollaspBannerController.resume();
        if (mIconController != null) mIconController.resume();
    }

    /**
     * Only the old-style interstitial controllers and the icon controller receive the new
     * orientation. The new interstitial, banner and video controllers are not notified.
     */
    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.LogDByDebug(" onConfigurationChanged " + newConfig.orientation);
        if (mIntersController != null)
            mIntersController.onConfigChanged(newConfig.orientation);
        if (mIntersController2 != null)
            mIntersController2.onConfigChanged(newConfig.orientation);
        if (mIntersController3 != null)
            mIntersController3.onConfigChanged(newConfig.orientation);
        if (mIntersController4 != null)
            mIntersController4.onConfigChanged(newConfig.orientation);
        if (mIconController != null)
            mIconController.onConfigChanged(newConfig.orientation);
    }


    /**
     * Forwards the result to the interstitial controllers, the main, new and custom video
     * controllers, and the icon controller. The insert video controller and the banners are not
     * included.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIntersController != null) mIntersController.onActivityResult(requestCode, resultCode, data);
        if (mNewInterstitialController != null) mNewInterstitialController.onActivityResult(requestCode, resultCode, data);
        if (mIntersController2 != null) mIntersController2.onActivityResult(requestCode, resultCode, data);
        if (mIntersController3 != null) mIntersController3.onActivityResult(requestCode, resultCode, data);
        if (mIntersController4 != null) mIntersController4.onActivityResult(requestCode, resultCode, data);
        if (mVideoController != null) mVideoController.onActivityResult(requestCode, resultCode, data);
        if (mNewVideoController != null) mNewVideoController.onActivityResult(requestCode, resultCode, data);
        if (mCustomVideoController != null)
            mCustomVideoController.onActivityResult(requestCode, resultCode, data);
        if (mIconController != null) mIconController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Notifies the listed controllers. It returns false in every case, whatever they do.
     */
    @Override
    public boolean onBackPressed() {
        if (mBannerController != null) mBannerController.onBackPressed();
        if (mIntersController != null) mIntersController.onBackPressed();
        if (mNewInterstitialController != null) mNewInterstitialController.onBackPressed();
        if (mIntersController2 != null) mIntersController2.onBackPressed();
        if (mIntersController3 != null) mIntersController3.onBackPressed();
        if (mIntersController4 != null) mIntersController4.onBackPressed();
        if (mVideoController != null) mVideoController.onBackPressed();
        if (mNewVideoController != null) mNewVideoController.onBackPressed();
        if (mCustomVideoController != null) mCustomVideoController.onBackPressed();
        if (mIconController != null) mIconController.onBackPressed();

        return false;
    }

    /**
     * Each existing controller gets the config for its type and index. Missing configs are
     * replaced by defaults built from type and code, while interstitial indexes 1 and 2 use an
     * empty config. The main banner has no fallback.
     */
    @Override
    public void reSetConfig(Map<String, AdzConfig2> map) {

        if (mBannerController != null) {
            AdzConfig2 config = AdConfigManager.getInstance().getBannerConfig(AdConstants.ADS_TYPE_BANNER, 0);
            // For example, a null config or any union type other than 0 closes the main banner.
            // Type 0 applies the new config, and the banner reloads only after loadAdsFirstinit
            // has run.
            if (config != null && config.adzUnionType == UNION_TYPE_ADV){
                mBannerController.reSetConfig(config);
                if (isEnterGame){
                    mBannerController.load();
                }
            }else {
                mBannerController.close();
            }
        }
        if (mCollaspBannerController != null) {
            // Collapsible banners read banner index 1, while the third banner reads index 2.
            AdPlatConfig config = AdConfigManager.getInstance().getBannerConfig(AdConstants.ADS_TYPE_BANNER, 1);
            if (config == null) {
                config = new AdPlatConfig(AdConstants.ADS_TYPE_BANNER, AdConstants.ADS_CODE_BANNER2);
            }
            mCollaspBannerController.reSetConfig(config);
        }
        if (mBanner3Controller != null) {
            AdPlatConfig config = AdConfigManager.getInstance().getBannerConfig(AdConstants.ADS_TYPE_BANNER, 2);
            if (config == null) {
                config = new AdPlatConfig(AdConstants.ADS_TYPE_BANNER, AdConstants.ADS_CODE_BANNER3);
            }
            mBanner3Controller.reSetConfig(config);
        }

        if (mIntersController != null) {
            AdPlatConfig2 config = AdConfigManager.getInstance().getIntersConfig(AdConstants.ADS_TYPE_INTERS, 0);
            if (config == null) {
                config = new AdPlatConfig2(AdConstants.ADS_TYPE_INTERS, AdConstants.ADS_CODE_INTERSTITAL);
            }
            mIntersController.reSetConfig(config);
        }


        if (mIntersController2 != null) {
            AdPlatConfig2 config = AdConfigManager.getInstance().getIntersConfig(AdConstants.ADS_TYPE_INTERS, 1);
            if (config == null) {
                config = new AdPlatConfig2();
            }
            mIntersController2.reSetConfig(config);
        }

        if (mIntersController3 != null) {
            AdPlatConfig2 config = AdConfigManager.getInstance().getIntersConfig(AdConstants.ADS_TYPE_INTERS, 2);
            if (config == null) {
                config = new AdPlatConfig2();
            }
            mIntersController3.reSetConfig(config);
        }

        if (mIntersController4 != null) {
            AdPlatConfig2 config = AdConfigManager.getInstance().getIntersConfig(AdConstants.ADS_TYPE_INTERS, 3);
            if (config == null) {
                config = new AdPlatConfig2(AdConstants.ADS_TYPE_INTERS, AdConstants.ADS_CODE_INTERSTITAL5);
            }
            mIntersController4.reSetConfig(config);
        }

        if (mIconController != null) {
            AdConfigBase config = AdConfigManager.getInstance().getIconConfig(AdConstants.ADS_TYPE_ICON);
            if (config == null) {
                config = new AdConfigBase(AdConstants.ADS_TYPE_ICON, AdConstants.ADS_CODE_ICON);
            }
            mIconController.reSetConfig(config);
        }


        if (mVideoController != null) {
            VideoConfig config = AdConfigManager.getInstance().getVideoConfig(AdConstants.ADS_TYPE_VIDEO, 0);
            if (config == null) {
                config = new VideoConfig(AdConstants.ADS_TYPE_VIDEO, AdConstants.ADS_CODE_VIDEO);
            }
            mVideoController.reSetConfig(config);
        }

        if (mInsertVideoController != null) {
            VideoConfig config = AdConfigManager.getInstance().getVideoConfig(AdConstants.ADS_TYPE_VIDEO, 1);
            if (config == null) {
                config = new VideoConfig(AdConstants.ADS_TYPE_VIDEO, AdConstants.ADS_CODE_VIDEO2);
            }
            mInsertVideoController.reSetConfig(config);
        }

        if (mCustomVideoController != null) {
            VideoConfig config = AdConfigManager.getInstance().getVideoConfig(AdConstants.ADS_TYPE_VIDEO, 2);
            if (config == null) {
                config = new VideoConfig(AdConstants.ADS_TYPE_VIDEO, AdConstants.ADS_CODE_VIDEO3);
            }
            mCustomVideoController.reSetConfig(config);
        }


        if (mHotSplashController != null) {
            SplashPlatConfig config = AdConfigManager.getInstance().getSplashConfig(AdConstants.ADS_TYPE_SPLASH, 1);
            if (config == null) {
                config = new SplashPlatConfig(AdConstants.ADS_TYPE_SPLASH, AdConstants.ADS_CODE_SPLASH2, 1);
            }
            mHotSplashController.reSetConfig(config);
        }


        // The base class is called last, after every controller here has already been
        // reconfigured.
        super.reSetConfig(map);
    }

    /**
     * Removes both the cold-start splash and the hot splash if they exist.
     */
    @Override
    public void removeSplash(Context context) {
        if (mSplashController != null) {
            mSplashController.remove();
        }
        if (mHotSplashController != null){
            mHotSplashController.remove();
        }
    }

    /**
     * Only the main banner is closed. Every other slot keeps its state.
     */
    @Override
    public void stop(Context context) {
        if (mBannerController != null) mBannerController.close();
    }

    /**
     * Must be set before showCollaspBanner to receive results from it. Passing null stops both the
     * direct notifications and the hand-off to the controller.
     */
    @Override
    public void setCollaspBannerShowListener(CollaspBannerListener listener) {
        collaspBannerShowListener = listener;
    }


}
