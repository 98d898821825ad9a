/*
 * What every slot controller shares under AdClusterController's waterfall: the slot config, the
 * adapter classes of its type (from AdManager's registry) and how a platform id finds its class,
 * the cache of loaded adapters, and the slot's bidding. Bidding adapters come from the config's
 * bidPlatVirIds: setRequestBid asks each idle one for a bid, by its BidRequest through the bid
 * server (S2S, once its network is ready) or by loading it (C2S); a bid price makes an S2S bidder load its ad, a loaded bidder
 * joins the cache at its price, and when the shown ad closes the round ends: the shown bidder hears
 * it won, the other cached bidders that they lost, and they leave the cache.
 */
package ads.cluster;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ads.adapters.AdapterBase;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import bid.BidRequest;
import bid.BidResult;
import config.AdzConfig;
import config.AdzConfig2;
import manager.BidClient;
import manager.RequestScheduler;
import utils.LogUtil;

public abstract class AdClusterBase {
    public AdzConfig2 config;
    public String AdType = "";
    public List<Class<?>> adapters;
    public Context ctx;
    /** Loaded adapters by platform id; selectAdapter picks the one to show. */
    public Map<Integer, AdapterBase> cacheAdapters = new ConcurrentHashMap<>();
    /** Bidders asked for a bid and not yet answered. */
    public List<Integer> requestPlatIdAdapters = new ArrayList<>();
    public HashMap<Integer, AdapterBase> mBidAdapters = new HashMap<>();
    public long startRotaTime;
    /** Delay of the next request after a video starts. */
    public int SHOW_REQUEST_TIME = 5000;
    private final Handler bidHandler = new Handler(Looper.getMainLooper());

    public Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            requestAdapters();
        }
    };

    public abstract AdapterBase newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig);

    public abstract AdapterBase selectAdapter();

    public abstract void requestAdapters();

    public abstract void reSetConfig(AdzConfig2 config);

    public abstract void onAdFailedToLoad(AdapterBase ad);

    public void onAdFailedToLoad(AdapterBase ad, String error) {
        onAdFailedToLoad(ad);
    }

    public void init(Context context) {
        ctx = context;
        log("init " + (adapters == null ? 0 : adapters.size()) + " adapter classes");
    }

    public void initBid(Context context) {
        setBidConfig();
    }

    /** The class for a platform id: an id over 10000 is a sub-id of id / 100. */
    public Class<?> getClassByAdPlatId(int platId) {
        int id = platId > 10000 ? platId / 100 : platId;
        if (adapters == null) {
            return null;
        }
        for (Class<?> c : adapters) {
            for (String field : new String[]{"ADPLAT_ID", "ADPLAT_C2S_ID", "ADPLAT_S2S_ID"}) {
                try {
                    if (c.getField(field).getInt(null) == id) {
                        return c;
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        return null;
    }

    public boolean isOfflineAdPlatDistribConfig(AdzConfig adzConfig) {
        return adzConfig.offline == 1;
    }

    /**
     * Builds or reconfigures the bidding adapters of the current config; dropped ones stop. Runs
     * after every (re)configuration, so it also drops the cached ads of platforms the config no
     * longer has.
     */
    public void setBidConfig() {
        List<AdzConfig> bids = config == null ? new ArrayList<AdzConfig>() : config.bidPlatVirIds;
        HashSet<Integer> configured = new HashSet<>();
        if (config != null) {
            for (List<AdzConfig> plats : Arrays.asList(config.adPlatDistribConfigs, config.outAdPlatDistribConfigs, bids)) {
                for (AdzConfig plat : plats) {
                    configured.add(plat.platId);
                }
            }
        }
        cacheAdapters.keySet().retainAll(configured);
        HashMap<Integer, AdapterBase> kept = new HashMap<>();
        for (AdzConfig plat : bids) {
            AdapterBase ad = mBidAdapters.remove(plat.platId);
            if (ad != null) {
                ad.reSetConfig(config, plat);
            } else {
                Class<?> c = getClassByAdPlatId(plat.platId);
                ad = c == null ? null : newDAUAdsdapter(c, plat);
            }
            if (ad != null) {
                kept.put(plat.platId, ad);
            }
        }
        for (AdapterBase old : mBidAdapters.values()) {
            old.stopLoad();
        }
        mBidAdapters = kept;
    }

    /** Asks every idle bidder (not loaded, asked or showing) for a bid, unless requests stop for lack of network. */
    public void setRequestBid() {
        if (RequestScheduler.getInstance().isStopRequestWithNoNet()) {
            return;
        }
        for (final AdapterBase ad : mBidAdapters.values()) {
            if (ad.getStateRequest() || ad.getStateShow() || cacheAdapters.containsKey(ad.getAdPlatId()) || requestPlatIdAdapters.contains(ad.getAdPlatId())) {
                continue;
            }
            BidRequest request = ad.preLoadBid();
            if (request == null) {
                // A client-side bidder bids by loading; a server-side one without a request is not ready yet.
                if (ad.getBiddingType() == AdsBidType.C2S) {
                    requestPlatIdAdapters.add(ad.getAdPlatId());
                    ad.handle(0);
                }
                continue;
            }
            requestPlatIdAdapters.add(ad.getAdPlatId());
            ad.reportChildBidRequest();
            BidClient.getInstance().requestBid(request, new BidClient.BidListener() {
                @Override
                public void onBidResult(BidResult result) {
                    ad.onBidResult(result);
                }

                @Override
                public void onBidFail(String error) {
                    log("no bid from " + ad.getAdPlatId() + ": " + error);
                    requestPlatIdAdapters.remove(Integer.valueOf(ad.getAdPlatId()));
                }
            });
        }
    }

    /** A bidder named its price: an S2S bidder now loads the ad it bid for. */
    public void notifyBidAdapterLoad(AdapterBase ad) {
        log("bid price " + ad.getAdPrice() + " from " + ad.getAdPlatId());
        if (ad.getAdPrice() > 0 && !ad.getStateRequest() && !ad.getStateSuccess()) {
            ad.handle(0);
        } else {
            requestPlatIdAdapters.remove(Integer.valueOf(ad.getAdPlatId()));
        }
    }

    /** Ends the bidding round of the shown ad: it won, the other cached bidders lost. */
    public void closeBid(AdapterBase shown) {
        double price = shown.getAdPrice();
        String winner = String.valueOf(shown.getAdPlatId());
        if (shown.isBidding()) {
            shown.receiveBidResult(true, price, winner, null);
        }
        Iterator<Map.Entry<Integer, AdapterBase>> it = cacheAdapters.entrySet().iterator();
        while (it.hasNext()) {
            AdapterBase ad = it.next().getValue();
            if (ad != shown && ad.isBidding()) {
                ad.receiveBidResult(false, price, winner, null);
                it.remove();
                ad.finish();
            }
        }
        bidHandler.post(new Runnable() {
            @Override
            public void run() {
                setRequestBid();
            }
        });
    }

    public void close() {
        RequestScheduler.getInstance().removeTimeTask(this.toString());
        for (AdapterBase ad : cacheAdapters.values()) {
            ad.finish();
        }
        cacheAdapters.clear();
    }

    /** The slot's adapters of this build need no activity events beyond pause and resume. */
    public void onConfigChanged(int orientation) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void reportRotaRequestAd() {
        startRotaTime = System.currentTimeMillis();
        log("rota request");
    }

    public void reportRotaRequestAdSuccess() {
        log("rota request success after " + (System.currentTimeMillis() - startRotaTime) + " ms");
    }

    public void reportRotaRequestAdFail(long startTime) {
        log("rota request fail after " + (System.currentTimeMillis() - startTime) + " ms");
    }

    public void reportPlatformRequest() {
        log("game request, loaded " + !cacheAdapters.isEmpty());
    }

    public void reportPlatformBack() {
        log("game back");
    }

    public void reportPlatformClick() {
        log("game click");
    }

    private void log(String msg) {
        LogUtil.LogDByDebug("Ads-" + (config == null ? AdType : config.adzCode) + " " + msg);
    }
}
