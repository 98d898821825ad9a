/*
 * Serves banner ads won through a server-side OpenRTB bid and rendered as HTML in a WebView.
 * preLoadBid builds the bid request, onBidResult stores the returned markup and bid and reports
 * the adjusted price, and receiveBidResult passes the win or loss notice URLs on. startRequestAd
 * needs that markup, creates the WebView and reports success after a delay. startShowAd then adds
 * the view and loads the markup into it, and each impression also sends the billing notice through
 * receiveBidShow.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Map;

import app.common.ConvertUtil;
import manager.AdScene;
import utils.LogUtil;
import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;
import webview.WebViewUtils;

/**
 *  S2S ortbbanner 自渲染
 */
public class OrtbS2SBannerAdapter extends AdapterBase2 {
    public static final int ADPLAT_S2S_ID = 1;// S2S 广告平台id
    private static final String TAG = "------Ortb S2S banner ";
    private WebView mWebView;
    /**
     * Starts empty, which makes startRequestAd return false until onBidResult has stored markup.
     */
    private String html = "";
    /**
     * Null until onBidResult runs; the win/loss and impression notices are skipped while it is
     * null.
     */
    private BidResult resultBidder;

    public OrtbS2SBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig platConfig, AdzConfig adzConfig, AdBidConfig bidConfig) {
        super(viewGroup, context, platConfig, adzConfig, bidConfig);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Ortb S2S banner " + msg);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" prLoadBid");
        // Marks the request as OpenRTB with material type 1 and passes the raw id string; plat
        // type and plat id are sent as strings.
        BidRequest bidRequest = new BidRequest()
                .setPlatId( adPlatConfig.platType + "")
                .setAdzTag(ConvertUtil.ObjectToString(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(1)
                .setIdVal(adPlatConfig.adIdVals);

        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log("onBidResult ");
        html = resultBidder.getAdm();
        this.resultBidder = resultBidder;
        // Undoes escaped quotes in the markup, so <div class=\"ad\"> becomes <div class="ad">
        // before it is loaded as HTML.
        html = html.replace("\\\"", "\"");
        int platCPM = resultBidder.getPrice();//获取价格
        // The raw bid price is converted with the platform's share percentage before it is
        // reported.
        int newPrice = AdScene.getInstance().getAdRealPrice(platCPM, adPlatConfig.sharePercent);
        notifyBidPrice(newPrice);
    }

    @Override
    public void onFinishClearCache() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.stopLoading();
            mWebView.destroy();
        }
    }

    @Override
    public void receiveBidResult(boolean isWinner, double ecpm, String platId_winner, Map<String, Object> mapExt) {
        // The base class handles the result first; the notice URLs are only sent once a bid has
        // been received.
        super.receiveBidResult(isWinner, ecpm, platId_winner, mapExt);
        if (resultBidder == null) {
            return;
        }
        int adPrice = AdScene.getInstance().getReceiveBidPrice(resultBidder.getPrice(), adPlatConfig.sharePercent);
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), adPrice, platId_winner);
    }

    private void receiveBidShow() {
        if (resultBidder != null) {
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (TextUtils.isEmpty(html)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView = WebViewUtils.creatWebView(ctx, new WebViewUtils.WebViewListener() {
                    @Override
                    public void onViewClick() {
                        log("onViewClick ");
                        notifyClickAd();
                    }

                    @Override
                    public void onViewShow() {
                        log("onViewShow ");
                        notifyShowAd();
                        // The billing URL is sent on every onViewShow, right after the show
                        // notification.
                        receiveBidShow();
                    }
                });
            }
        });

        // Both runnables run on the main thread and the WebView one is queued or run first, so the
        // view exists before success is reported; success does not wait for any page load, since
        // markup is only loaded in startShowAd.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyRequestAdSuccess();
            }
        }, 500);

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
                // The view is added to the container before the markup is loaded into it.
                if (mWebView != null && !TextUtils.isEmpty(html)) {
                    addAdView(mWebView);
                    WebViewUtils.loadDataWithBaseURL(mWebView, html);
                }
            }
        });
    }


}
