/*
 * Drives ad loading and showing for one ad slot by ranking waterfall adapters by configured price
 * and walking that ranking around a remembered best price. Configuration rebuilds three adapter
 * maps: ranked waterfall, online out plats and offline out plats. load reads custom parameters and
 * schedules a timer task that starts out plats, price-based exploration and bidding. Adapter
 * callbacks (loaded, failed, closed) feed back into the shared state: they update the cache count,
 * persist a higher exploratory price, step the ranking up or down, and retry. show picks the
 * highest-priced cached adapter and, before it plays, computes its second prices from the rest of
 * the cache.
 */
package ads.cluster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import config.AdzConfig;
import config.AdzConfig2;
import app.common.ConvertUtil;
import app.common.Logger2;
import com.common.common.utils.SharedPreferencesUtil;
import com.ads.adapters.AdapterBase;
import com.utils.AdsBidType;
import manager.AdManager;
import manager.AdScene;
import manager.RequestScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AdClusterController extends AdClusterBase {
    public String TAG = "DAUClusterController";
    /**
     * Suffix appended to AdType to form the preferences key for the stored exploratory price, so
     * each ad type keeps its own value.
     */
    private String EXPLORATORY_PRICE_NAME = "new_exploratory_price";
    /**
     * Configured price of the waterfall config flagged initBidGroup == 1, set only when its
     * adapter is first created; a positive value lets startDefaultExplore seed exploration.
     */
    private double mDefaultPrice;
    /**
     * Limit on loaded explore-plat adapters, from cache_number (default 999); it stays 0 until
     * getCustomParam runs, which makes exceedMaxCache true.
     */
    private int maxCacheCount;
    /**
     * Count of cached adapters that are neither bidding nor ensure == 1, raised on load and
     * lowered when such an adapter leaves the cache through startShow, showNext or
     * getBestCachePrice.
     */
    private int mExploreCacheCount;
    /**
     * Set when load_group_num is "1": an exploratory wave then requests only the floor adapter,
     * which may itself explore upward.
     */
    private boolean mSingleExplore;
    /**
     * RelaunchReq: out plats start only once the conservative walk falls below the lowest ranked
     * price, not on timer, reconfig or load; it also needs a stored exploratory price at the time
     * it is read.
     */
    private boolean mRelaunchReq;
    /**
     * True unless ReqAfterFail is "1"; gates whether adapters in an exploratory wave may retry
     * after failing.
     */
    private boolean mReqAfterFail;
    /**
     * SkipReq: exploration continues from the price an adapter actually returned rather than its
     * configured price, and an exploratory wave marks its floor adapter as exploring.
     */
    private boolean mSkipReq;

    private double mExploratoryPrice;   //最好的adapter价格
    private double mConservativePrice;  //待请求的adapter价格
    private boolean isCacheExploratoryPrice;    //是否缓存密价
    /**
     * Set by the first load() and never cleared; reSetConfig starts out plats at once only after
     * loading has begun.
     */
    private boolean isRequestAds;
    /**
     * True while a rota round is open; addAdapterRequest then records requested plat ids, and the
     * next rotaRequest reports the round as failed if it is still open.
     */
    private boolean isRotaReport;
    /**
     * Which kind of success may close the current rota round; see needReportRotaSuccess.
     */
    private int rotaRpType;
    private static final int ROTA_START_REPORT = 1;
    private static final int ROTA_LOW_EXPLORE_REPORT = 2;
    private static final int ROTA_HIGH_EXPLORE_REPORT = 3;

    /**
     * Main-looper handler created in initAd, so every delayed request, including GroupLoadRunnable
     * steps and the default explore, runs on the main thread.
     */
    public Handler mHandler;
    /**
     * Adapter currently showing; it is excluded from new requests and cleared on close or show
     * timeout.
     */
    public AdapterBase mShowAdapter;
    /**
     * Waterfall adapters keyed by plat id, rebuilt by setRequestAdAdapter and re-ranked into
     * mAdaptersRanking.
     */
    public HashMap<Integer, AdapterBase> mPlatIdAdapters = new HashMap<Integer, AdapterBase>();//所有平台
    /**
     * Members of the current request wave; cleared on each wave, and a failure of any member
     * triggers the next conservative step through checkRequestComplete.
     */
    public Map<Integer, AdapterBase> mRequestGroupAdapters = new ConcurrentHashMap<Integer, AdapterBase>();//请求列表
    /**
     * Loader of the most recent wave, cancelled by the next wave only if it has not yet run.
     */
    private GroupLoadRunnable mGroupLoadRunable;

    //根据价格排序
    public TreeMap<Double, AdapterBase> mAdaptersRanking = new TreeMap<>();
    /**
     * Plat ids requested during the open rota round; one of them loading or already cached counts
     * as an explore success.
     */
    public List<Integer> explorePlatIds = new ArrayList<>();
    /**
     * Out plat ids with floorBidGroup == 1, rebuilt on every configuration; one of them cached
     * counts as success for a low-explore rota round.
     */
    public List<Integer> outPlatIds = new ArrayList<>();

    /**
     * Starts the adapters of one wave one at a time, 3 s apart, on mHandler. Each run takes the
     * next list entry, starts it only if it is still idle, and reposts itself; once count reaches
     * the list size it stops. For three adapters posted with interval 0, requests go out at 0 s, 3
     * s and 6 s, with a final no-op run at 9 s.
     */
    private class GroupLoadRunnable implements Runnable {
        public List<AdapterBase> adapters = new ArrayList<>();
        private int count = 0;
        private boolean start;

        private GroupLoadRunnable() {
            start = false;
        }

        @Override
        public void run() {
            // Set before any work, so requestAdaptersByPrice stops cancelling this runnable once
            // it has started.
            start = true;
            if (count < adapters.size()) {
                AdapterBase tmp = adapters.get(count);
                count++;
                // Checked again at run time because another path may have started or loaded the
                // adapter during the 3 s gaps.
                if (tmp != null && !tmp.getStateRequest() && !tmp.getStateSuccess()) {
                    tmp.handle(0);
                }
                mHandler.postDelayed(this, 3000);
            }
        }

        public void addAdapter(AdapterBase adapter) {
            adapters.add(adapter);
        }

        public boolean isStart() {
            return start;
        }
    }

    //outplat
    public HashMap<Integer, AdapterBase> mOutPlatIdAdapters = new HashMap<Integer, AdapterBase>();
    //offline
    public HashMap<Integer, AdapterBase> mOfflineOutPlatIdAdapters = new HashMap<Integer, AdapterBase>();

    /**
     * Queues the ranked adapter at exactly this price key into a wave. It resets the retry count
     * and sets reload and explore flags, queues the adapter only if idle and not showing, yet
     * always records it in mRequestGroupAdapters and, during a rota round, in explorePlatIds. If
     * an exploring adapter has already loaded, the upward walk moves past it at once instead of
     * waiting for its load callback.
     */
    private void addAdapterRequest(GroupLoadRunnable groupLoadRunnale, double price, boolean reload, boolean explore) {
        AdapterBase ad = mAdaptersRanking.get(price);
        if (ad != null) {
            ad.reLoadTime = 0;
            // Retries are allowed only when the wave asks for reload and ReqAfterFail has not
            // disabled them.
            setAdapterReqType(ad, reload && mReqAfterFail, explore);
            if (!ad.getStateRequest() && !ad.getStateSuccess() && ad != mShowAdapter) {
                ad.setStateStart();
                groupLoadRunnale.addAdapter(ad);
            }

            if (explore) {
                if (ad.getStateSuccess()) {
                    if (mSkipReq) {
                        keepExplore(ad.getAdPrice(), false);
                    } else {
                        keepExplore(ad.getAdPlatConfig().price);
                    }
                }
            }

            if (isRotaReport) {
                explorePlatIds.add(ad.getAdPlatId());
            }

            mRequestGroupAdapters.put(ad.getAdPlatId(), ad);
        }
    }

    /**
     * Ranking price: the new config's price when there is one, else the current config's.
     */
    private double getConfigPrice(AdapterBase value) {
        AdzConfig adzConfig = value.getNewAdPlatConfig() != null ? value.getNewAdPlatConfig() : value.getAdPlatConfig();
        return adzConfig.price;
    }

    private void keepExplore(double price) {
        keepExplore(price, true);
    }

    /**
     * Walks the ranking upward to the next adapter worth requesting. With low the search starts
     * strictly above price (higherKey), without it at or below price (floorKey). Loaded adapters
     * are skipped by recursing from their key; the first idle one not showing is requested as
     * exploring, and its own load callback continues the walk. Example: keys 1, 2, 3 with 2
     * loaded: keepExplore(1) finds 2, recurses to keepExplore(2), finds 3 and requests it. Nothing
     * happens past the highest key.
     */
    private void keepExplore(double price, boolean low) {
        Double p;
        if (low) {
            p = mAdaptersRanking.higherKey(price);
        } else {
            p = mAdaptersRanking.floorKey(price);
        }

        if (p != null) {
            AdapterBase result = mAdaptersRanking.get(p);
            if (result.getStateSuccess()) {
                //通过修改返回的价格与请求价格进行比较
                if (mSkipReq && getConfigPrice(result) != p) {
                    keepExplore(result.getAdPrice(), false);
                } else {
                    keepExplore(p);
                }
            } else if (!result.getStateRequest() && result != mShowAdapter && !result.getStateRequest()) {
                startAdapterReq(result, false, true);
            }
        }
    }

    /**
     * Starts an adapter immediately, without the 3 s stagger, unless the explore cache limit is
     * reached; ensure == 1 adapters bypass that limit.
     */
    private void startAdapterReq(AdapterBase ad, boolean reload, boolean explore){
        if (!exceedMaxCache() || ad.getAdPlatConfig().ensure == 1) {
            setAdapterReqType(ad, reload, explore);
            ad.handle(0);
        }
    }

    private void setAdapterReqType(AdapterBase ad, boolean reload, boolean explore) {
        ad.setCanReload(reload);
        ad.setCanExplore(explore);
    }

    private boolean exceedMaxCache() {
        return mExploreCacheCount >= maxCacheCount;
    }

    /**
     * Only non-bidding, non-ensure adapters count toward the cache limit, so the limit throttles
     * price exploration alone.
     */
    private boolean isExplorePlat(AdapterBase ad) {
        return !ad.isBidding() && ad.getAdPlatConfig().ensure != 1;
    }

    /**
     * Increments and decrements must pair up as adapters enter and leave the cache, or
     * exceedMaxCache no longer reflects the cache.
     */
    private void countCache(AdapterBase ad, boolean loaded) {
        if (isExplorePlat(ad)) {
            if (loaded) {
                mExploreCacheCount ++;
            } else {
                mExploreCacheCount --;
            }
        }
    }

    /**
     * Rebuilds the ranking from scratch keyed by config price. Keys are unique, so of two adapters
     * with the same price only the one iterated last stays ranked, and HashMap iteration order
     * decides which.
     */
    private void sortAdaptersByPrice(HashMap<Integer, AdapterBase> platIdAdapters) {
        mAdaptersRanking.clear();
        for (AdapterBase adapter : platIdAdapters.values()) {
            double price = getConfigPrice(adapter);
            mAdaptersRanking.put(price, adapter);
        }
    }

    /**
     * Reconfigures adapters whose plat id already exists and creates the rest; configs whose plat
     * id maps to no adapter class are skipped. mDefaultPrice follows the last newly created config
     * with initBidGroup == 1.
     */
    private void addNewPlatAdapter(List<AdzConfig> newPlats) {
        for (int i = 0; i < newPlats.size(); i++) {
            AdzConfig adzConfig = newPlats.get(i);
            Class className = getClassByAdPlatId(adzConfig.platId);
            if (className != null) {
                if (mPlatIdAdapters.containsKey(adzConfig.platId)) {
                    AdapterBase ad = mPlatIdAdapters.get(adzConfig.platId);
                    ad.reSetConfig(config, adzConfig);
                    mPlatIdAdapters.put(adzConfig.platId, ad);
                } else {
                    AdapterBase ad = newDAUAdsdapter(className, adzConfig);
                    if (ad != null) {
                        ad.setReqOutTime(skipOutTime);
                        if (adzConfig.initBidGroup == 1) {
                            mDefaultPrice = adzConfig.price;
                        }
                        mPlatIdAdapters.put(adzConfig.platId, ad);
                    }
                }
            }
        }

        sortAdaptersByPrice(mPlatIdAdapters);
    }

    /**
     * Starts one request wave. isExploreLow true begins at the stored exploratory price; false
     * steps the conservative price down one rank. The previous wave's membership is dropped first,
     * nothing new is queued once the explore cache is full, and the rota round is checked right
     * away in case a qualifying plat is already cached.
     */
    private void requestAdaptersByPrice(boolean isExploreLow) {
        if (mAdaptersRanking == null || mAdaptersRanking.isEmpty()) {
            return;
        }

        // A runnable that has started is left to finish its own list.
        if (mGroupLoadRunable != null && !mGroupLoadRunable.start) {
            mHandler.removeCallbacks(mGroupLoadRunable);
        }
        mRequestGroupAdapters.clear();

        if (exceedMaxCache()) {
            return;
        }

        long interval = 0;
        GroupLoadRunnable runnable = new GroupLoadRunnable();
        mGroupLoadRunable = runnable;
        if (isExploreLow) {
            exploratoryRequest(runnable, mExploratoryPrice);
        } else {
            interval = conservativeRequest(runnable, mConservativePrice);
        }

        checkPlatSuccess();

        // Posts only when something was queued; the 30 s interval from conservativeRequest delays
        // the wrap-around retry of the lowest adapter.
        if (mHandler != null && !mRequestGroupAdapters.isEmpty() && !mGroupLoadRunable.adapters.isEmpty()) {
            mHandler.postDelayed(mGroupLoadRunable, interval);
        }
    }

    /**
     * Closes the rota round early when its plats are already cached: requested plat ids for a
     * high-explore round, floor out plats otherwise.
     */
    private void checkPlatSuccess() {
        if (!isRotaReport) {
            return;
        }
        if (rotaRpType == ROTA_HIGH_EXPLORE_REPORT ? loadPlatSuccess(explorePlatIds) : loadPlatSuccess(outPlatIds)) {
            rotaRequestSuccess(rotaRpType == ROTA_HIGH_EXPLORE_REPORT);
        }
    }

    //缓存中是否有列表中的平台
    private boolean loadPlatSuccess(List<Integer> platIds) {
        Set<Integer> cachedIds = cacheAdapters.keySet();
        if (!cachedIds.isEmpty()) {
            for (Integer platId : platIds) {
                if (cachedIds.contains(platId)) {
                    return true;
                }
            }
        }
        return false;
    }

    //普通请求
    private long conservativeRequest(GroupLoadRunnable groupLoadRunnable, double mConservativePrice) {
        Double p = mAdaptersRanking.lowerKey(mConservativePrice);
        long interval = 0;
        if (p != null) {
            this.mConservativePrice = p;
            addAdapterRequest(groupLoadRunnable, this.mConservativePrice, false, false);
        } else if (mRelaunchReq) {
            requestAdaptersOutPlat();
            requestOfflineAdaptersOutPlat();
        } else {
            addAdapterRequest(groupLoadRunnable, mAdaptersRanking.firstKey(), false, false);
            interval = 30000;
        }
        return interval;
    }

    //密价请求
    private void exploratoryRequest(GroupLoadRunnable groupLoadRunnable, double mExploratoryPrice) {
        Double p = mAdaptersRanking.floorKey(mExploratoryPrice);
        if (p != null) {
            mConservativePrice = p;

            // The highest ranked adapter never explores, since nothing lies above it.
            boolean explore = (mSingleExplore || mSkipReq) && p < mAdaptersRanking.lastKey();
            addAdapterRequest(groupLoadRunnable, p, true, explore);
            if (!mSingleExplore) {
                extraExplore(groupLoadRunnable, p);
            }
        }
    }

    /**
     * Adds a second adapter to an exploratory wave: the next higher one as exploring, or, when the
     * floor is already the top key, the next lower one as a conservative fallback that also
     * becomes the conservative price. Example: keys 1, 2, 3 and floor 3 add 2.
     */
    private void extraExplore(GroupLoadRunnable groupLoadRunnable, double mExploratoryPrice) {
        if (mExploratoryPrice < mAdaptersRanking.lastKey()) {
            //探索高价
            Double p = mAdaptersRanking.higherKey(mExploratoryPrice);
            if (p != null) {
                addAdapterRequest(groupLoadRunnable, p, true, true);
            }
        } else {   //大于设置的最大值，再加一层保守竞价
            Double p = mAdaptersRanking.lowerKey(mExploratoryPrice);
            if (p != null) {
                mConservativePrice = p;
                addAdapterRequest(groupLoadRunnable, mConservativePrice, true, false);
            }
        }
    }

    //密价请求成功后
    public void saveExploratoryPrice(double price) {
        if (price > 0) {
            mExploratoryPrice = price;
            SharedPreferencesUtil.getInstance().setString(AdType + EXPLORATORY_PRICE_NAME, mExploratoryPrice + "");
        }
    }

    /**
     * config must already be set, since its skipOutTime is read here. Seconds become ms, and
     * anything under 30000 ms becomes 60000 ms, so 20 s yields 60000 while 45 s stays 45000. The
     * stored exploratory price is restored, 0 when absent or unparsable.
     */
    private void initAd(Context context) {
        skipOutTime = new Double(config.skipOutTime * 1000).intValue();
        if (skipOutTime < 30000) {
            skipOutTime = 60000;
        }
        mHandler = new Handler(Looper.getMainLooper());
        String price = SharedPreferencesUtil.getInstance().getString(AdType + EXPLORATORY_PRICE_NAME, "0");
        mExploratoryPrice = ConvertUtil.ObjectToDoubleDef(price, 0d);
    }

    /**
     * Reads the slot's custom switches; only load calls it, so a later reSetConfig keeps the old
     * values. RelaunchReq depends on mExploratoryPrice, which initAd must have restored first.
     */
    private void getCustomParam() {
        if (config != null) {
            int num = ConvertUtil.ObjectToIntDef(config.customParams.get("cache_number"), 999);
            // A parsed value of 0 or below also falls back to 999.
            maxCacheCount = num > 0 ? num : 999;
            mSingleExplore = "1".equals(config.customParams.get("load_group_num"));
            mRelaunchReq = "1".equals(config.customParams.get("RelaunchReq")) && mExploratoryPrice > 0;
            mReqAfterFail = !"1".equals(config.customParams.get("ReqAfterFail"));
            mSkipReq = "1".equals(config.customParams.get("SkipReq"));
        }
    }

    /**
     * Ends a show that took too long: the showing adapter is told of the timeout and no longer
     * counts as showing.
     */
    public Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShowAdapter != null) {
                mShowAdapter.getAdPlatId();
                mShowAdapter.notifyShowTimeOut();
                mShowAdapter = null;
            }
        }
    };

    public int SHOW_TIME = 4000;
    /**
     * Request timeout in ms given to every adapter on creation; set by initAd.
     */
    public int skipOutTime;

    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    /**
     * Applies a new slot configuration: adapters are rebuilt and re-ranked, and if loading has
     * begun the online and offline out plats start at once unless RelaunchReq defers them.
     */
    @Override
    public void reSetConfig(AdzConfig2 config) {
        this.config = config;
        setRequestAdAdapter();

        if (isRequestAds && !mRelaunchReq) {
            requestAdaptersOutPlat();
            requestOfflineAdaptersOutPlat();
        }
    }

    /**
     * Entry point for loading. Adapters must exist, and mDefaultPrice be set, before the custom
     * parameters are read and the first request schedule is registered.
     */
    public void load() {
        isRequestAds = true;
        setRequestAdAdapter();
        getCustomParam();
        requestAdapters();
    }

    /**
     * Offline out plats start at once unless RelaunchReq; the rest is deferred to the scheduler
     * task registered under this controller's toString() key.
     */
    public void requestAdapters() {
        if (!mRelaunchReq) {
            requestOfflineAdaptersOutPlat();
        }

        RequestScheduler.getInstance().addTimeTask(this.toString(), new RequestScheduler.TaskListener() {
            @Override
            public void taskTimeDown() {
                // When the timer fires a start-type rota round opens, exploration runs from the
                // stored price if there is one, online out plats start unless RelaunchReq, a
                // delayed default exploration is armed, and bidding starts.
                rotaRequest(true);
                if (mExploratoryPrice > 0) {
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
                if (!mRelaunchReq) {
                    requestAdaptersOutPlat();
                }
                startDefaultExplore();
                setRequestBid();
            }
        });    //定时根据上次价格请求广告
    }

    /**
     * Seeds exploration when no stored price has driven it yet: after 7 s, if still nothing has,
     * the default price replaces a lower stored price and a wave starts from it. Example: default
     * 3 and stored 0 save 3 and explore from the key at or below 3.
     */
    private void startDefaultExplore() {
        if (!isCacheExploratoryPrice && mHandler != null && mDefaultPrice > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because a load or a timer wave may have started exploration
                    // during the 7 s delay.
                    if (!isCacheExploratoryPrice) {
                        isCacheExploratoryPrice = true;
                        if (mDefaultPrice > mExploratoryPrice) {
                            saveExploratoryPrice(mDefaultPrice);
                        }
                        requestAdaptersByPrice(true);
                    }
                }
            }, 7000);
        }
    }

    /**
     * Starts every online out plat that is idle, not showing and not already reloading.
     */
    private void requestAdaptersOutPlat() {
        if (mOutPlatIdAdapters.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, AdapterBase> entry : mOutPlatIdAdapters.entrySet()) {
            AdapterBase ad = entry.getValue();
            if (!ad.getStateRequest() && !ad.getStateSuccess() && ad != mShowAdapter && !ad.reloading) {
                ad.handle(0);
            }
        }
    }

    /**
     * Same as requestAdaptersOutPlat, for the offline map.
     */
    private void requestOfflineAdaptersOutPlat() {
        if (mOfflineOutPlatIdAdapters.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, AdapterBase> entry : mOfflineOutPlatIdAdapters.entrySet()) {
            AdapterBase ad = entry.getValue();
            if (!ad.getStateRequest() && !ad.getStateSuccess() && ad != mShowAdapter && !ad.reloading) {
                ad.handle(0);
            }
        }
    }

    /**
     * Rebuilds all adapter maps from the current config. Stale adapters are stopped before new
     * ones are added, so a plat id that left the config is not reused. Both out maps come from the
     * same list, split by isOfflineAdPlatDistribConfig; with no config, empty lists stop every
     * adapter.
     */
    private void setRequestAdAdapter() {
        List<AdzConfig> adPlatDistribConfigs = new ArrayList<>();
        List<AdzConfig> outAdPlatDistribConfigs = new ArrayList<>();
        if (config != null) {
            // Working copies, so the config's own lists are not iterated while adapters are
            // rebuilt.
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdzConfig>(config.adPlatDistribConfigs));
            outAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdzConfig>(config.outAdPlatDistribConfigs));
        }

        stopOldPlatAdapter(adPlatDistribConfigs);
        addNewPlatAdapter(adPlatDistribConfigs);

        stopOldOutPlatAdapter(outAdPlatDistribConfigs);
        stopOldOfflineOutPlatAdapter(outAdPlatDistribConfigs);
        addOutPlatAdapter(outAdPlatDistribConfigs);
        addOfflineOutPlatAdapter(outAdPlatDistribConfigs);

        setBidConfig();
    }

    /**
     * Stops and drops each online out adapter whose plat id is no longer configured; the
     * iterator's remove keeps the loop valid while the map shrinks.
     */
    private void stopOldOutPlatAdapter(List<AdzConfig> outAdPlatDistribConfigs) {
        Iterator<Map.Entry<Integer, AdapterBase>> iterator = mOutPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AdapterBase> entry = iterator.next();
            int id = entry.getKey();
            boolean isExist = false;
            for (int j = 0; j < outAdPlatDistribConfigs.size(); j++) {
                AdzConfig temp1 = outAdPlatDistribConfigs.get(j);
                if (id == temp1.platId) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                AdapterBase ad = entry.getValue();
                ad.stopLoad();
                iterator.remove();
            }
        }
    }

    /**
     * Same pruning for offline out adapters.
     */
    private void stopOldOfflineOutPlatAdapter(List<AdzConfig> outAdPlatDistribConfigs) {
        Iterator<Map.Entry<Integer, AdapterBase>> iterator = mOfflineOutPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AdapterBase> entry = iterator.next();
            int id = entry.getKey();
            boolean isExist = false;
            for (int j = 0; j < outAdPlatDistribConfigs.size(); j++) {
                AdzConfig temp1 = outAdPlatDistribConfigs.get(j);
                if (id == temp1.platId) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                AdapterBase ad = entry.getValue();
                ad.stopLoad();
                iterator.remove();
            }
        }
    }

    /**
     * Creates or reconfigures online out adapters and rebuilds outPlatIds from scratch through
     * putOutPlat.
     */
    private void addOutPlatAdapter(List<AdzConfig> outAdPlatDistribConfigs) {
        if (outAdPlatDistribConfigs.size() == 0) {
            mOutPlatIdAdapters.clear();
        }
        outPlatIds.clear();
        for (int i = 0; i < outAdPlatDistribConfigs.size(); i++) {
            AdzConfig adzConfig = outAdPlatDistribConfigs.get(i);
            Class className = getClassByAdPlatId(adzConfig.platId);
            if (className != null && !isOfflineAdPlatDistribConfig(adzConfig)) {
                if (mOutPlatIdAdapters.containsKey(adzConfig.platId)) {
                    AdapterBase ad = mOutPlatIdAdapters.get(adzConfig.platId);
                    ad.reSetConfig(config, adzConfig);
                    putOutPlat(adzConfig, ad);
                } else {
                    AdapterBase ad = newDAUAdsdapter(className, adzConfig);
                    if (ad != null) {
                        ad.setReqOutTime(skipOutTime);
                        putOutPlat(adzConfig, ad);
                    }
                }
            }
        }
    }

    /**
     * Creates or reconfigures offline out adapters; only configs the base class marks as offline
     * are taken.
     */
    private void addOfflineOutPlatAdapter(List<AdzConfig> outAdPlatDistribConfigs) {
        if (outAdPlatDistribConfigs.size() == 0) {
            mOfflineOutPlatIdAdapters.clear();
        }
        for (int i = 0; i < outAdPlatDistribConfigs.size(); i++) {
            AdzConfig adzConfig = outAdPlatDistribConfigs.get(i);
            Class className = getClassByAdPlatId(adzConfig.platId);
            if (className != null && isOfflineAdPlatDistribConfig(adzConfig)) {
                if (mOfflineOutPlatIdAdapters.containsKey(adzConfig.platId)) {
                    AdapterBase ad = mOfflineOutPlatIdAdapters.get(adzConfig.platId);
                    ad.reSetConfig(config, adzConfig);
                    mOfflineOutPlatIdAdapters.put(adzConfig.platId, ad);
                } else {
                    AdapterBase ad = newDAUAdsdapter(className, adzConfig);
                    if (ad != null) {
                        ad.setReqOutTime(skipOutTime);
                        mOfflineOutPlatIdAdapters.put(adzConfig.platId, ad);
                    }
                }
            }
        }
    }

    private void putOutPlat(AdzConfig adzConfig, AdapterBase ad) {
        if (adzConfig.floorBidGroup == 1) {
            outPlatIds.add(adzConfig.platId);
        }
        mOutPlatIdAdapters.put(adzConfig.platId, ad);
    }

    /**
     * True when the adapter belongs to either out map, online or offline.
     */
    private boolean containsOutPlat(AdapterBase ad) {
        return mOutPlatIdAdapters.containsKey(ad.getAdPlatId()) || mOfflineOutPlatIdAdapters.containsKey(ad.getAdPlatId());
    }

    /**
     * Same pruning for waterfall adapters; addNewPlatAdapter rebuilds the ranking afterwards.
     */
    private void stopOldPlatAdapter(List<AdzConfig> adPlatDistribConfigs) {
        Iterator<Map.Entry<Integer, AdapterBase>> iterator = mPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AdapterBase> entry = iterator.next();
            int id = entry.getKey();
            boolean isExist = false;
            for (int j = 0; j < adPlatDistribConfigs.size(); j++) {
                AdzConfig temp = adPlatDistribConfigs.get(j);
                if (id == temp.platId) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                AdapterBase ad = entry.getValue();
                ad.stopLoad();
                iterator.remove();
            }
        }
    }

    /**
     * Shows the best cached adapter; with an empty cache the callback is never invoked.
     */
    public void show(ShowCallback callback) {
        if (!cacheAdapters.isEmpty()) {
            printPriceList();
            AdapterBase ad = selectAdapter();
            // selectAdapter returns null when every cached entry is skipped as offline, and then
            // nothing happens.
            if (ad != null) {
                startShow(ad, callback);
            }
        }
    }

    /**
     * A loaded adapter becomes the showing one, gets its second prices from the rest of the cache,
     * and leaves the cache. An unloaded one is dropped, re-requested if its bidding type is WTF,
     * and the next candidate is tried.
     */
    private void startShow(AdapterBase ad, ShowCallback callback) {
        if (ad.isLoaded()) {
            mShowAdapter = ad;
            callback.onAdSuccessShow();
            ad.addFullScreenView();
            setShowAdapterSecondPrice(ad);
            ad.startShowAd();
            cacheAdapters.remove(ad.getAdPlatId());
            countCache(ad, false);

            // After the last cached ad of an interstitial (1) or video (4) slot is used, the state
            // callback fires.
            if (cacheAdapters.isEmpty()) {
                int adzType = config.adzType;
                if (adzType != 2 && (adzType == 4 || adzType == 1)) {
                    setVideoStateCallBack();
                }
            }
        } else {
            if (ad.getBiddingType() == AdsBidType.WTF) {
                startAdapterReq(ad, false, false);
            }
            showNext(ad, callback);
        }
    }

    /**
     * Reports this slot's cached prices to the other ad type when maxbid_report is 1, the default.
     * second_price_max is the highest cached price; second_price_backup is the highest price among
     * adapters with a different getPriceAdzPlat, or the backup second price of max plats sharing
     * it. Example: ad in group 7, cached A (group 7, 2.0) and B (group 9, 1.5) give 2.0 and 1.5.
     * Returns null when disabled or ad is null.
     */
    public HashMap<String, Double> getIntToVideoPrice(AdapterBase ad) {
        if (ad != null && ConvertUtil.ObjectToLongDef(config.customParams.get("maxbid_report"), 1L) == 1L) {
            double maxPrice = 0;
            double secondMaxPrice = 0;
            int priceAdzPlatId = ad.getPriceAdzPlat();
            for (AdapterBase adapter : cacheAdapters.values()) {
                if (adapter == null) {
                    continue;
                }
                double price = adapter.getAdPrice();
                maxPrice = Math.max(maxPrice, price);
                if (adapter.getPriceAdzPlat() != priceAdzPlatId) {
                    secondMaxPrice = Math.max(secondMaxPrice, price);
                } else {
                    if (adapter.isMaxPlat()) {
                        secondMaxPrice = Math.max(secondMaxPrice, adapter.second_max_bid_price_backup);
                    }
                }
            }

            HashMap<String, Double> map = new HashMap<>();
            map.put("second_price_max", maxPrice);
            map.put("second_price_backup", secondMaxPrice);
            printPriceList();
            return map;
        }
        return null;
    }

    /**
     * Debug only: lists plat id and price for each cached adapter, expanding max plats into their
     * successful plat maps.
     */
    private void printPriceList() {
        if (!Logger2.DEBUG) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (AdapterBase adapter : cacheAdapters.values()) {
            if (adapter == null) {
                continue;
            }

            if (adapter.isMaxPlat()) {
                List<HashMap<String, Object>> list = adapter.getMaxPriceSuccessPlat();
                if (list == null) {
                    stringBuilder.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
                } else {
                    StringBuilder stringBuilderTemp = new StringBuilder();
                    for (HashMap<String, Object> map : list) {
                        if (map != null) {
                            stringBuilderTemp.append(map).append(" ");
                        }
                    }
                    stringBuilder.append("\n").append(adapter.getAdPlatId()).append("==").append(stringBuilderTemp).append("\n");
                }
            } else {
                stringBuilder.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
            }
        }
        log(" price " + stringBuilder);
    }

    /**
     * Sets the showing adapter's second price and backup second price; with maxbid_report off both
     * are 0. Otherwise it takes the same maxima as getIntToVideoPrice over the cache without the
     * ad itself, merges them with the other ad type's maxima from AdManager (interstitial with
     * int-to-video asks type 4, video asks type 1), and keeps the ad's own second prices when
     * AdScene lists its id. Each result is the larger candidate.
     */
    private void setShowAdapterSecondPrice(AdapterBase ad) {
        if (ad == null) {
            return;
        }

        if (ConvertUtil.ObjectToLongDef(config.customParams.get("maxbid_report"), 1L) != 1L) {
            ad.setMaxSecondPrice(0d);
            ad.setMaxSecondPriceBackUp(0d);
            return;
        }
        int id = ad.getAdPlatId();
        double maxSecondPrice = AdScene.getInstance().isMaxId(id) ? ad.second_max_bid_price : 0;
        double maxSecondBackUpPrice = AdScene.getInstance().isMaxId(id) ? ad.second_max_bid_price_backup : 0;

        double maxPrice = 0;
        double secondMaxPrice = 0;
        int priceAdzPlatId = ad.getPriceAdzPlat();
        for (AdapterBase adapter : cacheAdapters.values()) {
            if (adapter == null || ad == adapter) {
                continue;
            }
            double price = adapter.getAdPrice();
            maxPrice = Math.max(maxPrice, price);
            if (adapter.getPriceAdzPlat() != priceAdzPlatId) {
                secondMaxPrice = Math.max(secondMaxPrice, price);
            } else {
                if (adapter.isMaxPlat()) {
                    secondMaxPrice = Math.max(secondMaxPrice, adapter.second_max_bid_price_backup);
                }
            }
        }

        HashMap<String, Double> map = null;
        if (AdManager.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            map = AdManager.getInstance().getIntToVideoPrice(ad, 4);
        } else if (TextUtils.equals(config.adzCode, "VIDEO")) {
            map = AdManager.getInstance().getIntToVideoPrice(ad, 1);
        }

        if (map != null && !map.isEmpty()) {
            double intMaxPrice = ConvertUtil.ObjectToDoubleDef(map.get("second_price_max"), 0d);
            double intSecondMaxPrice = ConvertUtil.ObjectToDoubleDef(map.get("second_price_backup"), 0d);

            maxPrice = Math.max(intMaxPrice, maxPrice);
            secondMaxPrice = Math.max(intSecondMaxPrice, secondMaxPrice);
        }

        ad.setMaxSecondPrice(Math.max(maxSecondPrice, maxPrice));
        ad.setMaxSecondPriceBackUp(Math.max(maxSecondBackUpPrice, secondMaxPrice));

        log("setShowAdapterSecondPrice maxSecondPrice " + Math.max(maxSecondPrice, maxPrice) + " maxSecondPriceBackUp " + Math.max(maxSecondBackUpPrice, secondMaxPrice));
    }

    /**
     * Drops a candidate that could not be shown and recurses into show; each call removes one
     * entry, so the recursion ends, and the callback fails only once the cache is empty.
     */
    private void showNext(AdapterBase ad, ShowCallback callback) {
        cacheAdapters.remove(ad.getAdPlatId());
        countCache(ad, false);
        if (cacheAdapters.isEmpty()) {
            callback.onAdFailedToShow("\u89c6\u9891\u5168\u90e8\u64ad\u653e\u5b8c");
        } else {
            show(callback);
        }
    }

    private double videoToIntUpdatePrice = 0.0;

    public double getVideoToIntUpdatePrice() {
        return videoToIntUpdatePrice;
    }

    public void saveVideoToIntUpdatePrice(double videoToIntUpdatePrice) {
        this.videoToIntUpdatePrice = videoToIntUpdatePrice;
    }


    /**
     * Bid price results go to the base class's bid handling.
     */
    public void onAdBidPrice(AdapterBase ad) {
        notifyBidAdapterLoad(ad);
    }

    /**
     * Saves the started ad's price even when lower than the stored one, while onAdLoaded and
     * onAdClosed only raise it. Example: stored 3.0 and a start at 1.2 leave 1.2.
     */
    public void onAdStarted(AdapterBase ad) {
        saveExploratoryPrice(ad.getAdPrice());
    }

    /**
     * Caches the ad and raises the stored exploratory price if it paid more. For WTF adapters a
     * wave member's result is checked for the next step, a requested plat may close the rota
     * round, and an ensure floor adapter triggers the first exploratory wave; otherwise an
     * exploring adapter continues the upward walk. Other bidding types are only removed from the
     * pending bid requests.
     */
    public void onAdLoaded(AdapterBase ad) {
        cacheAdapters.put(ad.getAdPlatId(), ad);
        countCache(ad, true);

        if (ad.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(ad.getAdPrice());
        }

        if (ad.getBiddingType() == AdsBidType.WTF) {
            if (mRequestGroupAdapters.containsKey(ad.getAdPlatId())) {
                checkRequestComplete();
            }

            if (explorePlatIds.contains(ad.getAdPlatId())) {
                rotaRequestSuccess(true);
            }

            if (ad.getAdPlatConfig().ensure == 1 && ad.getAdPlatConfig().floorBidGroup == 1) {
                if (!isCacheExploratoryPrice) {
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
                rotaRequestSuccess(false);
            } else if (ad.canExplore()) {
                if (mSkipReq) {
                    keepExplore(ad.getAdPrice(), false);
                } else {
                    keepExplore(ad.getAdPlatConfig().price);
                }
            }
        } else {
            requestPlatIdAdapters.remove(Integer.valueOf(ad.getAdPlatId()));
        }
    }

    public void onAdFailedToLoad(AdapterBase ad) {
        if (ad.getBiddingType() == AdsBidType.WTF) {
            if (mRequestGroupAdapters.containsKey(ad.getAdPlatId())) {
                checkRequestComplete();
            }
            if (ad.getAdPlatConfig().ensure == 1) {
                // Ensure adapters always retry with a growing delay: reLoadTime is incremented
                // first, so the waits are 30000, 60000, 90000 ms and so on.
                ad.reLoad(++ad.reLoadTime * 30000);
            } else {
                // Other adapters retry immediately at most twice, and only when their wave allowed
                // reload: reLoadTime 0 and 1 pass, 2 stops.
                if (ad.canReload() && ad.reLoadTime < 2) {
                    ad.reLoadTime ++;
                    startAdapterReq(ad, ad.canReload(), ad.canExplore());
                }
            }
        } else {
            requestPlatIdAdapters.remove(Integer.valueOf(ad.getAdPlatId()));
        }
    }

    /**
     * After a show ends the stored price may rise, a new rota round opens, an exploratory wave
     * starts, and the closed adapter is re-requested: an ensure out plat reloads at once, and any
     * other non-bidding adapter restarts unless the new wave already holds it.
     */
    public void onAdClosed(AdapterBase adapter) {
        mShowAdapter = null;
        if (adapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adapter.getAdPrice());
        }

        rotaRequest(false);
        requestAdaptersByPrice(true);

        closeBid(adapter);

        if (!adapter.isBidding()) {
            if (adapter.getAdPlatConfig().ensure == 1 && containsOutPlat(adapter)) {
                adapter.reLoadTime = 0;
                adapter.reLoad(0);
            } else if (!mRequestGroupAdapters.containsKey(adapter.getAdPlatId())) {
                startAdapterReq(adapter, false, false);
            }
        }
    }

    /**
     * Moves to the next conservative step as soon as any wave member other than the showing
     * adapter has failed; isAllFail is set by the first such member.
     */
    public void checkRequestComplete() {
        if (mRequestGroupAdapters == null || !mRequestGroupAdapters.isEmpty()) {
            boolean isAllFail = false;
            Iterator iter = mRequestGroupAdapters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int key = (int) entry.getKey();
                AdapterBase bb = (AdapterBase) entry.getValue();
                if (bb.getStateFail() && bb != mShowAdapter) {
                    isAllFail = true;
                    break;
                }
            }
            if (isAllFail) {
                requestAdaptersByPrice(false);
            }
        }
    }

    private boolean recordIntExploratoryHighPrice = false;

    public void setRecordIntExploratoryHighPrice(boolean recordIntExploratoryHighPrice) {
        this.recordIntExploratoryHighPrice = recordIntExploratoryHighPrice;
    }

    private void setRotaRpType(int rpType) {
        rotaRpType = rpType;
    }

    /**
     * START rounds accept either kind of success, HIGH rounds only explore successes, LOW rounds
     * only non-explore ones.
     */
    private boolean needReportRotaSuccess(boolean explore) {
        return (explore && (rotaRpType == ROTA_HIGH_EXPLORE_REPORT || rotaRpType == ROTA_START_REPORT))
                || (!explore && (rotaRpType == ROTA_LOW_EXPLORE_REPORT || rotaRpType == ROTA_START_REPORT));
    }

    /**
     * Opens a new rota round, first reporting the previous one as failed if it is still open.
     * toInt selects START; otherwise the round is LOW when the stored price lies below the lowest
     * ranked key, where exploration finds nothing to request, and HIGH when not. With an empty
     * ranking the type is left unchanged.
     */
    private void rotaRequest(boolean toInt) {
        rotaRequestFall();
        isRotaReport = true;
        explorePlatIds.clear();
        reportRotaRequestAd();

        if (!toInt) {
            if (mAdaptersRanking == null || mAdaptersRanking.isEmpty()) {
                return;
            }
            setRotaRpType(mExploratoryPrice < mAdaptersRanking.firstKey() ? ROTA_LOW_EXPLORE_REPORT : ROTA_HIGH_EXPLORE_REPORT);
        } else {
            setRotaRpType(ROTA_START_REPORT);
        }
    }

    private void rotaRequestFall() {
        if (isRotaReport) {
            reportRotaRequestAdFail(startRotaTime);
        }
    }

    /**
     * Closes the open round once, and only for a success its type accepts.
     */
    private void rotaRequestSuccess(boolean explore) {
        if (isRotaReport && needReportRotaSuccess(explore)) {
            isRotaReport = false;
            reportRotaRequestAdSuccess();
            explorePlatIds.clear();
        }
    }

    /**
     * Picks the cached adapter with the highest getAdPrice. Ties go to the lower priority value,
     * then, for two non-bidding adapters of equal priority, to the lower show percentage.
     * Offline-config adapters are skipped while network status is true and offline control is on.
     * Since price starts at 0, a negative price is never picked and 0 only when first. Example: A
     * at 2.0 priority 3 and B at 2.0 priority 1 select B.
     */
    @Override
    public AdapterBase selectAdapter() {
        double price = 0;
        AdapterBase selectAd = null;

        for (Integer id : cacheAdapters.keySet()) {
            AdapterBase adapter = cacheAdapters.get(id);
            if (isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig()) && RequestScheduler.getInstance().getNetStatus() && isOfflineControl()) {
                continue;
            }

            double p = adapter.getAdPrice();
            if (p > price || (p == price && (
                    selectAd == null ||
                            adapter.getAdPriority() < selectAd.getAdPriority() ||
                            !adapter.isBidding() && !selectAd.isBidding() &&
                                    adapter.getAdPriority() == selectAd.getAdPriority() &&
                                    adapter.getShowNumPercent() < selectAd.getShowNumPercent())
            )) {
                price = p;
                selectAd = adapter;
            }
        }

        return selectAd;
    }

    /**
     * Offline control applies only to interstitial (1) and video (4) slots, and only when their
     * custom parameter is exactly "1".
     */
    private boolean isOfflineControl() {
        String value = "";
        if (config.adzType == 1) {
            value = "int_api_offline_control";
        } else if (config.adzType == 4) {
            value = "rv_api_offline_control";
        }
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(config.customParams.get(value)) &&
                config.customParams.get(value).equals("1");
    }

    /**
     * Returns the price of the best cached adapter that is still loaded, discarding unloaded ones
     * and re-requesting WTF types; each pass removes one entry, so it ends. With nothing left it
     * returns 0 and fires the state callback.
     */
    public Double getBestCachePrice() {
        AdapterBase ad = selectAdapter();
        if (ad == null) {
            setVideoStateCallBack();
            return 0d;
        }
        if (ad.isLoaded()) {
            return ad.getAdPrice();
        }

        cacheAdapters.remove(ad.getAdPlatId());
        countCache(ad, false);
        if (ad.getBiddingType() == AdsBidType.WTF) {
            startAdapterReq(ad, false, false);
        }
        return getBestCachePrice();
    }

    /**
     * Timeout in ms for the current show, falling back to SHOW_TIME (4000).
     */
    public int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return SHOW_TIME;
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    public double interBestPrice;
    /**
     * True for any cached entry, including ones selectAdapter would skip or that are no longer
     * loaded.
     */
    public boolean isLoaded() {
        return !cacheAdapters.isEmpty();
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    public boolean isRecordIntExploratoryHighPrice() {
        return recordIntExploratoryHighPrice;
    }

    /**
     * Re-requests by price when the other ad type reports a price: ignored without a stored
     * exploratory price; otherwise it records interPrice, marks exploration as started, opens a
     * HIGH or LOW rota round, starts an exploratory wave and, unless requests are stopped for lack
     * of network, bidding.
     */
    public void videoToIntNewRequestVideoByPrice(double interPrice) {
        if (mExploratoryPrice <= 0) {
            return;
        }
        interBestPrice = interPrice;
        setRecordIntExploratoryHighPrice(true);
        isCacheExploratoryPrice = true;
        rotaRequest(false);
        requestAdaptersByPrice(true);
        if (!RequestScheduler.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }

    /**
     * Same as videoToIntNewRequestVideoByPrice, without recording a price.
     */
    public void intToVideoNewRequestVideoByPrice() {
        if (mExploratoryPrice <= 0) {
            return;
        }
        isCacheExploratoryPrice = true;
        rotaRequest(false);
        requestAdaptersByPrice(true);
        if (!RequestScheduler.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }

    public void setVideoStateCallBack() {
    }

    private void log(String msg) {
    }

    /**
     * Show outcome: success is called before the ad starts, failure only once every cached
     * candidate has failed.
     */
    public interface ShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String msg);
    }
}
