/*
 * Wraps the Mintegral banner SDK as one ad platform adapter. startRequestAd parses the
 * comma-separated id string and makes sure the SDK is initialised, then loadAd builds, sizes and
 * loads an MBBannerView on the UI thread. The banner listener turns SDK callbacks into the base
 * class notifications for load success or failure, impression, click and close. startShowAd later
 * attaches the loaded view, onPause and onResume pass lifecycle calls to it, and
 * onFinishClearCache detaches and releases it. The view field is shared by all these paths and is
 * null before loadAd runs and after clearing.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.OnlineConfig;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import app.common.DensityUtil;
import app.user.UserAppHelper;
import utils.LogUtil;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;

/**
 * Mintegral Banner
 */
public class MintegralBannerAdapter extends AdapterBase2 {
    /**广告平台id*/
    public static final int ADPLAT_ID = 661;
    /**
     * Static and rewritten by every log call with the current adapter's platId, so it holds the id
     * of whichever instance logged last.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral Banner ";
    /**
     * Created in loadAd and set back to null in onFinishClearCache; every other method checks it
     * for null before use.
     */
    private MBBannerView mMBBannerView;

    public MintegralBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig platConfig, AdzConfig adzConfig, AdBidConfig bidConfig) {
        super(viewGroup, context, platConfig, adzConfig, bidConfig);
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral Banner ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    public BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onLoadSuccessed(MBridgeIds mBridgeIds) {
            // Load callbacks can still arrive after onFinishClearCache has released and nulled the
            // view; without this check getRequestId would throw.
            if (mMBBannerView == null) {
                return;
            }
            log("id: "+mBridgeIds + " onAdLoadSuccess 请求成功");
            // The request id is stored as the creative id before success is reported, so it is
            // already set when the base class handles the success.
            String creativeId = mMBBannerView.getRequestId();
            log("creativeId:"+creativeId);
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
            String errorMessage = "id: "+mBridgeIds + " onAdLoadFailed 请求失败  msg:" + s;
            log(errorMessage);
            notifyRequestAdFail(errorMessage);
        }

        @Override
        public void onLogImpression(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds + " ==onLogImpression==");
            notifyShowAd();
        }

        @Override
        public void onClick(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds + " onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void closeFullScreen(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds + " ==closeFullScreen==");
        }

        @Override
        public void showFullScreen(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds + " ==showFullScreen==");
        }

        @Override
        public void onLeaveApp(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds + " ==onLeaveApp==");
        }

        @Override
        public void onCloseBanner(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds + " onAdDismissed 关闭广告");
            notifyCloseAd();
        }
    };

    @Override
    public void onFinishClearCache() {
        // The view's listener is cleared below, so a callback arriving after release reaches no
        // adapter code.
        if (rootView != null && mMBBannerView != null) {
            rootView.removeView(mMBBannerView);
        }
        if (mMBBannerView != null) {
            mMBBannerView.setBannerAdListener(null);
            mMBBannerView.release();
            mMBBannerView = null;
        }
    }

    @Override
    public void onPause() {
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals must be "appId,appKey,unitId". String.split drops trailing empty parts, so
        // "a,b," yields only two items and is refused here, while "a,,c" passes with an empty
        // appKey.
        String[] adPlatAry = adPlatConfig.adIdVals.split(",");
        if (adPlatAry.length < 3) {
            return false;
        }

        String appId = adPlatAry[0];
        String appKey = adPlatAry[1];
        /**填写对应的 placementId*/
        String unitId = adPlatAry[2];
        log(" unitid: " +unitId);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            return false;
        }
        // ctx is cast to Activity here and in loadAd, so the adapter expects an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not ready, initialisation starts with the full id string and this
        // attempt reports false; a later call loads once isInit returns true.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }

        loadAd(unitId);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null until loadAd has run on the UI thread, in which case nothing is added.
                if (mMBBannerView != null) {
                    addAdView(mMBBannerView);
                }
            }
        });
    }

    private void loadAd(String unit_id) {

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Orientation comes from screen size: 1920 x 1080 counts as landscape, 1080 x 1920
                // as portrait, and equal sides also count as portrait.
                boolean landscape = DensityUtil.getScreenWidth(UserAppHelper.curApp()) > DensityUtil.getScreenHeight(UserAppHelper.curApp());

                mMBBannerView = new MBBannerView(ctx);
                RelativeLayout.LayoutParams lp;
                // Landscape gets a fixed 320 x 50 dp box, portrait a full-width strip 56 dp high;
                // either is centred in its RelativeLayout parent.
                if (landscape) {
                    lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(UserAppHelper.curApp(),320), DensityUtil.dip2px(UserAppHelper.curApp(),50));
                } else {
                    lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(UserAppHelper.curApp(),56));
                }
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mMBBannerView.setLayoutParams(lp);
                if (landscape) {
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", unit_id);
                } else {
                    // The portrait size passes the screen width from OnlineConfig and 56 dp
                    // already converted to pixels, while the landscape branch passes 320 and 50
                    // directly.
                    mMBBannerView.init(new BannerSize(5, OnlineConfig.getScreenWidth(UserAppHelper.curApp()), DensityUtil.dip2px(UserAppHelper.curApp(),56)), "", unit_id);
                }
                mMBBannerView.setAllowShowCloseBtn(false);
                // The close button is turned off and the refresh time set to 0 before the listener
                // is attached and loading starts.
                mMBBannerView.setRefreshTime(0);
                mMBBannerView.setBannerAdListener(mBannerAdListener);
                mMBBannerView.load();
            }

        });

    }

}
