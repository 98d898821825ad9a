/*
 * Adapts Bigo banner ads to the base banner adapter, both as a waterfall source and, when
 * isBidding() is true, as a client-side bidder. startRequestAd builds a banner-size request for
 * the slot id and loads it through loadListener. The loaded BannerAd is kept in mBannerAd and is
 * used for showing, for bid result notification and for cleanup. In bidding mode the load reports
 * the bid price, and receiveBidResult later tells the bid object whether it won.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Map;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;
import utils.LogUtil;

/**
 * Bigo Banner
 */
public class BigoBannerAdapter extends AdapterBase2 {

	public static final int ADPLAT_ID = 154;// 广告平台id
	public static final int ADPLAT_C2S_ID = 224;// C2S 平台id
	public BigoBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig,
							 AdBidConfig adBidConfig) {
		super(viewGroup, context, adPlatConfig, adzConfig, adBidConfig);
	}

	private BannerAd mBannerAd;

	@Override
	public boolean startRequestAd() {
		log(" startRequestAd 广告开始");

		String key;
		String pid;
		String[] keys = adPlatConfig.adIdVals.split(",");
		if (keys.length < 2) {
			return false;
		} else {
			key = keys[0];
			pid = keys[1];
		}
		log("pid : " + pid);

		// The app key must be non-empty and the slot id non-null.
		if(TextUtils.isEmpty(key) || pid == null){
			return false;
		}

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		// A request made while the SDK is uninitialised starts init and fails, so only a later
		// request can load.
		if(!BigoSdkManager.getInstance().isInit()){
			BigoSdkManager.getInstance().initSDK(ctx, key, null);
			return false;
		}

		log("start request");

		BannerAdRequest bannerRequest = new BannerAdRequest
				.Builder()
				.withSlotId(pid)
				.withAdSizes(AdSize.BANNER)
				.build();

		new BannerAdLoader
				.Builder()
				.withAdLoadListener(loadListener)
				.build()
				.loadAd(bannerRequest);

		log("return true");
		return true;
	}

	public AdLoadListener<BannerAd> loadListener = new AdLoadListener<BannerAd>() {
		@Override
		public void onError(@NonNull AdError adError) {
			log("onError : " + adError.getMessage());
			notifyRequestAdFail("onError");
		}

		@Override
		public void onAdLoaded(@NonNull BannerAd bannerAd) {
			// A load without a view fails the request. In bidding mode a missing or non-positive
			// bid price also fails it; otherwise the price is divided by 1000, so 1.8 becomes
			// 0.0018.
			if (bannerAd != null && bannerAd.adView() != null) {
				mBannerAd = bannerAd;

				String creativeId = bannerAd.getCreativeId();
				log("creativeId:" + creativeId);
				setCreativeId(creativeId);

				// Only clicks and impressions reach the base adapter; errors, opens and closes are
				// just logged.
				mBannerAd.setAdInteractionListener(new AdInteractionListener() {
					@Override
					public void onAdClicked() {
						log("onAdClicked");
						notifyClickAd();
					}

					@Override
					public void onAdError(@NonNull AdError adError) {
						log("onAdError : " + adError.getMessage());
					}

					@Override
					public void onAdImpression() {
						log("onAdImpression");
						notifyShowAd();
					}

					@Override
					public void onAdClosed() {
						log("onAdClosed");
					}

					@Override
					public void onAdOpened() {
						log("onAdOpened");
					}
				});

				if(isBidding()){
					if(mBannerAd.getBid() != null && mBannerAd.getBid().getPrice() > 0){
						double price = mBannerAd.getBid().getPrice() / 1000;
						notifyRequestAdSuccess(price);
					}else {
						notifyRequestAdFail("bidding price null");
					}
				}else {
					notifyRequestAdSuccess();
				}
			}else {
				notifyRequestAdFail("adView null");
			}
		}
	};

	@Override
	public void receiveBidResult(boolean isWin, double winnerPrice, String lossReason, Map<String, Object> params) {
		super.receiveBidResult(isWin, winnerPrice, lossReason, params);
		// Only a bidding load that carries a bid notifies Bigo. A win sends 0.0 and an empty
		// string. A loss sends the winner price scaled back up by 1000, so 0.002 becomes 2.0, with
		// code 101.
		if(isBidding() && mBannerAd != null && mBannerAd.getBid() != null){
			AdBid bid = mBannerAd.getBid();
			if (isWin) {
				// 竞价成功
				bid.notifyWin(0.0, "");
			} else {
				// 竞价失败
				bid.notifyLoss(winnerPrice * 1000, "", 101);
			}
		}
	}

	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		// 要在主线程中运行
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showBannerView();
			}
		});
	}

	private void showBannerView() {
		if(mBannerAd != null && mBannerAd.adView() != null) {
			// The view is first detached from any previous parent, since an Android view can have
			// only one parent before addAdView adds it.
			ViewGroup viewGroup = (ViewGroup) mBannerAd.adView().getParent();
			if(viewGroup != null){
				viewGroup.removeView(mBannerAd.adView());
			}
			addAdView(mBannerAd.adView());
		}
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if(mBannerAd != null){
			mBannerAd.destroy();
			mBannerAd = null;
		}
	}

	private void log(String msg){
		// The log tag names the C2S banner when bidding and the plain banner otherwise.
		LogUtil.LogDByDebug((isBidding() ? adPlatConfig.platId + "------Bigo C2S Banner " : adPlatConfig.platId + "------Bigo Banner ") + msg);
	}

}
