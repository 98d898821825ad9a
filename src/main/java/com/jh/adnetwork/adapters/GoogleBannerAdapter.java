/*
 * Requests and shows an anchored adaptive Google Mobile Ads banner whose ad unit id is built from
 * the first two comma-separated entries of adIdVals. If GoogleSdkManager is not yet initialized,
 * startRequestAd only starts init and returns false; otherwise it builds and loads the AdView on
 * the UI thread. bannerListener acts on one load outcome per request and records the response id
 * as the creative id. startShowBannerAd adds the view with the height measured at request time,
 * and onFinishClearCache detaches and destroys the view.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.common.utils.AdViewUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import util.AdErrorReporter;
import util.LogUtil;

public class GoogleBannerAdapter extends BannerAdapterBase{

	public static final int ADPLAT_ID = 807;
	public static final int ADPLAT_ID2 = 881;

	private String mPid;
	/**
	 * Built anew by each successful startRequestAd and nulled by onFinishClearCache.
	 */
	private AdView mBanner = null;
	/**
	 * Set on the first click or open, so onAdClicked and onAdOpened together notify only one
	 * click; it is reset on each load.
	 */
	private boolean mHasBannerClick = false;
	/**
	 * Lets only the first load or failure callback act for a request; it is cleared just before
	 * the load is posted.
	 */
	private boolean mRequestBack = false;
	private int mBannerHeight;

	public GoogleBannerAdapter(ViewGroup parentView, Context ctx, config.AdConfigParams adzConfig, config.AdConfigParams2 adPlatConfig, listener.AdAdapterCallback callback) {
		super(parentView, ctx, adzConfig, adPlatConfig, callback);
	}

	/**
	 * banner的广告尺寸
	 */
	private AdSize getAdSize(int screenWidth) {
		Display display = ((WindowManager) (ctx.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Width is capped at 1536 px and divided by density, e.g. 1080 px at density 3.0 gives a
		// 360 dp request.
		float widthPixels = screenWidth > 1536 ? 1536 : screenWidth;
		float density = outMetrics.density;
		//最大宽度取1536
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx,adWidth);
	}

	@Override
	public void onResume() {
		if (mBanner != null) {
			mBanner.resume();
		}
	}

	@Override
	public void onPause() {
		if (mBanner != null) {
			mBanner.pause();
		}
	}


    private AdRequest getRequest(Context context){

		return AdmobRequestHelper.getInstance().getRequest(context, null, mPid);

    }


	private void log(String msg) {
		String tag = "------A4g Banner ";
		LogUtil.LogDByDebug(adPlatConfig.platId+tag + msg);
	}

	@Override
	public boolean startRequestAd() {

		log("广告开始");
		String[] admobIds = adPlatConfig.adIdVals.split(",");
		if (admobIds == null || admobIds.length < 2){
			return false;
		}

		// The first two entries are joined back with a comma, so "a,b,c" gives mPid "a,b" and the
		// third entry is dropped.
		mPid = admobIds[0] + "," + admobIds[1];
		log("pid : " + mPid);
		if (TextUtils.isEmpty(mPid)) {
			return false;
		}

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		// When the SDK is not ready, init starts without a callback and this attempt fails, so a
		// later call does the loading.
		if (!GoogleSdkManager.getInstance().isInit()) {
			GoogleSdkManager.getInstance().initSDK(ctx, "",  null);
			return false;
		}

		mRequestBack = false;

		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mBanner = new AdView(ctx);
				mBanner.setAdUnitId(mPid);
				AdSize adSize;
				// Portrait sizes from the capped screen width; landscape uses a fixed 360 dp
				// width, matching the centered 360 dp layout in startShowBannerAd.
				if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					int screenWidth = AdViewUtils.getScreenWidth(ctx);
					adSize = getAdSize(screenWidth);
				} else {

					adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
				}
				mBanner.setAdSize(adSize);
				mBanner.setAdListener(bannerListener);
				mBanner.loadAd(getRequest(ctx));
				// Saved for startShowBannerAd, which uses it as the layout height of the view.
				mBannerHeight = adSize.getHeightInPixels(ctx);
				LogUtil.LogDByDebug("initBanner mBannerHeight ： " + mBannerHeight);
			}
		});

		return true;
	}

	@Override
	public void onFinishClearCache() {
		if (bannerListener != null) {
			bannerListener = null;
		}

		// The view is detached from the container before it is destroyed, so the container never
		// keeps a destroyed AdView.
		if (rootView != null && mBanner != null){
			rootView.removeView(mBanner);
		}

		if (mBanner != null) {
			mBanner.setAdListener(null);
			mBanner.destroy();
			mBanner = null;
		}
	}

	private AdListener bannerListener = new AdListener() {

		@Override
		public void onAdClicked() {
			log("onAdClicked");
			if (mHasBannerClick == false) {
				mHasBannerClick = true;
				notifyClickAd();
			}
		}

		@Override
		public void onAdClosed() {
			log("Closed");
			notifyCloseAd();
		}

		@Override
		public void onAdFailedToLoad(LoadAdError errorCode) {
			// Callbacks after a timeout, for a finishing activity, or after the first outcome are
			// ignored.
			if(isTimeOut){
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()){
				return ;
			}

			if (mRequestBack) {
				return;
			}

			mRequestBack = true;
			log("FailedToLoad = " + errorCode.getCode() + " " + errorCode.getMessage());
			notifyRequestAdFail("FailedToLoad = " + errorCode.getCode());
			AdErrorReporter.getInstance().reportErrorMsg(new AdErrorReporter.ErrorBean(errorCode.getCode(),errorCode.getMessage()));
		}

		@Override
		public void onAdImpression() {
			log("onAdImpression ");
			notifyShowAd();
		}

		@Override
		public void onAdLoaded() {
			if(isTimeOut){
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing() || mBanner == null){
				return;
			}
			if (mRequestBack) {
				return;
			}
			mRequestBack = true;
			log("Loaded");
			mHasBannerClick = false;
			if (mBanner.getResponseInfo() != null) {
				// The response id of the filled ad is stored through setCreativeId.
				String creativeId = mBanner.getResponseInfo().getResponseId();
				log("creativeId:" + creativeId);
				setCreativeId(creativeId);
			}
			AdErrorReporter.getInstance().reportAdSuccess();
			notifyRequestAdSuccess();
		}

		@Override
		public void onAdOpened(){
			log("Opened");
			if (mHasBannerClick == false) {
				mHasBannerClick = true;
				notifyClickAd();
			}
		}
	};


	@Override
	public void startShowBannerAd() {
		log(" startShowBannerAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {return;}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing is added if no AdView exists, e.g. when init had not finished or the
				// cache was cleared.
				if(mBanner == null){
					return;
				}
				RelativeLayout.LayoutParams params;
				// Portrait fills the parent's width; landscape uses 360 dp centered in the parent,
				// and both use the height measured at request time.
				if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
				}else {

					params = new RelativeLayout.LayoutParams(AdViewUtils.dip2px(ctx , 360), mBannerHeight);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				}
				addAdView(mBanner,params);
			}
		});
	}


}
