/*
 * Loads and plays a Vungle rewarded ad. startRequestAd takes the app id and placement id from
 * adIdVals and initialises the SDK through VungleSdkManager. Once init succeeds, loadAd creates a
 * RewardedAd wired to mRewardedAdListener. isLoaded depends on the ad's canPlayAd, and the
 * listener maps SDK events to the base notify methods: an impression counts as video start, and
 * both a play failure and the ad's end count as a close.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;

import config.AdConfigParams2;
import config.AdRewardParams;
import listeners.AdRewardListener;
import utils.LogUtil;

public class VungleRewardedAdapter  extends BaseRewardedAdapter  {
	public static final int ADPLAT_ID = 111;
	/**
	 * Stored by startRequestAd so that loadAd, which runs later from the init callback, can read
	 * it.
	 */
	private String placementId = null;
	private RewardedAd mRewardedAd;

	public VungleRewardedAdapter(Context context, AdRewardParams adParamsRetry,
								 AdConfigParams2 adPlatConfig, AdRewardListener adRewardListener) {
		super(context, adParamsRetry, adPlatConfig, adRewardListener);
	}


	@Override
	public boolean isLoaded() {
		// False until loadAd has created an ad, then whatever the SDK reports through canPlayAd.
		return mRewardedAd != null && mRewardedAd.canPlayAd();
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut 请求超时");
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
	}


	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public boolean startRequestAd() {


		// adIdVals is expected as "appId,placementId"; "a,p" gives app id "a" and placement "p".
		String[] adIdVals = adPlatConfig.adIdVals.split(",");
		if (adIdVals.length < 2) {
			return false;
		}
		String appID = adIdVals[0];
		placementId = adIdVals[1];

		log("广告开始 appId：" + appID + " placementId:" + placementId);

		if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(placementId)) {
			log("ID 填写异常");
			return false;
		}

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		// Loading waits for init; an init failure is reported as a request failure.
		VungleSdkManager.getInstance().initSDK(ctx, appID, new BaseSdkManager.InitCallback() {
			@Override
			public void onInitSucceed(Object o) {
				loadAd();
			}

			@Override
			public void onInitFail(Object o) {
				log("onInitFail");
				notifyRequestAdFail("init fail");
			}
		});

		return true;
	}


	private void loadAd() {
		// Each load creates a new ad with a default AdConfig and attaches the shared listener
		// before loading.
		mRewardedAd = new RewardedAd(ctx, placementId, new AdConfig());
		mRewardedAd.setAdListener(mRewardedAdListener);
		mRewardedAd.load(null);
	}


	@Override
	public void startShowAd() {
		log(" startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// isLoaded is checked again on the UI thread, so play is called only when an ad
				// exists and can play.
				if (isLoaded()) {
					mRewardedAd.play(ctx);
				}
			}
		});

	}


	private RewardedAdListener mRewardedAdListener = new RewardedAdListener() {
		@Override
		public void onAdLoaded(@NonNull BaseAd baseAd) {
			log("onAdLoaded ");
			// Falls back to an empty creative id when no ad object is passed.
			String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
			setCreativeId(creativeId);
			notifyRequestAdSuccess();
		}

		@Override
		public void onAdStart(@NonNull BaseAd baseAd) {

		}

		@Override
		public void onAdImpression(@NonNull BaseAd baseAd) {
			log("onAdImpression ");
			// The impression, not onAdStart, is what reports the video as started.
			notifyVideoStarted();
		}

		@Override
		public void onAdRewarded(@NonNull BaseAd baseAd) {
			log("onAdRewarded ");
			notifyVideoCompleted();
			// Completion is reported before the reward, and the reward is passed an empty string.
			notifyVideoRewarded("");
		}

		@Override
		public void onAdClicked(@NonNull BaseAd baseAd) {
			log("onAdClicked ");
			notifyClickAd();
		}

		@Override
		public void onAdLeftApplication(@NonNull BaseAd baseAd) {

		}

		@Override
		public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
			log("onAdFailedToLoad " + adError.getErrorMessage());
			notifyRequestAdFail(adError.getErrorMessage());
		}

		@Override
		public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
			log("onAdFailedToPlay " + adError.getErrorMessage());
			// A play failure is forwarded as a close, just as onAdEnd is.
			notifyCloseVideoAd();
		}

		@Override
		public void onAdEnd(@NonNull BaseAd baseAd) {
			log("onAdEnd ");
			notifyCloseVideoAd();
		}
	};

	private void log(String msg) {
		String platId = adPlatConfig.platId + "";
		LogUtil.LogDByDebug(platId + "------Vungle Video " + msg);
	}
}
