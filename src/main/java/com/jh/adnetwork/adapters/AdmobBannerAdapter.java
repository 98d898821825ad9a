/*
 * Loads and shows an anchored adaptive banner through the Google Mobile Ads AdView, and forwards
 * its events to the notify callbacks inherited from AdmobAdapterBase. startRequestAd takes the ad
 * unit id from adPlatConfig.adIdVals and starts SDK init. Only the init success callback runs
 * reqAd, which rebuilds the AdView on the UI thread, sizes it and loads a request. bannerListener
 * acts on one load outcome per request, and startShowAd later adds the view using the height
 * measured in reqAd. Paid events turn micro-unit revenue into price reports, routed by which
 * mediation adapter filled the ad.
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
import com.common.common.utils.PriceFormatUtils;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import config.AdConfigParams;
import config.AdConfigParams2;
import listener.AdAdapterListener;
import util.AdErrorReporter;
import util.AdPurchaseReporter;
import util.LogUtil;

public class AdmobBannerAdapter extends AdmobAdapterBase {

	/**
	 * Ad unit id from the first entry of adIdVals; it is also passed to the request helper and to
	 * ReportManager price reports.
	 */
	private String mPid;
	public static final int ADPLAT_ID = 108;
	
	private AdView mBanner = null;
	/**
	 * Set on the first click or open, so a banner that fires both onAdClicked and onAdOpened
	 * notifies a single click; it is reset on each successful load.
	 */
	private boolean mHasBannerClick = false;
	/**
	 * Lets only the first of onAdLoaded or onAdFailedToLoad act for a request; startRequestAd
	 * clears it before each new request.
	 */
	private boolean mRequestBack = false;
	/**
	 * Pixel height of the AdSize chosen in reqAd, which startShowAd uses for its layout params.
	 */
	private int mBannerHeight;
	/**
	 * Mediation adapter class name of the last filled response; it decides which price-report path
	 * a paid event takes.
	 */
	private String mBannerLoadName = "";
	private boolean isloaded = false;
	private boolean isShowed = false;

	public AdmobBannerAdapter(ViewGroup parentView, Context ctx, AdConfigParams adzConfig, AdConfigParams2 adPlatConfig, AdAdapterListener listener) {
		super(parentView, ctx, adzConfig, adPlatConfig,listener);
	}

	@Override
	public boolean isLoaded() {
		return isloaded;
	}

	/**
	 * banner的广告尺寸
	 */
	private AdSize getAdSize(int screenWidth) {
		Display display = ((WindowManager) (ctx.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Width is capped at 1536 px and converted to dp, e.g. 1080 px at density 3.0 gives 360
		// dp, while 2048 px at density 2.0 is capped to 1536 and gives 768 dp.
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

		return AdmobRequestHelper.getInstance().getRequestWithBundle(context,null,adzConfig,mPid);

    }


	private void log(String msg) {
		String tag = "------Admob Banner ";
		LogUtil.LogDByDebug(adPlatConfig.platId+tag + msg);
	}

	@Override
	public boolean startRequestAd() {

		// Both flags are cleared first, so isLoaded and onFinishClearCache do not act on the
		// previous banner while this request is pending.
		isloaded = false;
		isShowed = false;
		// Only the first comma-separated entry is used as the ad unit id; any further entries are
		// ignored.
		String[] admobIds = adPlatConfig.adIdVals.split(",");
		if (admobIds == null || admobIds.length <1){
			return false;
		}

		mPid = admobIds[0];
		log("pid : " + mPid);
		if (TextUtils.isEmpty(mPid)) {
			return false;
		}

		// ctx is cast to Activity here and in reqAd for runOnUiThread; no request starts for a
		// finishing activity.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		log("start request");
		mRequestBack = false;


		// initSDK is called every time; the banner is requested only from the success callback,
		// and an init failure is reported as a request failure.
		GoogleSdkManager.getInstance().initSDK(ctx, "",  new SdkInitCallback.InitCallback() {
			@Override
			public void onInitSucceed(Object o) {
				reqAd();
			}

			@Override
			public void onInitFail(Object o) {
				notifyRequestAdFail("init fail");
			}
		});



		return true;
	}

	private void reqAd(){

		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The old listener is detached before destroy, so callbacks from the old view
				// cannot set mRequestBack or send notifications for the new request.
				if (mBanner != null) {
					mBanner.setAdListener(null);
					mBanner.destroy();
				}
				mBanner = new AdView(ctx);
				mBanner.setOnPaidEventListener(new OnPaidEventListener() {
					@Override
					public void onPaidEvent(AdValue adValue) {

						if(adValue != null){

							// Values come in millionths of the currency unit, so 1500 micros
							// becomes 0.0015.
							AdPurchaseReporter.AdsRevenueBean adsRevenueBean = new AdPurchaseReporter.AdsRevenueBean(
									adValue.getValueMicros() / 1000000.0, adPlatConfig.platId, adzConfig.adzCode,mBannerLoadName);
							adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
							if(AdmobRequestHelper.ADMOB_ADAPTER_NAME.equals(mBannerLoadName)){
								adsRevenueBean.setCreativeId(creativeId);
							}
							// The reporter can veto the event, and zero or negative values are
							// also dropped before the price is formatted.
							if(!AdPurchaseReporter.getInstance().canReportAdmobPurchase(adsRevenueBean)){
								return;
							}

							if(adValue.getValueMicros() <= 0){
								return;
							}
							String price = PriceFormatUtils.formatPrice(adValue.getValueMicros());
							if(AdmobRequestHelper.ADMOB_ADAPTER_NAME.equals(mBannerLoadName)){
								// 真实的admob adapter
								reportAdvPrice(price,1);
							}else{
								// For other mediation adapters the price is reported against the
								// current show id, or stored per adzId when no show id exists yet.
								String id = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
								if(!TextUtils.isEmpty(id)){
									ReportManager.getInstance().reportPrice(id,price,mPid);
								}else {
									ReportManager.getInstance().saveShowPrice(adzConfig.adzId,price);
								}
							}
							reportUnionAdvPrice(price);

						}

					}
				});
				mBanner.setAdUnitId(mPid);
				AdSize adSize;
				// Portrait uses the capped screen width; landscape fixes the width at 360 dp,
				// matching the 360 dp width startShowAd gives the view in landscape.
				if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					int screenWidth = AdViewUtils.getScreenWidth(ctx);
					adSize = getAdSize(screenWidth);
				} else {

					adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
				}
				mBanner.setAdSize(adSize);
				mBanner.setAdListener(bannerListener);
				mBanner.loadAd(getRequest(ctx));
				mBannerHeight = adSize.getHeightInPixels(ctx);
				setRotaRequestTime();
				reportUnionRequest();
			}
		});
	}





	@Override
	public void onFinishClearCache() {

		// The view is always detached, but it is destroyed and a close is notified only if an
		// impression set isShowed.
		if (rootView != null && mBanner != null){
			rootView.removeView(mBanner);
		}
		if (mBanner != null && isShowed) {
			mBanner.setAdListener(null);
			mBanner.destroy();
			mBanner = null;
			isShowed = false;
			notifyCloseAd();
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
			// Callbacks that arrive after a timeout, or for a finishing activity, are ignored.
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
			// A failure is always reported as a request, whereas a success is reported only when
			// the native adapter filled.
			reportRequestAd();
			log("FailedToLoad = " + errorCode.getCode());
			notifyRequestAdFail("FailedToLoad = " + errorCode.getCode());
			AdErrorReporter.getInstance().reportErrorMsg(new AdErrorReporter.ErrorBean(errorCode.getCode(),errorCode.getMessage()));
			setRotaRequestTime();
		}

		@Override
		public void onAdImpression() {
			log("onAdImpression");
			notifyShowAd();
			isShowed = true;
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
				mBannerLoadName =  mBanner.getResponseInfo().getMediationAdapterClassName();
			}
			// canReportData is true only when the fill came from the adapter named
			// ADMOB_ADAPTER_NAME; other mediation adapters skip reportRequestAd.
			if(!TextUtils.equals(mBannerLoadName , AdmobRequestHelper.ADMOB_ADAPTER_NAME)){
				canReportData = false;
			}else {
				canReportData = true;
				reportRequestAd();
			}
			AdErrorReporter.getInstance().reportAdSuccess();
			notifyRequestAdSuccess();
			isloaded = true;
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
	public int getMediationType() {
		return 1;
	}

	@Override
	public void startShowAd(){
		// Relies on mBannerHeight from reqAd, so it runs after a load; portrait spans the parent's
		// width, landscape is 360 dp wide and centered.
		RelativeLayout.LayoutParams params;
		if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
		}else {

			params = new RelativeLayout.LayoutParams(AdViewUtils.dip2px(ctx , 360), mBannerHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		addAdView(mBanner,params);
	}

	@Override
	public boolean isCacheRequest() {
		return false;
	}

	@Override
	public void requestTimeOut() {

	}
}
