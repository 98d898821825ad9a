/*
 * Runs a price-ranked ad waterfall alongside a bidding path and decides which one gets shown.
 * Configured platforms become adapters, ranked by price in mAdaptersRanking, and are requested in
 * small price bands: an exploratory band around a remembered high price, then lower conservative
 * bands when a band yields nothing. Loaded waterfall adapters collect in mLoadAdapters keyed by
 * price, and selectSuccessShowAd compares the best of them with the bid winner to set AdState,
 * which show then acts on. All timers run on one main-thread Handler created in init, so init must
 * run before load; close clears that Handler and makes requestAdapters return early.
 */
package app.group;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.config.AdConfigParams2;
import app.util.LogUtil;
import app.util.NetworkState;

import com.common.common.utils.SpCache;
import com.common.common.utils.TypeUtil;
import com.jh.adnetwork.adapters.AdAdapterBase;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewGroupController extends AdControllerBase {
    public String TAG = "DAUNewGroupController";

    //探索价格缓存key后缀
    private String EXPLORATORY_PRICE_NAME = "_exploratory_price";// 后缀
    //探索价格
    private double mExploratoryPrice; //当前瀑布流填充率最高的排序价格/探索价格值
    //保守价格
    private double mConservativePrice;

    /**
     * Keyed by getAdpricePlatId, so lastEntry is the highest key; an adapter put under a key
     * already present replaces the earlier one.
     */
    public TreeMap<Double, AdAdapterBase> mLoadAdapters = new TreeMap<>();//tm是从小到大
    public HashMap<Integer, AdAdapterBase> mPlatIdAdapters = new HashMap<>(); // 存放后台配置的平台（确保平台+瀑布流平台）
    /**
     * Cleared at the start of each band; isRequestComplete scans only these adapters to decide
     * whether the band has finished.
     */
    public Map<Integer, AdAdapterBase> mRequestGroupAdapters = new ConcurrentHashMap<>(); //当前请求或请求成功的所有平台列表
    /**
     * Keyed by price, so platforms with equal prices collide and only the last one put is kept.
     */
    public ConcurrentSkipListMap<Double, AdAdapterBase> mAdaptersRanking = new ConcurrentSkipListMap<>();//所有平台按价格排序（瀑布流）
    /**
     * Once true, a later first load of an ensure platform in onAdLoaded does not start another
     * exploratory round.
     */
    private boolean isCacheExploratoryPrice;//是否有缓存土豪价格
    /**
     * One-shot report flag per exploratory round: reset when the round starts, then consumed by
     * either the success report in isRequestComplete or the failure report in conservativeRequest.
     */
    private final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * False while a band is in flight; gates both selectSuccessShowAd and DelayRequestAdRunnable.
     */
    public boolean isCompleteRequest = true; // 瀑布流外层循环组请求完整标志
    public int iReqOutTime;
    public int skipOutTime;//使用跳过策略所需的时间,每个平台发起请求后到出结果要使用的时间
    public int reqInterTime;// 外层循环依次请求下一个组使用的时间命令
    public int SHOW_TIME = 4 * 1000;
    public long mFirstRequestTime = System.currentTimeMillis();

    /**
     * Outer platforms are not ranked; requestAdaptersOutPlat starts them all at once and
     * isWaterfallLoaded ignores them.
     */
    public HashMap<Integer, AdAdapterBase> mOutPlatIdAdapters = new HashMap<>(); // 存放后台配置的外层平台

    private boolean stopGroupRun = false;//控制器已关闭，停止请求

    /**
     * Starts one adapter per run and reposts itself every 3 s until its list is used up, so a
     * two-adapter band starts the second adapter 3 s after the first; each band gets a fresh
     * instance, so count never needs resetting.
     */
    private class GroupLoadRunnable implements Runnable {
        private int count = 0;
        public List<AdAdapterBase> adapters = new ArrayList<>();

        private GroupLoadRunnable() {
        }

        public void addAdapter(AdAdapterBase adsAdapter) {
            adapters.add(adsAdapter);
        }

        @Override
        public void run() {
            if (count < adapters.size()) {
                AdAdapterBase adsAdapter = adapters.get(count);
                log(" GroupLoadRunable adapter " + adsAdapter.getAdPlatId());
                count++;
                // Each adapter gets skipOutTime as its own request timeout.
                adsAdapter.setReqOutTime(skipOutTime);
                adsAdapter.handle(0);

                mHandler.postDelayed(this, 3 * 1000);
            }
        }
    }

    //正在显示的广告
    public AdAdapterBase mShowAdapter;
    public Handler mHandler; // 处理逻辑到主线程（数据刷新）

    @Override
    public boolean newGroup() {
        return true;
    }

    //取价格最高的已加载平台
    private AdAdapterBase selectAdapter() {
        // Callers must check mLoadAdapters is non-empty first, because lastEntry returns null on
        // an empty map.
        return mLoadAdapters.lastEntry().getValue();
    }

    /**
     * Re-runs the outer request only when no non-outer waterfall ad is loaded and no band is in
     * flight.
     */
    public Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isWaterfallLoaded() && isCompleteRequest) {
                requestAdapters();
            }
        }
    };

    /**
     * Posted skipOutTime plus 5 s after a band starts, it reports the timeout and then forces a
     * completion check so a stalled band cannot block the flow.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            log("TimeDownRunnable group");
            reportReqOutAdFail();
            checkRequestComplete();
        }
    };

    /**
     * Tells the showing adapter its show timed out and clears mShowAdapter, so pause, resume and
     * back-press forwarding stop.
     */
    public Runnable TimeShowRunnable = new Runnable() {

        @Override
        public void run() {
            if (mShowAdapter != null) {
                int platId = mShowAdapter.getAdPlatId();
                log("TimeShowRunnable platId " + platId);
                mShowAdapter.notifyShowTimeOut();

                mShowAdapter = null;
            }
        }
    };

    private void initAd(Context context) {
        // Config values are seconds; for example 2.5 becomes 2500 ms.
        iReqOutTime = new Double(config.reqOutTime * 1000.0).intValue();//尝试请求时间
        skipOutTime = new Double(config.skipOutTime * 1000.0).intValue();//使用跳过策略所需的时间,每个平台发起请求后到出结果要使用的时间
        log("iReqOutTime : " + iReqOutTime + "  skipOutTime : " + skipOutTime);
        // If either value is below its floor, both are replaced together: skipOutTime 20 s with
        // iReqOutTime 400 s still yields 60 s and 300 s.
        if (skipOutTime < 30 * 1000 || iReqOutTime < 100 * 1000) {
            skipOutTime = 60 * 1000;
            iReqOutTime = 300 * 1000;

        }
        reqInterTime = new Double(config.reqInterTime * 1000.0).intValue();// 外层循环依次请求下一个组使用的时间命令
        // For example a configured 3.0 s gives 3000 ms, which is raised to 5000 ms.
        if (reqInterTime < 5 * 1000) {
            reqInterTime = 5 * 1000;
        }
        // Binding to the main looper runs every posted runnable and adapter start on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        // When no price has been stored, the default "0" is used, so the first exploratory round
        // depends on the timer fallback in requestAdapters.
        String temp = SpCache.getInstance().getString(AdType + EXPLORATORY_PRICE_NAME, "0");
        mExploratoryPrice = TypeUtil.toDouble(temp, 0);
    }

    /**
     * Existing adapters are reused by platId and only reconfigured, so their load state survives a
     * config refresh; the ranking is rebuilt afterwards.
     */
    private void addNewPlatAdapter(List<AdConfigParams2> distribConfigs) {
        for (int i = 0; i < distribConfigs.size(); i++) {
            AdConfigParams2 configs2 = distribConfigs.get(i);
            Class<?> adClass = getClassByAdPlatId(configs2.platId);
            // Platform ids with no adapter class are skipped, not treated as errors.
            if (adClass == null) {
                log("addNewPlatAdapter 无此适配器 : " + configs2.platId);
                continue;
            }
            if (mPlatIdAdapters.containsKey(configs2.platId)) {
                AdAdapterBase adsAdapter = mPlatIdAdapters.get(configs2.platId);
                adsAdapter.reSetConfig(config, configs2);
                mPlatIdAdapters.put(configs2.platId, adsAdapter);
            } else {
                AdAdapterBase adsAdapter = newDAUAdsdapter(adClass, configs2);
                if (adsAdapter != null) {
                    mPlatIdAdapters.put(configs2.platId, adsAdapter);
                }
            }
        }
        sortAdaptersByPrice(mPlatIdAdapters);
    }

    /**
     * Rebuilds the ranking from scratch, preferring the new config's price over the old one for
     * each adapter.
     */
    private void sortAdaptersByPrice(HashMap<Integer, AdAdapterBase> adstmpList) {
        mAdaptersRanking.clear();
        for (AdAdapterBase adapter : adstmpList.values()) {

            double price = (adapter.getNewAdPlatConfig() != null ? adapter.getNewAdPlatConfig() : adapter.getAdPlatConfig()).price;
            //按价格排序
            mAdaptersRanking.put(price, adapter);
        }
    }

    /**
     * Always registers the adapter in the band, even when it is already loading or loaded, so an
     * already-loaded adapter counts as a success in isRequestComplete; only idle adapters that are
     * not showing are queued to start.
     */
    private void addAdapterRequest(GroupLoadRunnable runnable, double price) { // 发起对应价格的平台进行请求
        AdAdapterBase adsAdapter = mAdaptersRanking.get(price);
        if (adsAdapter != null) {
            log("adsAdapter " + adsAdapter.getAdPlatId());
            //当前不是显示的广告 && 未在请求且未成功
            if (!adsAdapter.getStateRequest() && !adsAdapter.getStateSuccess() && adsAdapter != mShowAdapter) {
                // Marking the start now lets isRequestComplete treat the adapter as pending before
                // the runnable reaches it.
                adsAdapter.setStateStart();
                runnable.addAdapter(adsAdapter);
            }
            mRequestGroupAdapters.put(adsAdapter.getAdPlatId(), adsAdapter); // 加入请求列表
        }
    }

    /**
     * Only WTF adapters live in mLoadAdapters; entries are matched by identity, so every key
     * holding this adapter is removed.
     */
    private void removeLoadAdapters(AdAdapterBase adsAdapter) { // 删除加载列表中的对象
        if (adsAdapter.getBiddingType() != AdsBidType.WTF) {
            return;
        }
        Iterator<Map.Entry<Double, AdAdapterBase>> item = mLoadAdapters.entrySet().iterator();
        while (item.hasNext()) {
            Map.Entry<Double, AdAdapterBase> entry = item.next();
            int price = Double.valueOf(entry.getKey()).intValue();
            AdAdapterBase adapter = (AdAdapterBase) entry.getValue();
            if (adapter == adsAdapter) {
                item.remove();
            }
        }
    }


    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    /**
     * Adapters must be rebuilt from config before the timed outer request can pick bands from the
     * ranking.
     */
    public void load() {
        setRequestAdAdapter();
        requestAdapters();
    }

    @Override
    public void checkRequestComplete() {
        // Runs first so mLoadAdapters and isCompleteRequest are current before the winner is
        // chosen.
        isRequestComplete();// 检查当前状态是否结束
        selectSuccessShowAd();

    }

    private void log(String content) {
        LogUtil.LogDByDebug(TAG + "-" + AdType + "-" + content);
    }

    /**
     * 重新设置广告商：停止配置中已移除的平台，保留已创建的平台并添加新平台
     */
    private void setRequestAdAdapter() {
        // Works on a copy of the config list; with no config the list stays empty, so
        // stopOldPlatAdapter then stops every waterfall adapter.
        List<AdConfigParams2> distribConfigs = new ArrayList<AdConfigParams2>();
        if (config != null) {
            distribConfigs = Collections.synchronizedList(new ArrayList<AdConfigParams2>(config.adPlatDistribConfigs));
        }
        // Removed platforms are stopped before adding, so the ranking rebuilt in addNewPlatAdapter
        // holds only current platforms.
        stopOldPlatAdapter(distribConfigs);
        addNewPlatAdapter(distribConfigs);

        addOutPlatAdapter();
        setBidConfig();
    }

    private void addOutPlatAdapter() {
        List<AdConfigParams2> OrivDistribConfigs = new ArrayList<AdConfigParams2>();
        if (config != null) {
            OrivDistribConfigs = Collections.synchronizedList(new ArrayList<AdConfigParams2>(config.outAdPlatDistribConfigs));
        }

        // An empty outer list clears all outer adapters; otherwise entries are only added or
        // reconfigured by platId.
        if (OrivDistribConfigs.size() == 0) {
            mOutPlatIdAdapters.clear();
        }
        for (int i = 0; i < (OrivDistribConfigs.size()); i++) {
            AdConfigParams2 platConfig = OrivDistribConfigs.get(i);
            Class<?> adClass = getClassByAdPlatId(platConfig.platId);
            if (adClass == null) {
                log("addOutPlatAdapter 无此适配器 : " + platConfig.platId);
                continue;
            }
            if (mOutPlatIdAdapters.containsKey(platConfig.platId)) {
                AdAdapterBase adsAdapter = mOutPlatIdAdapters.get(platConfig.platId);
                adsAdapter.reSetConfig(config, platConfig);
                mOutPlatIdAdapters.put(platConfig.platId, adsAdapter);

            }else {
                AdAdapterBase adsAdapter = newDAUAdsdapter(adClass, platConfig);
                if (adsAdapter != null) {
                    mOutPlatIdAdapters.put(platConfig.platId, adsAdapter);
                }

            }
        }

    }

    @Override
    public AdAdapterBase newDAUAdsdapter(Class<?> adapterClass, AdConfigParams2 platConfig) {
        return null;
    }

    /**
     * Stops each adapter whose platId is absent from the new config, removing it through the
     * iterator so the map can be changed while it is walked.
     */
    private void stopOldPlatAdapter(List<AdConfigParams2> distribConfigs) {
        // 停止存在的旧适配器（在新平台适配器列表中不含有的）
        Iterator<Map.Entry<Integer, AdAdapterBase>> it = mPlatIdAdapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, AdAdapterBase> entry = it.next();
            int key = entry.getKey();
            AdAdapterBase adapter = entry.getValue();
            //查找平台列表中是否存在
            boolean containFlg = false;
            for (int i = 0; i < distribConfigs.size(); i++) {
                int platId = distribConfigs.get(i).platId;
                if (key == platId) {
                    containFlg = true;
                    break;
                }
            }
            if (!containFlg) {//没找到
                adapter.stopLoad();
                //从列表中删除
                it.remove();
            }
        }
    }

    /**
     * Acts on AdState: a cached bid winner is shown, a waterfall winner shows its highest loaded
     * adapter, and with no decision any loaded waterfall ad is shown directly, otherwise the C2S
     * path is tried.
     */
    public void show(ShowCallback callback) {
        //竞价赢了
        if (AdState == STATE_BIDDING_WIN) {
            if (isBidCached()) {
                callback.onAdSuccessShow();
                mShowAdapter = getBidWinAdapter();
                if (mShowAdapter != null) {
                    mShowAdapter.addFullScreenView();
                }
                showBidAd();
                // After a bid is shown, state falls back to waterfall win if waterfall ads remain,
                // otherwise to -1.
                setDefaultAdState();
            }
            //瀑布流赢了
        } else if (AdState == STATE_WATERFALL_WIN) {
            if (mLoadAdapters.size() > 0) {
                AdAdapterBase adsAdapter = selectAdapter();
                startShow(adsAdapter, callback);

            }
            //未开始竞价
        } else {
            //瀑布流有缓存
            if (mLoadAdapters.size() > 0) {
                //直接拉起瀑布流
                AdState = STATE_WATERFALL_WIN;
                // No auction happened, so losing price and platform are cleared to 0 and -1, and a
                // successful bid is dropped.
                AdAdapterBase adsAdapter = selectAdapter();
                if (adsAdapter != null) {
                    adsAdapter.setLosePrice(0);
                    adsAdapter.setLosePlat(-1);
                    if (isSuccessBidAd()) {
                        setBidFalse();
                    }
                    startShow(adsAdapter, callback);
                }

            } else {
                AdAdapterBase adapter = getBidWinAdapter();
                if (adapter != null) {
                    adapter.addFullScreenView();
                }
                tryShowC2S();

            }
        }
    }

    /**
     * A loaded adapter is shown and removed from mLoadAdapters; if that empties the list and
     * adzType is not 2, the callback also gets onAdFailedToShow after its success.
     */
    private void startShow(AdAdapterBase adapter, ShowCallback callback) {
        if (adapter.isLoaded()) {
            mShowAdapter = adapter;
            callback.onAdSuccessShow();
            adapter.addFullScreenView();
            adapter.startShowAd();
            log("startShow mLoadAdapters : " + mLoadAdapters);
            if (adapter.getBiddingType() == AdsBidType.WTF) {
                if (mLoadAdapters.containsValue(adapter)) {
                    removeLoadAdapters(adapter);
                }
                if (mLoadAdapters.size() < 1) {
                    if (config.adzType != 2) {
                        callback.onAdFailedToShow("视频全部播放完");
                    }
                }
            }
        } else {
            // A stale WTF adapter is restarted and the next one is tried; a non-WTF adapter that
            // is not loaded shows nothing.
            if (adapter.getBiddingType() == AdsBidType.WTF) {
                log("startShow show next ");
                adapter.handle(0);
                showNext(adapter, callback);
            }

        }
    }

    /**
     * Recurses into show with AdState still on waterfall win; each pass removes one entry, so it
     * ends once an adapter shows or the list empties.
     */
    private void showNext(AdAdapterBase adsAdapter, ShowCallback callback) {
        if (mLoadAdapters.containsValue(adsAdapter)) {
            removeLoadAdapters(adsAdapter);
        }
        if (mLoadAdapters.size() < 1) {
            callback.onAdFailedToShow("视频全部播放完");
        } else {
            show(callback);
        }
    }

    /**
     * Copies finished adapters into mLoadAdapters (except the one showing) and counts a band as
     * pending while any adapter is requesting or started.
     */
    private void isRequestComplete() {//判断每个分组内的平台的状态
        log("isRequestComplete " + "mRequestGroupAdapters : " + mRequestGroupAdapters);
        if (mRequestGroupAdapters != null && mRequestGroupAdapters.size() == 0) {
            return;
        }
        int successNum = 0;
        boolean bComplete = true;

        Set<Map.Entry<Integer, AdAdapterBase>> mapSave = mRequestGroupAdapters.entrySet();
        for (Map.Entry<Integer, AdAdapterBase> entry : mapSave) {
            int key = entry.getKey();
            AdAdapterBase adsAdapter = entry.getValue();
            if (adsAdapter.getStateSuccess()) {
                if (!(adsAdapter == mShowAdapter) && !mLoadAdapters.containsKey(adsAdapter.getAdpricePlatId())) {
                    mLoadAdapters.put(adsAdapter.getAdpricePlatId(), adsAdapter);
                }
                successNum++;
            } else {
                if (!(adsAdapter == mShowAdapter) && (adsAdapter.getStateRequest() || adsAdapter.getStateStart())) {
                    bComplete = false;
                    log("getStateRequest platid: " + key);
                }
            }
        }


        // Reports success at most once per exploratory round, even when later adapters also load.
        if ((successNum > 0) && initialized.compareAndSet(false, true)) { // 只存在一个成功也可以上报一次
            reportRotaRequestAdSuccess();
        }
        if (bComplete) { // 单组所有平台均请求结束后进行组的遍历
            mHandler.removeCallbacks(TimeDownRunnable);
            // For example, in a band at 2.5 and 4.0 where both fail, the next band starts strictly
            // below mConservativePrice.
            if (successNum == 0) { // 没有请求成功的平台-->进行下一档价格的平台请求
                requestAdaptersByPrice(false);

            } else {
                isCompleteRequest = true;
            }
        }
    }

    //显示竞价胜利/瀑布流胜利
    private void selectSuccessShowAd() {
        log(" selectSuccessShowAd isCompleteRequest : " + isCompleteRequest);
        // Decides only after the band is finished and the bid is resolved either way; ties go to
        // the waterfall because the comparison is strict.
        if (isCompleteRequest && (isSuccessBidAd() || isNoBid())) {
            double waterfallPrice = 0;
            double bidPrice = 0;
            int waterfallPlatId = -1;
            int bidPlatId = -1;
            AdAdapterBase waterfallAdapter = null;
            AdAdapterBase bidAdapter = null;
            if (mLoadAdapters.size() > 0) {
                waterfallAdapter = selectAdapter();
                if (waterfallAdapter != null) {
                    waterfallPrice = waterfallAdapter.getAdPrice();
                    waterfallPlatId = waterfallAdapter.getAdPlatId();
                }
            }
            if (isSuccessBidAd()) {
                bidAdapter = getBidWinAdapter();
                if (bidAdapter != null) {
                    bidPrice = bidAdapter.getAdPrice();
                    bidPlatId = bidAdapter.getAdPlatId();
                }
            }

            // For example bid 3.2 against waterfall 2.8 makes bidding win, with 2.8 recorded as
            // its losing price if higher than the one stored.
            if (bidPrice > waterfallPrice) {
                log(" Bidding win：" + "platId:" + bidPlatId + " price:" + bidPrice);
                AdState = STATE_BIDDING_WIN;
                if (waterfallPrice > bidAdapter.getLosePrice()) {
                    bidAdapter.setLosePrice(waterfallPrice);
                    bidAdapter.setLosePlat(waterfallPlatId);
                }

                setSelectAdapter(bidAdapter);
                loadBid();
                notifyBidResult(true, bidPrice);
            } else {
                log(" Waterfall win：" + "platId:" + waterfallPlatId + " price:" + waterfallPrice);

                AdState = STATE_WATERFALL_WIN;
                // A successful bid that lost is told the winning waterfall price and then
                // discarded.
                if (isSuccessBidAd()) {
                    notifyBidResult(false, waterfallPrice);
                    setBidFalse();
                }
                if (waterfallAdapter != null) {
                    waterfallAdapter.setLosePrice(bidPrice);
                    waterfallAdapter.setLosePlat(bidPlatId);
                }
            }

        }
    }


    @Override
    public void close() {
        super.close();
        // The flag makes requestAdapters and its timer callback return; a null token drops every
        // pending runnable on this Handler.
        stopGroupRun = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setDefaultAdState() {
        if (mLoadAdapters != null && mLoadAdapters.size() > 0) {
            AdState = STATE_WATERFALL_WIN;
        } else {
            // -1 means no winner, so show takes its undecided branch.
            AdState = -1;
        }
    }

    public void onAdLoaded(AdAdapterBase adapter) {
        // Waterfall loads feed mLoadAdapters and may raise the exploratory price; bid loads go to
        // onBidLoad.
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            //将当前加载成功的放置到mLoadAdapters
            mLoadAdapters.put(adapter.getAdpricePlatId(), adapter);
            log(" onAdLoaded mLoadAdapters " + mLoadAdapters);

            if (adapter.getAdPrice() > mExploratoryPrice) { // 瀑布流竞价缓存（土豪价格）
                saveExploratoryPrice(adapter.getAdPrice());
            }
            // Only adapters in the current band can complete it; others simply wait in
            // mLoadAdapters.
            if (mRequestGroupAdapters.containsKey(adapter.getAdPlatId())) {
                checkRequestComplete();
            }

            // The first load of an ensure platform starts one exploratory round, guarded by
            // isCacheExploratoryPrice.
            if (adapter.getAdPlatConfig().ensure == 1 && !isCacheExploratoryPrice) { // 确保显示平台首次加载成功时触发探索请求
                isCacheExploratoryPrice = true;
                requestAdaptersByPrice(true);
            }
        } else {
            onBidLoad(true);
        }
    }

    public boolean isLoaded() {
        log("isLoaded mLoadAdapters : " + mLoadAdapters + " AdState: " + AdState);
        if (AdState == STATE_BIDDING_WIN) {//当前已标记竞价赢了
            return isBidCached();
        } else {
            return mLoadAdapters != null && mLoadAdapters.size() > 0;
        }

    }

    /**
     * Unlike isLoaded, outer-platform ads do not count here, so a band can still be requested when
     * only outer ads are loaded.
     */
    public boolean isWaterfallLoaded() {
        log("isLoaded mLoadAdapters : " + mLoadAdapters);
        boolean ret = false;
        if (mLoadAdapters != null && mLoadAdapters.size() > 0) {
            Set<Map.Entry<Double, AdAdapterBase>> set = mLoadAdapters.entrySet();
            Iterator<Map.Entry<Double, AdAdapterBase>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<Double, AdAdapterBase> entry = it.next();
                AdAdapterBase adapter = entry.getValue();
                if (!mOutPlatIdAdapters.containsKey(adapter.getAdPlatId())) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;

    }

    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }

    }

    //平台关闭（插屏和开屏等）
    public void onAdClosed(AdAdapterBase adsAdapter) {
        // Cleared first so the adapter can be requested again in the round started below.
        mShowAdapter = null;

        if (adsAdapter != null) {
            if (adsAdapter.isBidding()) {//是竞价
                super.closeBid();
            } else { // 处理确保平台显示完加载的操作
                // Ensure platforms reload at once, and their failure backoff is reset to zero.
                if (canReLoadEnsurePlat(adsAdapter)) {
                    adsAdapter.reLoadTime = 0;
                    adsAdapter.reLoad(0);
                }
            }
            //更新探索价格
            double showPrice = adsAdapter.getAdPrice();
            if (!mLoadAdapters.isEmpty()) {
                showPrice = Math.max(showPrice, selectAdapter().getAdPrice());
            }
            saveExploratoryPrice(showPrice);
            requestAdaptersByPrice(true);
        }
    }

    //用于确保平台重新填充
    private boolean canReLoadEnsurePlat(AdAdapterBase adapter) {
        return adapter.getAdPlatConfig().ensure == 1;
    }

    public int getShowOutTime() {
        int showTime = SHOW_TIME;
        if (mShowAdapter != null) {
            showTime = mShowAdapter.getShowOutTime();
        }
        return showTime;
    }

    @Override
    public void onAdStarted(AdAdapterBase adapter) {

    }

    /**
     * Ensure platforms retry with a growing delay: 30 s after the first failure, 60 s after the
     * second, until onAdClosed resets the count.
     */
    public void onAdFailedToLoad(AdAdapterBase adapter, String message) {
        log("onAdFailedToLoad adapter " + adapter);
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            if (canReLoadEnsurePlat(adapter)) {
                adapter.reLoadTime++;
                adapter.reLoad(adapter.reLoadTime * 30 * 1000);
            } // 确保平台按失败次数递增延时重新加载
            if (mRequestGroupAdapters.containsKey(adapter.getAdPlatId()) ) {
                checkRequestComplete();
            }
        } else {
            onBidLoad(false);
            setDefaultAdState();
        }
    }

    /**
     * Registers a timer task under this controller's toString; when it fires it starts a waterfall
     * round, then always requests the outer platforms.
     */
    public void requestAdapters() { // 瀑布流外层请求
        if(stopGroupRun){
            return;
        }
        log(" requestAdapters:" + AdType);
        NetworkState.getInstance().addTimeTask(this.toString(), new NetworkState.TimeTaskListener() {
            @Override
            public void taskTimeDown() {
                log(" net controller time down :" + NewGroupController.this);
                if (stopGroupRun) {
                    return;
                }
                //探索需求
                if (mExploratoryPrice > 0) {
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                } else if (mOutPlatIdAdapters.isEmpty() && !mAdaptersRanking.isEmpty()) {//判断没有外层平台
                    mExploratoryPrice = mAdaptersRanking.lastKey();
                    isCacheExploratoryPrice = true; // 没有缓存价格时以最高价格平台作为探索价格
                    requestAdaptersByPrice(true);
                }
                requestAdaptersOutPlat();

            }

        });
    }

    private void requestAdaptersByPrice(boolean isExploratory) { // 按探索价格或保守价格请求瀑布流平台
        // With no waterfall platforms only the bid request is made.
        if (mAdaptersRanking == null || mAdaptersRanking.isEmpty()) { // 瀑布流无平台
            setRequestBid(); // 直接发起竞价请求
            return;
        }

        log(" requestAdaptersByPrice " + mExploratoryPrice + " exploratory " + isExploratory);
        GroupLoadRunnable run = new GroupLoadRunnable();

        long delay = 0L;
        mRequestGroupAdapters.clear();
        if (isExploratory) {
            exploratoryRequest(run, mExploratoryPrice);
            setRequestBid(); // 探索请求时同时发起竞价请求
        } else {
            delay = conservativeRequest(run, mConservativePrice);
        }

        // Nothing is scheduled when every band adapter is already loading, loaded or showing, so
        // isCompleteRequest keeps its previous value.
        if (mHandler != null && !mRequestGroupAdapters.isEmpty() && !run.adapters.isEmpty()) {
            log("request exploratory " + isExploratory + " mRequestGroupAdapters " + mRequestGroupAdapters);
            if (isExploratory) {
                initialized.set(false);
                mFirstRequestTime = System.currentTimeMillis();
                reportRotaRequestAd();
            }
            isCompleteRequest = false;
            mHandler.postDelayed(run, delay);
            mHandler.removeCallbacks(TimeDownRunnable); // 结束上次还未完结的超时任务
            // The timeout covers any start delay: the 30 s fallback delay with a 60 s skipOutTime
            // gives 95 s.
            mHandler.postDelayed(TimeDownRunnable, delay + skipOutTime + 5 * 1000);
        }
    }

    private void requestAdaptersOutPlat() { // 请求外层平台
        if (mOutPlatIdAdapters.size() < 1) {
            return;
        }

        log("requestAdaptersOutPlat ");
        Map<Integer, AdAdapterBase> mapSave = mOutPlatIdAdapters;
        for (Map.Entry<Integer, AdAdapterBase> entry : mapSave.entrySet()) {
            AdAdapterBase adsAdapter = entry.getValue();
            if (!adsAdapter.getStateRequest() && !adsAdapter.getStateSuccess() && adsAdapter != mShowAdapter) {
                adsAdapter.setReqOutTime(skipOutTime);
                adsAdapter.handle(0);
            }

        }
    }

    /**
     * Steps to the next price strictly below: with ranking 1.0, 2.5, 4.0 and price 4.0, it
     * requests 2.5 with no delay.
     */
    private long conservativeRequest(GroupLoadRunnable run, double price) {
        Double waterfallConservative = mAdaptersRanking.lowerKey(price); // 瀑布流保守
        if (waterfallConservative != null) { // 有更低价格的平台，进行相应的加载
            mConservativePrice = waterfallConservative;
            addAdapterRequest(run, waterfallConservative);
        } else { // 没有更低价格的平台，延时加载价格最低的平台
            // At the bottom, failure is reported once per round and the lowest platform is retried
            // after 30 s; mConservativePrice is not lowered, so repeated failures keep retrying
            // it.
            if (initialized.compareAndSet(false, true)) {
                reportRotaRequestAdFail(mFirstRequestTime);
            }

            double firstPrice = mAdaptersRanking.firstKey();// treemap默认正序
            addAdapterRequest(run, firstPrice);
            return 30 * 1000L;
        }
        return 0L;
    }

    /**
     * With ranking 1.0, 2.5, 4.0 and price 3.0, it requests 2.5 and 4.0 and sets the conservative
     * price to 2.5; a price below every platform adds nothing.
     */
    private void exploratoryRequest(GroupLoadRunnable run, double price) { // 瀑布流探索：请求不高于探索价格的平台及其上一档平台
        Double waterfallLow = mAdaptersRanking.floorKey(price);

        if (waterfallLow != null) { // 存在不高于探索价格的平台，进行相应的加载
            mConservativePrice = waterfallLow; // 存储探索失败的保守价格
            addAdapterRequest(run, waterfallLow);
            Double nextPrice = mAdaptersRanking.higherKey(waterfallLow);
            if (nextPrice != null) { // 如果有下一平台也一起加载
                addAdapterRequest(run, nextPrice);
            }
        }
    }

    /**
     * Zero or negative prices are ignored; a positive one is stored even if lower than the
     * previous value.
     */
    private void saveExploratoryPrice(double price) {
        if (price > 0) {
            mExploratoryPrice = price;
            SpCache.getInstance().setString(AdType + EXPLORATORY_PRICE_NAME, mExploratoryPrice + "");
        }
    }

    public interface ShowCallback {
        void onAdFailedToShow(String error);

        void onAdSuccessShow();
    }

    public void onBackPressed() {
        if (mShowAdapter != null) {
            mShowAdapter.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShowAdapter != null) {
            mShowAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAdBidPrice(AdAdapterBase adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();

        if (!this.isLoaded() && isCompleteRequest) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }
}
